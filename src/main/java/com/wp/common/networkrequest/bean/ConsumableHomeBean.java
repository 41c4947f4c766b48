/*
 * Consumable home response reusing HomePageBean's activity and banner types.
 */
package com.wp.common.networkrequest.bean;

import java.util.List;

public class ConsumableHomeBean extends BaseBean {
    public HomePageBean.ActivityBean activity;
    public List<HomePageBean.BannerBean> banners;
}
