/*
 * Equipment home page response bundling an activity, banners, hot products and lists of new and
 * recommended products. Other equipment query beans reuse its HotProductBean and the shared
 * product type.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

public class EquipmentQueryHomeBean extends BaseBean {
    public HomePageBean.ActivityBean activityModel;
    public List<HomePageBean.BannerBean> bannerList;
    public List<HotProductBean> hotProductList;
    public List<NewProductAndRecomandBean> newProductList;
    public List<NewProductAndRecomandBean> recommendProductList;

    /**
     * Hot product entry also used by EquipmentQueryTwoBean; every value, amount included, is a
     * string.
     */
    public class HotProductBean implements Serializable {
        public String goodsId;
        public String goodsName;//商品名称
        public String picUrl;//封面
        public String amount;//数量
        public String goodsBrand;//品牌
        public String goodsModel;//型号
        public String goodPrice;//面议
        public String productNum;//订单里的
    }
}
