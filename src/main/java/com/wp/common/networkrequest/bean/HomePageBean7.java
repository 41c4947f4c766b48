package com.wp.common.networkrequest.bean;

import java.util.List;

/**
 * 首页
 */
public class HomePageBean7 extends BaseBean {

    //原力品牌
    public List<HomePageBean.OuterBrandBean> brands;

    //猜你喜欢
    public List<GuessYouLikeBean.PopularProduct> popularProduct;

}
