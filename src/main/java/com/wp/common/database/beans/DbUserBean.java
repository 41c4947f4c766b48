/*
 * Holds a user's identity, credentials and account flags, and derives a masked display name from
 * the stored user name. Apart from getStarUserName every member is a plain field accessor with no
 * validation, so tokens, expiry and dates are whatever the caller set.
 */
package com.wp.common.database.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户的基本信息
 **/

public class DbUserBean extends BaseResponseBean implements Serializable {

    /**
     * Fixed stream version so serialized copies stay readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -2882509218971589788L;

    private Integer fUid;
    private String cellphone;
    private String fPasswd;
    private String fToken;
    private String gestureCode;
    /**
     * Stored as given; no method here compares it with the current time.
     */
    private Date fTokenExptime;
    private String userName;
    private Date date;
    private Boolean payPsdFlag;//是否开通支付密码
    private String invitUrl;//分享邀请的路径

    public Integer getfUid() {
        return fUid;
    }

    public void setfUid(Integer fUid) {
        this.fUid = fUid;
    }

    public String getfToken() {
        return fToken;
    }

    public void setfToken(String fToken) {
        this.fToken = fToken;
    }

    public Date getfTokenExptime() {
        return fTokenExptime;
    }

    public void setfTokenExptime(Date fTokenExptime) {
        this.fTokenExptime = fTokenExptime;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Masks the middle of the name by length. Longer than 8 keeps two characters at each end, 3 to
     * 8 keeps one at each end, and 1 or 2 keeps the whole name before the stars. Examples:
     * "abcdefghij" gives "ab**ij", "abcd" gives "a**d" and "ab" gives "ab**"; a null or empty name
     * gives just "**".
     */
    public String getStarUserName() {
        String first = "";
        String last = "";
        if (!TextUtils.isEmpty(userName)){
            int len = userName.length();
            if (len > 8){
                first =  userName.substring(0,2);
                last =userName.substring(len-2,len);
            }else if (userName.length() > 2){
                first =  userName.substring(0,1);
                last =userName.substring(len-1,len);
            }else{
                first = userName;
            }
        }
        return first + "**" + last;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGestureCode() {
        return gestureCode;
    }

    public void setGestureCode(String gestureCode) {
        this.gestureCode = gestureCode;
    }

    public String getfPasswd() {
        return fPasswd;
    }

    public void setfPasswd(String fPasswd) {
        this.fPasswd = fPasswd;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Boolean getPayPsdFlag() {
        return payPsdFlag;
    }

    public void setPayPsdFlag(Boolean payPsdFlag) {
        this.payPsdFlag = payPsdFlag;
    }

    public String getInvitUrl() {
        return invitUrl;
    }

    public void setInvitUrl(String invitUrl) {
        this.invitUrl = invitUrl;
    }
}
