/*
 * Carries one home page response as public fields, each section typed by one of the inner record
 * classes declared below. Other beans in this package reuse those classes by qualified name, such
 * as HomePageBean.PrimaryMedicalBean. The inner classes are non-static, so each instance holds a
 * reference to an enclosing HomePageBean and is created in code only through one. Leaf values are
 * all strings, kept unparsed; nothing is converted or checked here.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页
 */
public class HomePageBean extends BaseBean {
    // 数新上榜
    public List<PrimaryMedicalBean> medicalList;
    //今日特惠
    public ActivityBean activity;
    //网络医院图片
    public MedicalMapBean medicalMap;
    //明星院长推荐
    public MedicalMapBean medicalMap2;
    // 顶部轮播图
    public List<BannerBean> banners;
    //语音讲解列表
    public List<VoiceExplainListBean> voiceExplainList;
    //今日头条
    public List<ToutiaoBean> headlines;
    //周亮会展
    public List<VideoBean> vedios;
    //精选专题
    public List<PrimaryMedicalBean> medicalList2;
    //原力品牌
    public List<OuterBrandBean> brands;

    public class VoiceExplainListBean implements Serializable{
        public String playNumber;
        public String fileUrl;
        public String number;
        public String id;
        public String content;
    }

    /**
     * A shared product card type, used by medicalList, medicalList2 and
     * MedicalMapBean.medicalList.
     */
    public class PrimaryMedicalBean implements Serializable {
        public String goodsModel;
        public String goodsName;
        public String goodPrice;
        public String goodsImageUrl;
        public String goodsID;
        public String goodsBrandName;
    }

    public class ActivityBean implements Serializable {
        public String goodsID;
        public String picUrl;
        public String id;
        public String type;
        public String codeUrl;
        public String codeType;
    }

    public class MedicalMapBean implements Serializable {
        public String picUrl;
        public String goodsID;
        public String id;
        public String codeUrl;
        public String codeType;
        public String isUse;
        /**
         * Each map section carries its own product list, separate from the top-level medicalList
         * and medicalList2.
         */
        public List<PrimaryMedicalBean> medicalList;
    }
    public class BannerBean implements Serializable {
        public String goodsID;
        public String picUrl;
        public String id;
        public String type;
        public String codeUrl;
        public String codeType;
    }
    public class ToutiaoBean implements Serializable {
        public String goodsID;
        public String picUrl;
        public String id;
        public String headlineContent;
        public String codeUrl;
        public String codeType;
    }
    public class VideoBean implements Serializable {
        public String vedioUrl;
        public String videoTitle;
        public String picUrl;
        public String videoTime;
    }
    public class BrandBean implements Serializable {
        public String logoUrl;
        public String goodsBrandName;
        public String brandId;
    }
    /**
     * Holds up to two brands per entry, so a brands list of 3 entries shows up to 6 brands; either
     * slot stays null when not set.
     */
    public class OuterBrandBean implements Serializable {
        public BrandOneBean brand1;
        public  BrandOneBean brand2;

        public class BrandOneBean implements Serializable {
            public String logoUrl;
            public String goodsBrandName;
            public String brandId;
        }
        public class BrandTwoBean implements Serializable {
            public String logoUrl;
            public String goodsBrandName;
            public String brandId;
        }
    }
}
