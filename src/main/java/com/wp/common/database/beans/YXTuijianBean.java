/*
 * A response record built on BaseResponseBean that adds banner, image and summary fields, each
 * with one getter and one setter. Every field except orderNum is a String, so counts and totals
 * arrive as text.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

public class YXTuijianBean extends BaseResponseBean {

    /**
     * An explicit serialVersionUID is used by Java serialization in place of one computed from the
     * class shape, so adding or removing fields here does not change it.
     */
    private static final long serialVersionUID = -5214385463895789479L;
    private String srtImageUrl;
    private String srtNumber;
    private String srtSgtId;
    /**
     * The only numeric field; it defaults to 0 when never set, while the String fields default to
     * null.
     */
    private int orderNum;
    private String bannerName;
    private String srtBannerLink;
    private String srtType;
    /**
     * Kept as text, so a caller that needs a number must parse it and handle null or non-numeric
     * values.
     */
    private String count;
    private String type;
    /**
     * Kept as a String like the other totals below, so summing or comparing them needs parsing
     * first; comparing as text ranks "9" above "10".
     */
    private String goodTotal;
    private String salesMoneyTotal;
    private String hospitalTotal;
    private String salesBusinessTotal;

    public String getSrtImageUrl() {
        return srtImageUrl;
    }

    public void setSrtImageUrl(String srtImageUrl) {
        this.srtImageUrl = srtImageUrl;
    }

    public String getSrtNumber() {
        return srtNumber;
    }

    public void setSrtNumber(String srtNumber) {
        this.srtNumber = srtNumber;
    }

    public String getSrtSgtId() {
        return srtSgtId;
    }

    public void setSrtSgtId(String srtSgtId) {
        this.srtSgtId = srtSgtId;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getSrtBannerLink() {
        return srtBannerLink;
    }

    public void setSrtBannerLink(String srtBannerLink) {
        this.srtBannerLink = srtBannerLink;
    }

    public String getSrtType() {
        return srtType;
    }

    public void setSrtType(String srtType) {
        this.srtType = srtType;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoodTotal() {
        return goodTotal;
    }

    public void setGoodTotal(String goodTotal) {
        this.goodTotal = goodTotal;
    }

    public String getSalesMoneyTotal() {
        return salesMoneyTotal;
    }

    public void setSalesMoneyTotal(String salesMoneyTotal) {
        this.salesMoneyTotal = salesMoneyTotal;
    }

    public String getHospitalTotal() {
        return hospitalTotal;
    }

    public void setHospitalTotal(String hospitalTotal) {
        this.hospitalTotal = hospitalTotal;
    }

    public String getSalesBusinessTotal() {
        return salesBusinessTotal;
    }

    public void setSalesBusinessTotal(String salesBusinessTotal) {
        this.salesBusinessTotal = salesBusinessTotal;
    }
}
