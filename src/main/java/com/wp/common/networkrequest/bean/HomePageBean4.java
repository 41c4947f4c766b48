package com.wp.common.networkrequest.bean;

/**
 * 首页
 */
public class HomePageBean4 extends BaseBean {


    //明星院长推荐
    public HomePageBean.MedicalMapBean medicalMap2;


}
