/*
 * Serializable bean for a banner or notice with picture, link, text and type. The one-argument
 * constructor makes a bare named item for use as a label.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

/**
 * 轮播图、公告；也用作只有名称的标签
 */
public class DbXBBannerBean extends BaseResponseBean {

    private static final long serialVersionUID = 1L;

    private String bannerId;
    private String picUrl;
    private String url;
    private String content;
    private String type;
    private String namme;

    public String getBannerId() {
        return bannerId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getNamme() {
        return namme;
    }

    public DbXBBannerBean() {
    }

    /**
     * Sets only namme; every other field stays null.
     */
    public DbXBBannerBean(String namme) {
        this.namme = namme;
    }
}
