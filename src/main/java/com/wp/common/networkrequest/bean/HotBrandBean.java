/*
 * Holds a goods list typed as EquipBean.EquipEntity, a different class from the EquipEntity nested
 * here, plus a primitive count that reads 0 when unset.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 热门品牌
 */
public class HotBrandBean extends BaseBean {

    //品牌
    public List<EquipBean.EquipEntity> goods;

    public int count;

    public class EquipEntity implements Serializable {

        public String goodPrice;
        public String isQuality;
        public String goodsModel;
        public String isYouHui;
        public String goodsBrandName;
        public String goodsImageUrl;
        public String goodsID;
        public String isRecommend;
        public String isGuoChan;
        public String validDays;
        public String factoryName;
        public String goodsName;
        public String isHaoCai;
        public String isHot;
        public String isLimit;
    }
}
