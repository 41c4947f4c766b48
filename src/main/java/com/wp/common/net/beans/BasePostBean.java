/*
 * One flat holder for the parameters of many different requests. Callers create an instance, set
 * only the fields a given request needs, and the rest stay null. Most fields are write-only, with
 * getters only for phone, goodsId, passWord and number. The Context constructor additionally fills
 * versionCode from the installed app.
 */
package com.wp.common.net.beans;

import android.content.Context;

import com.wp.common.common.ToolOfString;
import com.wp.common.net.BaseResponseBean;

import java.util.ArrayList;

/**
 * 请求参数：以beanToGson()转为请求体，字段名即json的键，未设置的字段不发送
 */
public class BasePostBean extends BaseResponseBean {

    private static final long serialVersionUID = 1L;

    /** 部分接口要求小写t的token字段 */
    public String accesstoken;

    private String userId;
    private String phone;
    private String file;
    /**
     * Set through setAccessToken; independent of the public lowercase field above.
     */
    private String accessToken;
    /**
     * goodsID and goodsId are distinct fields with distinct keys, so set the one the target
     * endpoint reads.
     */
    private String goodsID;
    private String goodsId;
    private String baoDanId;
    private String type;
    private String parentId;
    private String verifyCodeType;
    private String pavilionId;
    private String goodNumber;
    private String passWord;
    private String questionsRelateID;
    private String goodsBrandId;
    private String messageType;
    private String orderId;
    private String orderType;
    private String reviewResult;
    private String isCollect;
    private String mode;
    private String isAttract;
    private String integType;
    private String questionsAsk;
    private String recordID;
    private String goodsNameId;
    private String smsCode;
    private String recommendedPhone;
    private String reason;
    private String stateType;
    /**
     * A String, not a boolean, so callers pass the exact text the endpoint expects.
     */
    private String isEmpty;
    private String number;
    private String classOne;
    private String classTwo;
    private String classThree;
    private String verifyCode;
    private String goodsName;
    private String tianxianId;
    private String dataKey;
    private String leaveMessage;
    private String companyCode;
    private String kuaidiDanHao;
    private String priceType;
    private String messageId;
    /**
     * Field names are the keys; the spelling cancalReason must stay as it is to match.
     */
    private String cancalReason;
    private String content;
    private String provinceId;
    private String cityId;
    private String bugContent;
    private String askPerson;
    /**
     * Filled only by the Context constructor or setVersionCode, and kept as a String.
     */
    private String versionCode;
    /**
     * Boxed so an unset page stays null, while the int setters always store a value; once set, a
     * field cannot be cleared back to null through this class.
     */
    private Integer pageSize;
    private Integer pagePos;
    /**
     * The setters store the caller's list itself without copying, so later changes to that list
     * show up in this bean.
     */
    private ArrayList<String> tagIdList;
    private ArrayList<String> tagIdList2;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setBaoDanId(String baoDanId) {
        this.baoDanId = baoDanId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setVerifyCodeType(String verifyCodeType) {
        this.verifyCodeType = verifyCodeType;
    }

    public void setPavilionId(String pavilionId) {
        this.pavilionId = pavilionId;
    }

    public void setGoodNumber(String goodNumber) {
        this.goodNumber = goodNumber;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setQuestionsRelateID(String questionsRelateID) {
        this.questionsRelateID = questionsRelateID;
    }

    public void setGoodsBrandId(String goodsBrandId) {
        this.goodsBrandId = goodsBrandId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setReviewResult(String reviewResult) {
        this.reviewResult = reviewResult;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setIsAttract(String isAttract) {
        this.isAttract = isAttract;
    }

    public void setIntegType(String integType) {
        this.integType = integType;
    }

    public void setQuestionsAsk(String questionsAsk) {
        this.questionsAsk = questionsAsk;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public void setGoodsNameId(String goodsNameId) {
        this.goodsNameId = goodsNameId;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setRecommendedPhone(String recommendedPhone) {
        this.recommendedPhone = recommendedPhone;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public void setIsEmpty(String isEmpty) {
        this.isEmpty = isEmpty;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setClassOne(String classOne) {
        this.classOne = classOne;
    }

    public void setClassTwo(String classTwo) {
        this.classTwo = classTwo;
    }

    public void setClassThree(String classThree) {
        this.classThree = classThree;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setTianxianId(String tianxianId) {
        this.tianxianId = tianxianId;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setKuaidiDanHao(String kuaidiDanHao) {
        this.kuaidiDanHao = kuaidiDanHao;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setCancalReason(String cancalReason) {
        this.cancalReason = cancalReason;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setBugContent(String bugContent) {
        this.bugContent = bugContent;
    }

    public void setAskPerson(String askPerson) {
        this.askPerson = askPerson;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setTagIdList(ArrayList<String> tagIdList) {
        this.tagIdList = tagIdList;
    }

    public void setTagIdList2(ArrayList<String> tagIdList2) {
        this.tagIdList2 = tagIdList2;
    }

    /**
     * The int is autoboxed into the Integer field; 0 is stored as a real value, not as unset.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    /**
     * Leaves every field null, including versionCode.
     */
    public BasePostBean() {
    }

    /**
     * 登录、注册时带上客户端版本
     */
    public BasePostBean(Context context) {
        // Stores whatever version String ToolOfString returns for this context.
        this.versionCode = ToolOfString.getVersion(context);
    }
}
