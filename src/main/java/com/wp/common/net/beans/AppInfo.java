/*
 * Latest-version info from the server: version code and name, download address, descriptions and
 * update type. Only updateDescription and updateType lack setters.
 */
package com.wp.common.net.beans;

import com.wp.common.net.BaseResponseBean;

/**
 * 启动时查询的最新版本信息，updateType为"2"时强制升级
 */
public class AppInfo extends BaseResponseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Integer, so it is null when the server leaves it out; compare it against the installed
     * version only after a null check.
     */
    private Integer versionCode;
    private String versionName;
    private String downUrl;
    private String desc;
    private String updateDescription;
    /**
     * Compared as a String, e.g. "2" rather than the number 2.
     */
    private String updateType;

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public String getUpdateType() {
        return updateType;
    }
}
