/*
 * Plain holder for thirteen String fields describing a provider's business site, each exposed
 * through a matching getter and setter with no checks or conversion. Unlike the response beans in
 * this package it extends nothing and has no JSON parsing, so every value arrives only through its
 * setter. Nothing is shared between instances and no call order is required.
 */
package com.wp.common.database.beans;

public class DbManagMap {

    private String manageId;//经营地说明表主键
    private String providerId;//服务商的主键
    private String manageNumber;//经营地编号
    private String companyLeader;//企业负责人(法人)
    private String manageMode;//经营模式
    /**
     * Name and code of the scope are separate fields that this class does not keep consistent;
     * setting one leaves the other unchanged.
     */
    private String manageScopeName;//经营范围
    private String manageScope;//经营范围(编码)
    /**
     * Validity and issue dates are raw strings that this class neither parses nor checks for
     * format, so any date logic has to parse them first.
     */
    private String validityTime;//有效期限
    private String manageSendUnit;//发证单位
    private String manageSendCardDate;//发证日期
    private String managePlace;//主要经营场所
    private String depotAddress;//库房地址
    /**
     * Held as one string, with no splitting or joining done here.
     */
    private String manageImg;//经营地照片

    public String getManageId() {
        return manageId;
    }

    public void setManageId(String manageId) {
        this.manageId = manageId;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getManageNumber() {
        return manageNumber;
    }

    public void setManageNumber(String manageNumber) {
        this.manageNumber = manageNumber;
    }

    public String getCompanyLeader() {
        return companyLeader;
    }

    public void setCompanyLeader(String companyLeader) {
        this.companyLeader = companyLeader;
    }

    public String getManageMode() {
        return manageMode;
    }

    public void setManageMode(String manageMode) {
        this.manageMode = manageMode;
    }

    public String getManageScopeName() {
        return manageScopeName;
    }

    public void setManageScopeName(String manageScopeName) {
        this.manageScopeName = manageScopeName;
    }

    public String getManageScope() {
        return manageScope;
    }

    public void setManageScope(String manageScope) {
        this.manageScope = manageScope;
    }

    public String getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(String validityTime) {
        this.validityTime = validityTime;
    }

    public String getManageSendUnit() {
        return manageSendUnit;
    }

    public void setManageSendUnit(String manageSendUnit) {
        this.manageSendUnit = manageSendUnit;
    }

    public String getManageSendCardDate() {
        return manageSendCardDate;
    }

    public void setManageSendCardDate(String manageSendCardDate) {
        this.manageSendCardDate = manageSendCardDate;
    }

    public String getManagePlace() {
        return managePlace;
    }

    public void setManagePlace(String managePlace) {
        this.managePlace = managePlace;
    }

    public String getDepotAddress() {
        return depotAddress;
    }

    public void setDepotAddress(String depotAddress) {
        this.depotAddress = depotAddress;
    }

    public String getManageImg() {
        return manageImg;
    }

    public void setManageImg(String manageImg) {
        this.manageImg = manageImg;
    }
}
