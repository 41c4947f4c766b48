/*
 * Holds one goods record as mutable fields, most with a getter and setter, and serves as the
 * element type of its own nested lists (orderList, voiceList, parameterList, parameterDetail), so
 * one record can carry a tree of further GoodsBean entries. Beyond plain accessors, a few getters
 * build display values on each call from the current field values. One joins spmch with model and
 * specification, one falls back to a fixed name label, and one splits the comma-separated appImgs
 * string. Nothing is cached, so no call order is needed. Four public instance fields can also be
 * read and written directly, bypassing accessors.
 */
package com.wp.common.networkrequest.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseBean, from which toString reads executeResult and executeMessage; those two fields
 * are not declared in this class.
 */
public class GoodsBean extends BaseBean {
    /**
     * Only takes effect under Java serialization; there, changing this value makes streams written
     * with the old value fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 3638108455997366702L;

    private String userId;
    /**
     * Nested GoodsBean entries; toString prints them in full through their own toString, so this
     * list must not contain the bean itself, or printing recurses until the stack runs out.
     */
    private List<GoodsBean> orderList;

    /**
     * Both flag values are strings, matching the String type of isCollect, so compare them with
     * equals rather than ==.
     */
    public static final String Collect_Y = "1";// 已收藏
    public static final String Collect_N = "0";// 未收藏

    //商品加播放视频字段
    private List<GoodsBean> voiceList;
    /**
     * Entries are GoodsBean too, so each one can carry its own parameterDetail list one level
     * deeper.
     */
    private List<GoodsBean> parameterList;
    /**
     * Unlike the neighbouring lists, its elements are the inner VideoListBean rather than
     * GoodsBean; toString prints them in Object's default class-and-hash form because
     * VideoListBean has no toString.
     */
    private List<VideoListBean> videoList;
    private String zbz;
    private String ifclzbz;
    private String shpchd;

    /**
     * goodsId, goodsID and goodID are three separate fields with their own accessors; setting one
     * never updates the others, so a reader must use the same one the writer set.
     */
    private String goodsId;
    private String thumbnail;
    private String spmch;
    private String shpgg;
    private String huiytj;
    private String shengccj;
    /**
     * The boxed fields isCart, number and kcshl stay null when unset; unboxing a null into int,
     * long or double throws NullPointerException.
     */
    private Integer isCart;
    private String dw;
    private Long number;
    private Double kcshl;

    private String spbh;// 商品编号
    private String spmc;// 商品名称
    private String dj;
    /**
     * Read by getSpmchShow, where it follows model after one space.
     */
    private String specification;//规格
    /**
     * Placed before specification in the text built by getSpmchShow.
     */
    private String model;//型号
    private String wcsl;// 完成数量
    private String hsje;

    //设备头像
    private String goodsImageUrl;
    //厂家
    private String factoryName;
    //是否国产
    private String isGuoChan;
    //是否有优惠
    private String isYouHui;
    //是否耗材
    private String isHaoCai;
    //品牌名称
    private String goodsBrandName;
    //设备名称
    private String goodsName;
    //设备ID
    private String goodsID;
    //型号
    private String goodsModel;
    //设备名称ID
    private String goodsNameId;
    //有效期
    private String validDays;
    //品牌ID
    private String goodsBrandId;
    //品牌
    private String goodsBrand;
    //模型ID
    private String goodsModelId;
    //有效期时间
    private String expiryDate;
    //是否限购
    private String isLimit;
    //是否热门
    public String isRecommend;
    // 是否推荐
    public String isRecommendNew;
    //是否最新
    private String isNew;
    // 是否吸引人
    private String isAttract;
    //是否收藏
    private String isCollect;

    // 展厅编码
    private String pavilionId;
    // 展厅名称
    private String pavilionName;

    //院前参数
    private String dataId;
    private String dataValue;

    /**
     * Held as BigDecimal, unlike the many string values here; BigDecimal.equals also compares
     * scale, so 1.0 and 1.00 are not equal, while compareTo treats them as the same.
     */
    private BigDecimal hjrebate;

