package com.wp.common.networkrequest.bean;

import java.util.List;

/**
 * 首页
 */
public class HomePageFiveBean extends BaseBean {
    //猜你喜欢
    public List<GuessYouLikeBean.PopularProduct> popularProduct;
}
