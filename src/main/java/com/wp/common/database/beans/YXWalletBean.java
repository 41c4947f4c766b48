/*
 * Carries one withdrawal record as a plain data holder: the requesting user and bank account, the
 * requested, selected and actually paid amounts, the service fee, coupon use, state, time, serial
 * and order numbers, a proof image and a payout failure reason. It extends the network response
 * base type, so it can be passed as a response payload. It holds no logic or validation: each
 * setter stores its argument, and each field declared here is null until set. Apart from
 * selectAmount, all amounts and flags are strings, so callers must parse them before comparing or
 * adding.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class YXWalletBean extends BaseResponseBean {
	/**
	 * If instances are serialized, this value must stay the same across builds, or copies stored
	 * or sent earlier will fail to deserialize.
	 */
	private static final long serialVersionUID = 2178085756859271512L;
	private String tixianLiuShuiNum;// 提现流水号
	private String tixianCount;// 提现单号
	private String useJiangLiQuan;// 使用奖励券
	private String jiangLiQuanCount;// 奖励券金额
	private String cashImage;// 提现凭证
	private String payMoneyFailReason;//打款失败原因
	public String getTixianLiuShuiNum() {
		return tixianLiuShuiNum;
	}
	public void setTixianLiuShuiNum(String tixianLiuShuiNum) {
		this.tixianLiuShuiNum = tixianLiuShuiNum;
	}
	public String getTixianCount() {
		return tixianCount;
	}
	public void setTixianCount(String tixianCount) {
		this.tixianCount = tixianCount;
	}
	public String getUseJiangLiQuan() {
		return useJiangLiQuan;
	}
	public void setUseJiangLiQuan(String useJiangLiQuan) {
		this.useJiangLiQuan = useJiangLiQuan;
	}

	public String getJiangLiQuanCount() {
		return jiangLiQuanCount;
	}
	public void setJiangLiQuanCount(String jiangLiQuanCount) {
		this.jiangLiQuanCount = jiangLiQuanCount;
	}
	private String serviceCount;//服务商家数
	public String getServiceCount() {
		return serviceCount;
	}
	public void setServiceCount(String serviceCount) {
		this.serviceCount = serviceCount;
	}
	public String getCashImage() {
		return cashImage;
	}
	public void setCashImage(String cashImage) {
		this.cashImage = cashImage;
	}
	public String getPayMoneyFailReason() {
		return payMoneyFailReason;
	}
	public void setPayMoneyFailReason(String payMoneyFailReason) {
		this.payMoneyFailReason = payMoneyFailReason;
	}
	private String userId;
	private String userName;
	private String bankName;// 开户行
	private String bankBranchName;// 支行
	private String bankNum;// 账号

	/**
	 * Kept as text, so a value such as "100.50" must be parsed before any arithmetic, and nothing
	 * here checks its format.
	 */
	private String cashAmount;// 提现金额
	/**
	 * This is a string rather than a boolean, so whoever fills it decides which values are
	 * allowed.
	 */
	private String isUseCoupons;// 是否用券
	private String couponsCount;// 奖励券

	private ArrayList<String> tdIds;
	private String serviceCost;// 服务费
	/**
	 * This is the only money field typed as BigDecimal, which keeps decimal sums exact: 0.1 plus
	 * 0.2 gives 0.3, with no binary rounding. It stays null until set.
	 */
	private BigDecimal selectAmount;// 申请提现总金额
	private String tianxianId;// 申请提现id
	private String tixianTime;// 提现时间
	private String tixianState;// 提现状态
	private String actualDrawAmount;// 实际提现金额
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankBranchName() {
		return bankBranchName;
	}

	public void setBankBranchName(String bankBranchName) {
		this.bankBranchName = bankBranchName;
	}

	public String getBankNum() {
		return bankNum;
	}

	public void setBankNum(String bankNum) {
		this.bankNum = bankNum;
	}

	public String getCashAmount() {
		return cashAmount;
	}

	public void setCashAmount(String cashAmount) {
		this.cashAmount = cashAmount;
	}

	public String getIsUseCoupons() {
		return isUseCoupons;
	}

	public void setIsUseCoupons(String isUseCoupons) {
		this.isUseCoupons = isUseCoupons;
	}

	public String getCouponsCount() {
		return couponsCount;
	}

	public void setCouponsCount(String couponsCount) {
		this.couponsCount = couponsCount;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes show up in this bean. It
	 * is null if never set.
	 */
	public ArrayList<String> getTdIds() {
		return tdIds;
	}

	/**
	 * Keeps the caller's list by reference, so later edits to that list are visible through
	 * getTdIds.
	 */
	public void setTdIds(ArrayList<String> tdIds) {
		this.tdIds = tdIds;
	}

	public String getServiceCost() {
		return serviceCost;
	}

	public void setServiceCost(String serviceCost) {
		this.serviceCost = serviceCost;
	}

	public BigDecimal getSelectAmount() {
		return selectAmount;
	}

	public void setSelectAmount(BigDecimal selectAmount) {
		this.selectAmount = selectAmount;
	}

	public String getTianxianId() {
		return tianxianId;
	}

	public void setTianxianId(String tianxianId) {
		this.tianxianId = tianxianId;
	}

	public String getTixianTime() {
		return tixianTime;
	}

	public void setTixianTime(String tixianTime) {
		this.tixianTime = tixianTime;
	}

	public String getTixianState() {
		return tixianState;
	}

	public void setTixianState(String tixianState) {
		this.tixianState = tixianState;
	}

	public String getActualDrawAmount() {
		return actualDrawAmount;
	}

	public void setActualDrawAmount(String actualDrawAmount) {
		this.actualDrawAmount = actualDrawAmount;
	}

}
