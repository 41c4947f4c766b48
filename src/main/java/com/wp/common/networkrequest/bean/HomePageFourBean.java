package com.wp.common.networkrequest.bean;

import java.util.List;

/**
 * 首页
 */
public class HomePageFourBean extends BaseBean {
    //优选品牌
    public List<HomePageBean.OuterBrandBean> brands;
}
