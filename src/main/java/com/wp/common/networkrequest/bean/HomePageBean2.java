package com.wp.common.networkrequest.bean;

import java.util.List;

/**
 * 首页
 */
public class HomePageBean2 extends BaseBean {

    //今日特惠
    public HomePageBean.ActivityBean activity;

    //明星院长
    public List<HomePageBean.PrimaryMedicalBean> medicalList2;


}
