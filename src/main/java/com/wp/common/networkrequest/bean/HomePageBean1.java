package com.wp.common.networkrequest.bean;

import java.util.List;

/**
 * 首页
 */
public class HomePageBean1 extends BaseBean {

    // 数新上榜设备
    public List<HomePageBean.PrimaryMedicalBean> medicalList;
}
