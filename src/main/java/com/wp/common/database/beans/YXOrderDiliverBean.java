/*
 * One cloneable bean used in three roles: courier company, shipment and tracking record. Each role
 * uses its own subset of the fields. A shipment holds the chosen company in diliverBean, and
 * setDiliverBean copies that company's code and name onto the shipment.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.util.ArrayList;

/**
 * 物流：快递公司（isCommon "1"常用）、发货单（diliverBean为所选快递公司）、物流跟踪记录
 */
public class YXOrderDiliverBean extends BaseResponseBean implements Cloneable {

    private static final long serialVersionUID = 1L;

    private String companyName;
    private String companyCode;
    private String isCommon;
    private String phoneNumber;
    private String expressNumber;
    private String expressPerson;
    private String expressPhone;
    private String expressType;
    private String expressTime;
    private String time;
    private String context;
    private String userId;
    private String orderId;
    /**
     * Raw ArrayList, so element types are not checked at compile time.
     */
    private ArrayList kuaidiList;
    private YXOrderDiliverBean diliverBean;

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getIsCommon() {
        return isCommon;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public String getExpressPerson() {
        return expressPerson;
    }

    public void setExpressPerson(String expressPerson) {
        this.expressPerson = expressPerson;
    }

    public String getExpressPhone() {
        return expressPhone;
    }

    public void setExpressPhone(String expressPhone) {
        this.expressPhone = expressPhone;
    }

    public String getExpressType() {
        return expressType;
    }

    public String getExpressTime() {
        return expressTime;
    }

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setKuaidiList(ArrayList kuaidiList) {
        this.kuaidiList = kuaidiList;
    }

    public YXOrderDiliverBean getDiliverBean() {
        return diliverBean;
    }

    /** The courier picked for this parcel; its code and name become the parcel's company. */
    public void setDiliverBean(YXOrderDiliverBean diliverBean) {
        this.diliverBean = diliverBean;
        if (diliverBean != null) {
            // The chained assignment gives expressType and companyCode the same code; a null
            // argument clears diliverBean but leaves the copied code and name as they were.
            expressType = companyCode = diliverBean.getCompanyCode();
            companyName = diliverBean.getCompanyName();
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field by field, so the copy shares kuaidiList and diliverBean with
        // the original.
        return super.clone();
    }
}
