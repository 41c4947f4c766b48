/*
 * Describes launch images as a picture path and a target URL, and builds a list of them from a
 * JSON array string. jsonToBeans creates one instance per array element and passes each element to
 * jsonToBean in array order.
 */
package com.wp.common.database.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动图片的描述
 **/

public class DbXBAppStartBean extends BaseResponseBean {

    private String fPicPath;
    private String fUrl;

    public String getfPicPath() {
        return fPicPath;
    }

    public void setfPicPath(String fPicPath) {
        this.fPicPath = fPicPath;
    }

    public String getfUrl() {
        return fUrl;
    }

    public void setfUrl(String fUrl) {
        this.fUrl = fUrl;
    }

    @Override
    public void jsonToBean(JSONObject jsonObject) {
    }

    /**
     * Returns a new list whose order matches the array order. The list is empty when the text is
     * null or empty, or when it cannot be parsed as an array, in which case the exception is
     * printed.
     */
    public static ArrayList<DbXBAppStartBean> jsonToBeans(String dat) {
        ArrayList<DbXBAppStartBean> beans = new ArrayList<DbXBAppStartBean>();
        if (!TextUtils.isEmpty(dat)) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(dat);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    DbXBAppStartBean startBean = new DbXBAppStartBean();
                    startBean.jsonToBean(obj);
                    beans.add(startBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return beans;
    }
}
