/*
 * Gathers product fields used by listing, detail, cart and order data (per its own field comments)
 * into one serializable bean, most held as strings. Besides getters and setters, the logic sits in
 * a few derived views: getGoodsNameDetail falls back to a fixed title, getSpmchShow joins name,
 * model and specification, and getGoodsDescribeList splits the comma-separated appImgs. Nested
 * lists reuse this same type (orderList, voiceList, parameterDetail), and clone returns a field
 * copy or null. Several fields are public and are read and written directly, alongside or instead
 * of accessors.
 */
package com.wp.common.database.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class YXGoodBean extends BaseResponseBean implements Serializable {
    private static final long serialVersionUID = 3638108455997366702L;

    public String goodsNumber;

    /**
     * isRecommend is public and also has accessors, so direct field access and
     * getIsRecommend/setIsRecommend reach the same value.
     */
    public String isRecommend;
    private String isLimit;
    private String isNew;
    private String goodsImageUrl;
    private String goodsNameId;
    private String validDays;
    private String goodsBrand;
    private String factoryName;
    private String isGuoChan;
    private String isYouHui;
    private String isHaoCai;
    private String goodsBrandName;
    private String goodsName;
    private String goodsModel;
    private String goodsBrandId;
    private String goodsModelId;
    private String isCollect;

    /**
     * goodsID, goodsId and goodID are three separate fields with their own accessors; setting one
     * leaves the others unchanged, so reading code has to use the one its data fills.
     */
    private String goodsID;//产品id（已收藏）
    private String expiryDate;
    private String pavilionId;
    private String pavilionName;
    private String dataId;
    private String dataValue;

    /**
     * Constant strings "1" and "0", also returned by the static getters getCollect_Y and
     * getCollect_N.
     */
    public final static String Collect_Y = "1";
    public final static String Collect_N = "0";

    private String goodsId;//产品id
    private String thumbnail;//图片
    private String spmc;//商品名称
    private String huiytj;//惠优推荐
    private String shpgg;//商品规格
    private String spmch;//商品名
    private String model;// 型号
    private String specification;//规格

    private String voiceID;
    /**
     * Boxed fields here (isCart, number, kcshl) stay null until set, so unboxing them into int,
     * long or double before a set throws NullPointerException.
     */
    private Integer isCart;//0.未加购,1.已加购
    private String parameterName;
    private String parameterID;
    private Long number;
    private String userId;//用户id
    private Double kcshl;//库存
    private BigDecimal hjrebate;
    private String isAttract;

    private String zbz;//最低转箱包装数量  商品最低转箱包装数量
    private String ifclzbz;//是否存在最低转箱包装：1.不可拆包出售2.可拆包出售 商品品类表
    // 购物车
    private String spbh;//商品编号
    private String dj;//单价
    private String hsje;//含税金额
    private String wcsl;//完成数量
    private String dw;//单位
    private String shpchd;//商品产地
    private String shengccj;//生产厂家

    private List<YXGoodBean> orderList;//下单时 - 带入后台
    private String num;//下单时 - 带入后台


    //图片
    private String appImgs = "";

    private List<String> goodsImageUrls;
    private String content;
    private String title;

    private List<YXGoodBean> voiceList;
    /**
     * A list of YXGoodBean, distinct from the EquipmentInformationBean2 list of the same name
     * inside the inner class.
     */
    private List<YXGoodBean> parameterDetail;
    private List<VideoListBean> videoList;

    public String from;
    public String goodPrice;
    /**
     * Starts as "0" rather than null, as integral does, so readers of these public fields get a
     * value even when nothing set them.
     */
    public String isBankServe = "0";
    private String createTime;
    private String goodID;
    public String id;
    private String parameterAnswer;//参数答案
    public String integral = "0";//积分

    private String videoID;
    private String videoUrl;
    private String videoTitle;
    private List<EquipmentInformationBean1> parameterList;
    public String registerPic;// 海报
    public String shareWords;// 分享内容

    public String isRecommendNew;

    /**
     * Non-static inner class, so each instance holds a hidden reference to an enclosing YXGoodBean
     * and is created through one; serializing it also serializes that enclosing bean. Parameters
     * nest one level: a group name plus a list of name/answer pairs.
     */
    public class EquipmentInformationBean1 implements Serializable {
        public String parameterName;
        public List<EquipmentInformationBean2> parameterDetail;

        /**
         * Also non-static, so each instance is tied to an EquipmentInformationBean1, which is in
         * turn tied to a YXGoodBean.
         */
        public class EquipmentInformationBean2 implements Serializable {
            public String parameterName;
            public String parameterAnswer;
        }
    }


    /**
     * Non-static inner class holding one video entry; its fields are separate from the videoID,
     * videoUrl and videoTitle fields on the outer bean.
     */
    public class VideoListBean implements Serializable {
        public String videoID;//视频ID
        public String videoUrl;//视频URL
        public String videoTitle;//视频标题
        public String num;

    }


    /**
     * Returns super.clone cast to this type. If the class chain does not support cloning, the
     * CloneNotSupportedException is printed and null is returned. When the copy comes from
     * Object.clone it is shallow: lists such as orderList, voiceList and videoList are shared with
     * the original, so changing a list through the copy changes it for both.
     */
    @Override
    public YXGoodBean clone() {
        YXGoodBean o = null;
        try {
            o = (YXGoodBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public List<EquipmentInformationBean1> getParameterList() {
        return parameterList;
    }

    public void setParameterList(List<EquipmentInformationBean1> parameterList) {
        this.parameterList = parameterList;
    }

    public String getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(String isLimit) {
        this.isLimit = isLimit;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public String getGoodsNameId() {
        return goodsNameId;
    }

    public void setGoodsNameId(String goodsNameId) {
        this.goodsNameId = goodsNameId;
    }

    public String getValidDays() {
        return validDays;
    }

    public void setValidDays(String validDays) {
        this.validDays = validDays;
    }

    public String getGoodsBrand() {
        return goodsBrand;
    }

    public void setGoodsBrand(String goodsBrand) {
        this.goodsBrand = goodsBrand;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getIsGuoChan() {
        return isGuoChan;
    }

    public void setIsGuoChan(String isGuoChan) {
        this.isGuoChan = isGuoChan;
    }

    public String getIsYouHui() {
        return isYouHui;
    }

    public void setIsYouHui(String isYouHui) {
        this.isYouHui = isYouHui;
    }

    public String getIsHaoCai() {
        return isHaoCai;
    }

    public void setIsHaoCai(String isHaoCai) {
        this.isHaoCai = isHaoCai;
    }

    public String getGoodsBrandName() {
        return goodsBrandName;
    }

    public void setGoodsBrandName(String goodsBrandName) {
        this.goodsBrandName = goodsBrandName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * Returns goodsName when it is non-null and non-empty, otherwise the fixed title "产品详情"; the
     * field itself is left unchanged.
     */
    public String getGoodsNameDetail() {
        String detail = "产品详情";
        if (!TextUtils.isEmpty(goodsName)) {
            detail = goodsName;
        }
        return detail;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsModel() {
        return goodsModel;
    }

    public void setGoodsModel(String goodsModel) {
        this.goodsModel = goodsModel;
    }

    public String getGoodsBrandId() {
        return goodsBrandId;
    }

    public void setGoodsBrandId(String goodsBrandId) {
        this.goodsBrandId = goodsBrandId;
    }

    public String getGoodsModelId() {
        return goodsModelId;
    }

    public void setGoodsModelId(String goodsModelId) {
        this.goodsModelId = goodsModelId;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getPavilionId() {
        return pavilionId;
    }

    public void setPavilionId(String pavilionId) {
        this.pavilionId = pavilionId;
    }

    public String getPavilionName() {
        return pavilionName;
    }

    public void setPavilionName(String pavilionName) {
        this.pavilionName = pavilionName;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public static String getCollect_Y() {
        return Collect_Y;
    }

    public static String getCollect_N() {
        return Collect_N;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSpmch() {
        return spmch;
    }

    /**
     * Builds "name/model specification": spmch first, then a slash and the model and specification
     * joined by one space, each part skipped when null or empty. Example: "Mask", "N95", "50pcs"
     * give "Mask/N95 50pcs"; with no model it is "Mask/50pcs"; with neither it is "Mask"; with an
     * empty name and model "N95" it is "/N95".
     */
    public String getSpmchShow() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(spmch)) {
            sb.append(spmch);
        }

        // s gathers model and specification first so the slash is appended only when at least one
        // of them is present.
        String s = "";
        if (!TextUtils.isEmpty(model)) {
            s = s + model;
        }
        if (!TextUtils.isEmpty(specification)) {
            if (!TextUtils.isEmpty(s)) {
                s = s + " ";
            }
            s = s + specification;
        }
        if (!TextUtils.isEmpty(s)) {
            sb.append("/" + s);
        }
        return sb.toString();
    }

    public void setSpmch(String spmch) {
        this.spmch = spmch;
    }

    public String getShpgg() {
        return shpgg;
    }

    public void setShpgg(String shpgg) {
        this.shpgg = shpgg;
    }

    public String getHuiytj() {
        return huiytj;
    }

    public void setHuiytj(String huiytj) {
        this.huiytj = huiytj;
    }

    public String getShengccj() {
        return shengccj;
    }

    public void setShengccj(String shengccj) {
        this.shengccj = shengccj;
    }

    public Integer getIsCart() {
        return isCart;
    }

    public void setIsCart(Integer isCart) {
        this.isCart = isCart;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getSpbh() {
        return spbh;
    }

    public void setSpbh(String spbh) {
        this.spbh = spbh;
    }

    public String getDj() {
        return dj;
    }

    public void setDj(String dj) {
        this.dj = dj;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getWcsl() {
        return wcsl;
    }

    public void setWcsl(String wcsl) {
        this.wcsl = wcsl;
    }

    public String getHsje() {
        return hsje;
    }

    public void setHsje(String hsje) {
        this.hsje = hsje;
    }

    public String getShpchd() {
        return shpchd;
    }

    public void setShpchd(String shpchd) {
        this.shpchd = shpchd;
    }

    public String getSpmc() {
        return spmc;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    public String getZbz() {
        return zbz;
    }

    public void setZbz(String zbz) {
        this.zbz = zbz;
    }

    public String getIfclzbz() {
        return ifclzbz;
    }

    public void setIfclzbz(String ifclzbz) {
        this.ifclzbz = ifclzbz;
    }

    public BigDecimal getHjrebate() {
        return hjrebate;
    }

    public void setHjrebate(BigDecimal hjrebate) {
        this.hjrebate = hjrebate;
    }

    public String getIsAttract() {
        return isAttract;
    }

    public void setIsAttract(String isAttract) {
        this.isAttract = isAttract;
    }

    public Long getNumber() {
        return number;
    }

    public void setNumber(Long number) {
        this.number = number;
    }

    public Double getKcshl() {
        return kcshl;
    }

    public void setKcshl(Double kcshl) {
        this.kcshl = kcshl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<YXGoodBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<YXGoodBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * Returns appImgs, the same string getGoodsDescribeList splits.
     */
    public String getGoodsDescribe() {
        return appImgs;
    }

    public List<String> getGoodsImageUrls() {
        return goodsImageUrls;
    }

    public void setGoodsImageUrls(List<String> goodsImageUrls) {
        this.goodsImageUrls = goodsImageUrls;
    }

    /**
     * Splits appImgs on commas into a new list. String.split drops trailing empty pieces but keeps
     * inner ones: "a,b," gives [a, b], "a,,b" gives [a, , b], and the default empty string gives
     * one empty element rather than an empty list. appImgs must be non-null here, since split is
     * called on it directly and setGoodsDescribe accepts null.
     */
    public ArrayList<String> getGoodsDescribeList() {
        ArrayList<String> goodsDescribeList = new ArrayList<String>();
        String[] goodsDescribes = appImgs.split(",");
        for (int i = 0; i < goodsDescribes.length; i++)
            goodsDescribeList.add(goodsDescribes[i]);
        return goodsDescribeList;
    }

    public void setGoodsDescribe(String goodsDescribe) {
        this.appImgs = goodsDescribe;
    }

    public List<YXGoodBean> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<YXGoodBean> voiceList) {
        this.voiceList = voiceList;
    }

    public String getVoiceID() {
        return voiceID;
    }

    public void setVoiceID(String voiceID) {
        this.voiceID = voiceID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getGoodID() {
        return goodID;
    }

    public void setGoodID(String goodID) {
        this.goodID = goodID;
    }


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getParameterID() {
        return parameterID;
    }

    public void setParameterID(String parameterID) {
        this.parameterID = parameterID;
    }

    public List<YXGoodBean> getParameterDetail() {
        return parameterDetail;
    }

    public void setParameterDetail(List<YXGoodBean> parameterDetail) {
        this.parameterDetail = parameterDetail;
    }

    public String getParameterAnswer() {
        return parameterAnswer;
    }

    public void setParameterAnswer(String parameterAnswer) {
        this.parameterAnswer = parameterAnswer;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoListBean> videoList) {
        this.videoList = videoList;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }
}
