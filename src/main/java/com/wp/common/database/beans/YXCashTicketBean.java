/*
 * One cash-ticket entry with id, time, amount, type code and form number, all as strings, plus a
 * title derived from the type code.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

public class YXCashTicketBean extends BaseResponseBean {

    private static final long serialVersionUID = -104063312594706340L;

    private String id;
    private String time;
    private String money;
    private String title;
    private String type;
    private String baoDanNum;//表单编号

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Recomputes the title from type on every call and stores it, so a value given to setTitle is
     * replaced the next time this runs. Codes "0" to "4" map to five fixed labels; for example,
     * "3" maps to the balance-withdrawal label. Any other code, including null, gets the catch-all
     * label.
     */
    public String getTitle() {
        if ("0".equals(type)) {
            title = "订单提成";
        } else if ("1".equals(type)) {
            title = "创业基金激活";
        } else if ("2".equals(type)) {
            title = "平台补贴";
        } else if ("3".equals(type)) {
            title = "余额提现";
        } else if ("4".equals(type)) {
            title = "积分兑换现金";
        } else {
            title = "其他";
        }

        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBaoDanNum() {
        return baoDanNum;
    }

    public void setBaoDanNum(String baoDanNum) {
        this.baoDanNum = baoDanNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
