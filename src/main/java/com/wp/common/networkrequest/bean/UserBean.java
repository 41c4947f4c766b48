/*
 * Profile record read through getters only, with every field held as a String. Values such as
 * state, isSign and isConsumable must be compared as text, e.g. "0".
 */
package com.wp.common.networkrequest.bean;

/**
 * 个人信息（PersonIndex），保存为"userinfobean"。
 * state：0未认证 1审核中 2、5已认证 3被驳回 4变更审核中 6变更被驳回；isSign "0"今天未签到；isConsumable "0"不显示耗材
 */
public class UserBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String state;
    private String contractState;
    private String applyType;
    private String phone;
    private String userHeadPhotoUrl;
    private String nickName;
    private String takePerson;
    private String takePhone;
    private String userAddress;
    /**
     * PushUtil uses this as the push alias; null or empty makes it clear the alias and tags.
     */
    private String userId;
    private String isSign;
    private String signInteg;
    /**
     * A String, so it must be parsed before any arithmetic.
     */
    private String points;
    private String isConsumable;

    public String getState() {
        return state;
    }

    public String getContractState() {
        return contractState;
    }

    public String getApplyType() {
        return applyType;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserHeadPhotoUrl() {
        return userHeadPhotoUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTakePerson() {
        return takePerson;
    }

    public String getTakePhone() {
        return takePhone;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getUserId() {
        return userId;
    }

    public String getIsSign() {
        return isSign;
    }

    public String getSignInteg() {
        return signInteg;
    }

    public String getPoints() {
        return points;
    }

    public String getIsConsumable() {
        return isConsumable;
    }
}
