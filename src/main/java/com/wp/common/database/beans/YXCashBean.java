/*
 * Holds withdrawal-related money figures: balances, coupon totals, minimum and accumulated
 * amounts, a rate, a count and status strings. Every member is a plain accessor and no value is
 * computed from another. The withdrawable amount, accumulated withdrawals and totals come only
 * from whatever was set.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.math.BigDecimal;

public class YXCashBean extends BaseResponseBean {

    private static final long serialVersionUID = 7549056501942951554L;

    /**
     * Amounts use BigDecimal so decimal money values are kept exactly. All start null, so calling
     * arithmetic on an unset field throws NullPointerException.
     */
    private BigDecimal cashAmount;
    private BigDecimal ticketAmount;
    private BigDecimal miniTiXianAmount;
    /**
     * A count held as BigDecimal rather than an integer type, so compare it with compareTo, not
     * equals, when scales may differ.
     */
    private BigDecimal tixianCount;
    /**
     * Its name starts with get, which is why the accessor reads getGetCashDate.
     */
    private String getCashDate;
    /**
     * A flag kept as a String, not a Boolean; its allowed values are not defined in this class.
     */
    private String isTixian;
    private String tixianRemark;
    /**
     * 累计提现额度
     */
    private BigDecimal alreadyTiXian;

    /**
     * 提现费率
     */
    private BigDecimal rate;

    /**
     * 待激活现金券总额
     */
    private BigDecimal ticketWaitAmount;

    /**
     * 基金托管账户资金
     */
    private BigDecimal fundMoney;
    /**
     * 可提现额度
     */
    private BigDecimal ableMoney;

    public BigDecimal getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(BigDecimal cashAmount) {
        this.cashAmount = cashAmount;
    }

    public BigDecimal getTicketAmount() {
        return ticketAmount;
    }

    public void setTicketAmount(BigDecimal ticketAmount) {
        this.ticketAmount = ticketAmount;
    }

    public BigDecimal getMiniTiXianAmount() {
        return miniTiXianAmount;
    }

    public void setMiniTiXianAmount(BigDecimal miniTiXianAmount) {
        this.miniTiXianAmount = miniTiXianAmount;
    }

    public BigDecimal getTixianCount() {
        return tixianCount;
    }

    public void setTixianCount(BigDecimal tixianCount) {
        this.tixianCount = tixianCount;
    }

    public String getGetCashDate() {
        return getCashDate;
    }

    public void setGetCashDate(String getCashDate) {
        this.getCashDate = getCashDate;
    }

    public String getIsTixian() {
        return isTixian;
    }

    public void setIsTixian(String isTixian) {
        this.isTixian = isTixian;
    }

    public String getTixianRemark() {
        return tixianRemark;
    }

    public void setTixianRemark(String tixianRemark) {
        this.tixianRemark = tixianRemark;
    }

    public BigDecimal getAlreadyTiXian() {
        return alreadyTiXian;
    }

    public void setAlreadyTiXian(BigDecimal alreadyTiXian) {
        this.alreadyTiXian = alreadyTiXian;
    }

    /**
     * Returned as stored; no fee is computed from it anywhere in this class.
     */
    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public BigDecimal getTicketWaitAmount() {
        return ticketWaitAmount;
    }

    public void setTicketWaitAmount(BigDecimal ticketWaitAmount) {
        this.ticketWaitAmount = ticketWaitAmount;
    }

    public BigDecimal getFundMoney() {
        return fundMoney;
    }

    public void setFundMoney(BigDecimal fundMoney) {
        this.fundMoney = fundMoney;
    }

    public BigDecimal getAbleMoney() {
        return ableMoney;
    }

    public void setAbleMoney(BigDecimal ableMoney) {
        this.ableMoney = ableMoney;
    }
}