    /**
     * Starts as the empty string so getGoodsDescribeList can split it even when no value was set;
     * storing null here makes that split throw NullPointerException.
     */
    private String appImgs = "";
    /**
     * A list of image URLs kept apart from appImgs; getGoodsDescribeList does not read it.
     */
    private List<String> goodsImageUrls;

    // 是否有银行分期服务
    public String isBankServe = "0";

    //积分
    public String integral="0";

    // 语音讲解
    private String voiceID;
    private String title;
    private String content;
    private String goodID;
    private String createTime;

    // 设备参数
    private String num;
    private String parameterName;
    private String parameterID;
    /**
     * Another nested GoodsBean list, sitting one level below an entry of parameterList in the same
     * tree.
     */
    private List<GoodsBean> parameterDetail;

    private String parameterAnswer;


    // 设备视频讲解
    private String videoID;
    /**
     * Shares its name with a VideoListBean field, but is stored on GoodsBean itself and stays
     * independent of the entries in videoList.
     */
    private String videoUrl;
    private String videoTitle;

    public String getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(String isLimit) {
        this.isLimit = isLimit;
    }

    /**
     * isRecommend is public, so code may set it directly without this setter; isRecommendNew next
     * to it has no accessor at all.
     */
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
     * Returns goodsName unless it is null or empty, and otherwise the fixed label "产品详情". For
     * example, goodsName "" gives the label and goodsName "X" gives "X". TextUtils.isEmpty only
     * checks null and zero length, so a name of " " is returned as it is.
     */
    public String getGoodsNameDetail() {
        String nameDetail = "产品详情";
        if (!TextUtils.isEmpty(goodsName)) {
            nameDetail = goodsName;
        }
        return nameDetail;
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

    /**
     * Static accessors for the two flag constants; they return the same "1" and "0" as reading the
     * constants directly.
     */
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
     * Builds spmch, then "/", then model and specification joined by one space, skipping any null
     * or empty part. With spmch A, model M and specification S it gives "A/M S". With model empty
     * it gives "A/S", with spmch empty "/M S", and with all three empty "".
     */
    public String getSpmchShow() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(spmch)) {
            sb.append(spmch);
        }
        String mySpecification = "";
        if (!TextUtils.isEmpty(model)) {
            mySpecification = mySpecification + model;
        }
        if (!TextUtils.isEmpty(specification)) {
            // The separating space is added only when model already contributed text, so a
            // specification on its own gets no leading space.
            if (!TextUtils.isEmpty(mySpecification)) {
                mySpecification = mySpecification + " ";
            }
            mySpecification = mySpecification + specification;
        }
        // The slash is appended only when model or specification contributed text, so a bare spmch
        // comes back without a trailing slash.
        if (!TextUtils.isEmpty(mySpecification)) {
            sb.append("/" + mySpecification);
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

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * bean.
     */
    public List<GoodsBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<GoodsBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * getGoodsDescribe and setGoodsDescribe read and write appImgs under a different name; this
     * returns the raw comma-separated string, while getGoodsDescribeList returns it split.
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
     * Splits appImgs on commas into a new list on each call, without trimming. "a.jpg,b.jpg" gives
     * two items and "a, b" keeps the space in " b". "a,,b" keeps an empty middle item, while
     * trailing empties are dropped, so "a,b," gives two items. The initial empty string gives a
     * list holding one empty item.
     */
    public ArrayList<String> getGoodsDescribeList() {
        ArrayList<String> goodsDescribeList = new ArrayList<>();
        String[] imgs = appImgs.split(",");
        for (int i = 0; i < imgs.length; i++) {
            goodsDescribeList.add(imgs[i]);
        }
        return goodsDescribeList;
    }

    /**
     * Takes the raw string for appImgs, comma-separated in the form getGoodsDescribeList splits.
     */
    public void setGoodsDescribe(String appImgs) {
        this.appImgs = appImgs;
    }

    public List<GoodsBean> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<GoodsBean> voiceList) {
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

    public List<GoodsBean> getParameterList() {
        return parameterList;
    }

    public void setParameterList(List<GoodsBean> parameterList) {
        this.parameterList = parameterList;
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

    public List<GoodsBean> getParameterDetail() {
        return parameterDetail;
    }

    public void setParameterDetail(List<GoodsBean> parameterDetail) {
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

    @Override
    public String toString() {
        // Prints each instance field declared in this class plus executeResult and executeMessage
        // from BaseBean, so a new field must be added here by hand. Lists print through their
        // elements' toString, so nested GoodsBean entries appear in full and can make the output
        // long.
        return "GoodsBean{" +
                "userId='" + userId + '\'' +
                ", orderList=" + orderList +
                ", appImgs='" + appImgs + '\'' +
                ", goodsImageUrls=" + goodsImageUrls +
                ", voiceList=" + voiceList +
                ", voiceID='" + voiceID + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", goodID='" + goodID + '\'' +
                ", createTime='" + createTime + '\'' +
                ", parameterList=" + parameterList +
                ", num='" + num + '\'' +
                ", parameterName='" + parameterName + '\'' +
                ", parameterID='" + parameterID + '\'' +
                ", parameterDetail=" + parameterDetail +
                ", parameterAnswer='" + parameterAnswer + '\'' +
                ", videoList=" + videoList +
                ", videoID='" + videoID + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", zbz='" + zbz + '\'' +
                ", ifclzbz='" + ifclzbz + '\'' +
                ", shpchd='" + shpchd + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", spmch='" + spmch + '\'' +
                ", shpgg='" + shpgg + '\'' +
                ", huiytj='" + huiytj + '\'' +
                ", shengccj='" + shengccj + '\'' +
                ", isCart=" + isCart +
                ", dw='" + dw + '\'' +
                ", number=" + number +
                ", kcshl=" + kcshl +
                ", spbh='" + spbh + '\'' +
                ", spmc='" + spmc + '\'' +
                ", dj='" + dj + '\'' +
                ", specification='" + specification + '\'' +
                ", model='" + model + '\'' +
                ", wcsl='" + wcsl + '\'' +
                ", hsje='" + hsje + '\'' +
                ", goodsImageUrl='" + goodsImageUrl + '\'' +
                ", factoryName='" + factoryName + '\'' +
                ", isGuoChan='" + isGuoChan + '\'' +
                ", isYouHui='" + isYouHui + '\'' +
                ", isHaoCai='" + isHaoCai + '\'' +
                ", goodsBrandName='" + goodsBrandName + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", goodsID='" + goodsID + '\'' +
                ", goodsModel='" + goodsModel + '\'' +
                ", goodsNameId='" + goodsNameId + '\'' +
                ", validDays='" + validDays + '\'' +
                ", goodsBrandId='" + goodsBrandId + '\'' +
                ", goodsBrand='" + goodsBrand + '\'' +
                ", goodsModelId='" + goodsModelId + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", isLimit='" + isLimit + '\'' +
                ", isRecommend='" + isRecommend + '\'' +
                ", isRecommendNew='" + isRecommendNew + '\'' +
                ", isNew='" + isNew + '\'' +
                ", isAttract='" + isAttract + '\'' +
                ", isCollect='" + isCollect + '\'' +
                ", pavilionId='" + pavilionId + '\'' +
                ", pavilionName='" + pavilionName + '\'' +
                ", dataId='" + dataId + '\'' +
                ", dataValue='" + dataValue + '\'' +
                ", hjrebate=" + hjrebate +
                ", isBankServe='" + isBankServe + '\'' +
                ", integral='" + integral + '\'' +
                ", executeResult='" + executeResult + '\'' +
                ", executeMessage='" + executeMessage + '\'' +
                '}';
    }


    /**
     * A non-static inner class, so each instance holds a hidden reference to an enclosing
     * GoodsBean and is created in code only through one, as in outer.new VideoListBean(). Its
     * fields are public, with no accessors and no toString.
     */
    public class VideoListBean implements Serializable {
        public String videoID;
        public String videoUrl;
        public String videoTitle ;
        public String num ;

    }
}
