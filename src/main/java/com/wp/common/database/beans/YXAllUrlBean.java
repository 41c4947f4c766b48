/*
 * Groups eight link strings in one bean derived from BaseResponseBean, each with a plain getter
 * and setter and no validation or defaults. The class itself contains no parsing, only field
 * accessors, so any link never set reads as null.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

public class YXAllUrlBean extends BaseResponseBean {

    private static final long serialVersionUID = 18327665919436867L;
    private String xinpinUrl;
    private String weixiuUrl;
    private String ygdUrl;
    private String xsyUrl;
    private String agentUrl;
    private String factoryUrl;
    private String fenqiUrl;
    /**
     * Stored like the other seven links as an unchecked string; nothing here verifies it is a
     * well-formed URL.
     */
    private String deviceLeaseUrl;//设备租赁链接

    public String getXinpinUrl() {
        return xinpinUrl;
    }

    public void setXinpinUrl(String xinpinUrl) {
        this.xinpinUrl = xinpinUrl;
    }

    public String getWeixiuUrl() {
        return weixiuUrl;
    }

    public void setWeixiuUrl(String weixiuUrl) {
        this.weixiuUrl = weixiuUrl;
    }

    public String getYgdUrl() {
        return ygdUrl;
    }

    public void setYgdUrl(String ygdUrl) {
        this.ygdUrl = ygdUrl;
    }

    public String getXsyUrl() {
        return xsyUrl;
    }

    public void setXsyUrl(String xsyUrl) {
        this.xsyUrl = xsyUrl;
    }

    public String getAgentUrl() {
        return agentUrl;
    }

    public void setAgentUrl(String agentUrl) {
        this.agentUrl = agentUrl;
    }

    public String getFactoryUrl() {
        return factoryUrl;
    }

    public void setFactoryUrl(String factoryUrl) {
        this.factoryUrl = factoryUrl;
    }

    public String getFenqiUrl() {
        return fenqiUrl;
    }

    public void setFenqiUrl(String fenqiUrl) {
        this.fenqiUrl = fenqiUrl;
    }

    public String getDeviceLeaseUrl() {
        return deviceLeaseUrl;
    }

    public void setDeviceLeaseUrl(String deviceLeaseUrl) {
        this.deviceLeaseUrl = deviceLeaseUrl;
    }
}
