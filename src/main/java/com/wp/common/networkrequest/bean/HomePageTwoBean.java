package com.wp.common.networkrequest.bean;

/**
 * 首页
 */
public class HomePageTwoBean extends BaseBean {
    //今日特惠
    public HomePageBean.ActivityBean activity;
}
