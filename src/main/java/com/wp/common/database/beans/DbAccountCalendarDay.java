/*
 * Holds one day's cash-back summary and turns a JSON array of such days into a map keyed by the
 * date string. jsonToBeans parses the array and builds one instance per element through
 * jsonToBean, which reads amount, fDate and num with inherited helpers. Each instance is then
 * filed under its fDate.
 */
package com.wp.common.database.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbAccountCalendarDay extends BaseResponseBean implements Serializable {
    private static final long serialVersionUID = 7787526290217146238L;
    /**
     * 日返现总额金额
     */
    private BigDecimal amount;
    /**
     * 日期yyyy-MM-dd
     */
    private String fDate;
    /**
     * 返现的总笔数
     */
    private Integer num;

    /**
     * Not read by jsonToBean, so it stays null unless setKey is called.
     */
    private String key;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getfDate() {
        return fDate;
    }

    public void setfDate(String fDate) {
        this.fDate = fDate;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    @Override
    public void jsonToBean(JSONObject jsonObject) {
        this.amount = jsonGetBigDecimal(jsonObject, "amount");
        this.fDate = jsonGetString(jsonObject, "fDate");
        this.num = jsonGetInteger(jsonObject, "num");
    }

    /**
     * Returns a new map on every call, empty for null or empty input. If the text is not a JSON
     * array, the exception is printed and the empty map is returned.
     */
    public static HashMap<String, DbAccountCalendarDay> jsonToBeans(String dat) {
        HashMap<String, DbAccountCalendarDay> calendarBeans = new HashMap<String, DbAccountCalendarDay>();
        if (!TextUtils.isEmpty(dat)) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(dat);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    DbAccountCalendarDay dayBean = new DbAccountCalendarDay();
                    dayBean.jsonToBean(obj);
                    // Two elements with the same fDate keep only the later one. A null fDate is a
                    // legal HashMap key, so all such days collapse into one entry.
                    calendarBeans.put(dayBean.getfDate(), dayBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return calendarBeans;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
