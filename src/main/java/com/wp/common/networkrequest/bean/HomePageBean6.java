package com.wp.common.networkrequest.bean;

import java.util.List;

/**
 * 首页
 */
public class HomePageBean6 extends BaseBean {

    //周亮会展
    public List<HomePageBean.VideoBean> vedios;


}
