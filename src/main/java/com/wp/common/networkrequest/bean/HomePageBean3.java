package com.wp.common.networkrequest.bean;

/**
 * 首页
 */
public class HomePageBean3 extends BaseBean {


    //网络医院图片
    public HomePageBean.MedicalMapBean medicalMap;


}
