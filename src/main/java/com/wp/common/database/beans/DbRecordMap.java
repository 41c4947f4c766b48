/*
 * Plain holder for thirteen String fields of a provider's filing record, each reached only through
 * a plain getter and setter. It extends nothing, implements no serialization and parses no JSON,
 * so values come in solely through setters and every unset field reads as null. It shares the
 * provider, leader, scope, place and depot fields with DbManagMap, with record-specific number,
 * date, postcode, phone, department and image fields in place of the site-specific ones.
 */
package com.wp.common.database.beans;

public class DbRecordMap {

    private String providerId;//服务商的主键
    private String recordId;//备案说明表主键
    private String recordNumber;//备案表编号
    private String companyLeader;//企业负责人
    private String manageScopeName;//经营范围
    /**
     * Code and display name are independent fields; updating one never updates the other.
     */
    private String manageScope;//经营范围编码
    /**
     * Kept as an unparsed string, and no date format is checked.
     */
    private String recordDate;//填写日期
    private String postcode;//邮编
    private String contactPhone;//联系电话
    private String recordDepartment;//填报部门
    private String managePlace;//主要经营场所
    private String depotAddress;//库房地址
    /**
     * Stored and returned as the joined string. This class never splits on or inserts the
     * separator, so a path that itself contains it would be ambiguous.
     */
    private String recordImg;//多个图片间用"#"拼接

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getRecordNumber() {
        return recordNumber;
    }

    public void setRecordNumber(String recordNumber) {
        this.recordNumber = recordNumber;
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

    public String getCompanyLeader() {
        return companyLeader;
    }

    public void setCompanyLeader(String companyLeader) {
        this.companyLeader = companyLeader;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getRecordDepartment() {
        return recordDepartment;
    }

    public void setRecordDepartment(String recordDepartment) {
        this.recordDepartment = recordDepartment;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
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

    public String getRecordImg() {
        return recordImg;
    }

    public void setRecordImg(String recordImg) {
        this.recordImg = recordImg;
    }
}
