package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

public class CollectionBean extends BaseBean {
    /**
     * count is the overall total, not the size of collectionIdList.
     */
    public int count;//总数据量
    public List<CollectionListBean> collectionIdList;

    public class CollectionListBean implements Serializable {
        public String collectionId;//收藏id
        /**
         * goodsID uses a capital ID, unlike goodsId in the cart beans; keep the spelling as is.
         */
        public String goodsID;//商品id
        public String goodsName;//商品名称
        public String goodsImageUrl;//商品图片
        public String goodsBrandName;//品牌
        public String goodsModel;//型号
        public String goodPrice;//面议
        public String factoryName;//生产厂家
        public String isNew;//是否新品
        public String isGuoChan;//是否国产 0国产，1进口
        public String isYouHui;//是否有优惠券 0否，1是
        public String isRecommend;//是否推荐
        public String isLimit;//是否限定商品
        public String isHaoCai;//是否标记为耗材
    }
}
