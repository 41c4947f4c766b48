/*
 * Carries fund totals, an activation status, one cash ticket's id, time, amount and form number,
 * and a coupon's id, name, face value and validity window. It also carries a points record with
 * its type, owner and available, unavailable and activated counts. Each field has only a plain
 * getter and setter, and nothing is derived or checked. CouponType offers three status codes as
 * string constants.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Fields not set stay null, or 0 for the three int counts, so an unset count cannot be told apart
 * from a real zero.
 */
public class YXCouponBean extends BaseResponseBean implements Serializable {


    /**
     * Fixed stream version so serialized instances stay compatible across compatible class
     * changes.
     */
    private static final long serialVersionUID = 8934839709222072293L;

    /**
     * 创业基金现金券总额
     */
    private String ableMoney;
    /**
     * 投资基金现金券总额
     */
    private String fundMoney;

    /**
     * 各种券是否已激活
     */
    private String isActivated;


    /**
     * 金额
     */
    private BigDecimal cashAmount;

    /**
     * 主键id 现金券
     */
    private String id;

    /**
     * 时间
     */
    private String time;

    /**
     * 金额
     */
    private String money;

    /**
     * 表单编号
     */
    private String baoDanNum;

    /**
     * Coupon fields below are all strings, including the amount and the dates, so nothing here
     * parses, formats or compares them.
     */
    private String couponsId;//现金券ID
    private String ticketName;//现金券名称
    private String couponsAmount;//现金券面额
    private String createTime;//发放时间
    /**
     * Validity is a separate string from the start and end times; this class does not derive one
     * from the other or keep them consistent.
     */
    private String couponsYouXiaoQi;//有效期
    private String startTime;//使用开始时间
    private String endTime;//截止时间
    /**
     * 积分
     */
    private String integ;
    /**
     * 简述
     */
    private String sketch;
    /**
     * 标题
     */
    private String title;
    /**
     * 积分类型
     */
    private String integType;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 积分id
     */
    private String integId;
    /**
     * 可用积分
     */
    private int enableInteg;
    /**
     * 不可用积分
     */
    private int unableInteg;

    /**
     * Like the two counts above, it is a primitive int, so it defaults to 0 and can never be null.
     */
    private int activateInteg;

    public int getEnableInteg() {
        return enableInteg;
    }

    public void setEnableInteg(int enableInteg) {
        this.enableInteg = enableInteg;
    }

    public int getUnableInteg() {
        return unableInteg;
    }

    public void setUnableInteg(int unableInteg) {
        this.unableInteg = unableInteg;
    }

    public String getIntegId() {
        return integId;
    }

    public void setIntegId(String integId) {
        this.integId = integId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIntegType() {
        return integType;
    }

    public void setIntegType(String integType) {
        this.integType = integType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSketch() {
        return sketch;
    }

    public void setSketch(String sketch) {
        this.sketch = sketch;
    }

    public String getInteg() {
        return integ;
    }

    public void setInteg(String integ) {
        this.integ = integ;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCouponsYouXiaoQi() {
        return couponsYouXiaoQi;
    }

    public void setCouponsYouXiaoQi(String couponsYouXiaoQi) {
        this.couponsYouXiaoQi = couponsYouXiaoQi;
    }

    public String getIsActivated() {
        return isActivated;
    }

    public void setIsActivated(String isActivated) {
        this.isActivated = isActivated;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCouponsId() {
        return couponsId;
    }

    public void setCouponsId(String couponsId) {
        this.couponsId = couponsId;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public String getCouponsAmount() {
        return couponsAmount;
    }

    public void setCouponsAmount(String couponsAmount) {
        this.couponsAmount = couponsAmount;
    }

    /**
     * cashAmount is a BigDecimal but money is a String, so the two amount fields need different
     * handling when displayed or summed.
     */
    public BigDecimal getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(BigDecimal cashAmount) {
        this.cashAmount = cashAmount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBaoDanNum() {
        return baoDanNum;
    }

    public void setBaoDanNum(String baoDanNum) {
        this.baoDanNum = baoDanNum;
    }

    /**
     * Total kept as a String here, while YXCashBean keeps its fund and withdrawable totals as
     * BigDecimal; convert before any arithmetic.
     */
    public String getFundMoney() {
        return fundMoney;
    }

    public void setFundMoney(String fundMoney) {
        this.fundMoney = fundMoney;
    }

    public String getAbleMoney() {
        return ableMoney;
    }

    public void setAbleMoney(String ableMoney) {
        this.ableMoney = ableMoney;
    }

    public int getActivateInteg() {
        return activateInteg;
    }

    public void setActivateInteg(int activateInteg) {
        this.activateInteg = activateInteg;
    }

    /**
     * Status codes "0", "1" and "2" as String constants, implicitly public static final. Compare
     * them with equals, not ==, because a status read from elsewhere may be a different String
     * instance. Nothing in this class checks any field against them.
     */
    public interface CouponType {
        String unactive = "0";
        String canUse = "1";
        String over = "2";
    }

}
