/*
 * One flat pavilion record; isselect is a primitive boolean, false until set.
 */
package com.wp.common.networkrequest.bean;

public class KeBean extends BaseBean {
    public String pavilionId;
    public String pavilionName;
    public String switchType;
    public String pavilionImgUrl;
    public String type;
    public String h5;// 1:开启 0：未开启

    public boolean isselect;
}
