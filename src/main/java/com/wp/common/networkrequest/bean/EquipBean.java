package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

public class EquipBean extends BaseBean {
    /**
     * count is the overall total, not goodsList.size().
     */
    public int count;//总数据量
    public List<EquipEntity> goodsList;

    public class EquipEntity implements Serializable {
        public String goodsID;//商品id
        public String goodsName;//商品名称
        public String goodsImageUrl;//封面图
        public String goodsBrandName;//品牌
        public String goodsModel;//型号
        public String goodPrice;//面议
        public String factoryName;//生产厂家
        public String isHot;//是否热卖
        /**
         * validDays is a string and needs parsing before any arithmetic.
         */
        public String validDays;//质保天数
        public String isLimit;//是否限定商品
        /**
         * These flags are strings: isYouHui "0" no, "1" yes; isGuoChan "0" domestic, "1" imported.
         */
        public String isYouHui;//是否有优惠 0否，1是
        public String isQuality;//是否是质量认证商品
        public String isGuoChan;//是否国产 0国产，1进口
        public String isRecommend;//是否推荐
        public String isHaoCai;//是否是耗材
    }
}
