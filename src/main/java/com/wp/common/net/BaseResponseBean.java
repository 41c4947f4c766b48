/*
 * Base for beans that carry server replies, offering two decoding paths: Gson reflection through
 * gsonToBean and gsonToBeans, and hand-written field reads through jsonToBean, which subclasses
 * override. One shared Gson instance with HTML escaping turned off handles all serializing and
 * parsing. The static jsonGet helpers return null when a key is absent, holds JSON null or cannot
 * be converted, printing the exception instead of throwing, so subclasses can copy fields one by
 * one without try blocks. The one-argument gsonToBean and gsonToBeans also catch parse failures
 * and fall back to this bean or an empty list.
 */
package com.wp.common.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponseBean implements Serializable {

    private static final long serialVersionUID = -9072594714634079302L;
    /**
     * Shared by every bean and every static helper; besides =, characters such as <, > and & are
     * also written literally instead of as unicode escapes.
     */
    public static Gson gson = new GsonBuilder().disableHtmlEscaping()//关闭对于特殊字符的转移（例如 = 符合）
                                               .create();
    /**
     * These base fields appear in every subclass's Gson output and are filled by gsonToBean, but
     * no jsonToBean shown here sets them.
     */
    private Integer orderIndex;
    private String partid;
    private String data2;
    private String data3;
    private String keyId;

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public String getData3() {
        return data3;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getPartid() {
        return partid;
    }

    public void setPartid(String partid) {
        this.partid = partid;
    }

    /**
     * Serializes any object, not only beans, with the shared Gson configuration.
     */
    public static String beanToGson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Gson uses the runtime class of this, so the fields of the subclass are included as well as
     * the base fields.
     */
    public String beanToGson() {
        return gson.toJson(this);
    }

    /** 转成JSON，子类可只输出部分字段 */
    public String beanToJson() {
        return beanToGson();
    }

    /**
     * Builds a new instance of the runtime subclass and never changes this object. Null or empty
     * text is parsed as {}, giving a fresh bean with no values from the reply. On a parse error
     * this same instance is returned unchanged.
     */
    public BaseResponseBean gsonToBean(String jsonDat) {
        BaseResponseBean bean = this;
        try {
            if (TextUtils.isEmpty(jsonDat)) {
                jsonDat = "{}";
            }
            bean = gson.fromJson(jsonDat, getClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 获得某个key对应的bean
     *
     * @param jsonDat
     * @param key
     * @return
     */
    public BaseResponseBean gsonToBean(String jsonDat, String key) {
        // Starts empty, so text that is not a JSON object, or that lacks the key, still reaches
        // the Gson call below. Unlike the one-argument form, a Gson failure here propagates to the
        // caller.
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonDat);
            data = jsonGetString(jsonObject, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gson.fromJson(data, getClass());
    }

    /**
     * Has no error handling; clazz alone decides the result type, and the caller must cast.
     */
    public static Object gsonToBean(String jsonDat, Class<?> clazz) {
        return gson.fromJson(jsonDat, clazz);
    }

    /**
     * typeOfT must describe a list type, for example a TypeToken of ArrayList of a subclass,
     * because the Gson result is assigned without a check. With an empty key the whole text is
     * parsed as the array; with a key, the array is read from that field of an enclosing object.
     * Empty input, a parse error, a missing key or JSON null all yield an empty list, never null.
     */
    public static ArrayList<BaseResponseBean> gsonToBeans(Type typeOfT, String jsonDat, String key) {
        String data = jsonDat;
        ArrayList<BaseResponseBean> result = new ArrayList<BaseResponseBean>();
        if (!TextUtils.isEmpty(jsonDat)) {
            try {
                if (!TextUtils.isEmpty(key)) {
                    JSONObject jsonObject = new JSONObject(jsonDat);
                    data = jsonGetString(jsonObject, key);
                }
                ArrayList<BaseResponseBean> result0 = gson.fromJson(data, typeOfT);
                if (null != result0) {
                    result = result0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * jsonToJavaBean(将jsonObject对象转换为javabean对象)
     *
     * @param jsonObject
     */
    public void jsonToBean(JSONObject jsonObject) {

    }

    /**
     * Null text is ignored, and text that is not a JSON object is printed and ignored, so the bean
     * stays unchanged in both cases. Otherwise the call dispatches to the subclass override, which
     * is how BaseNetBean gets filled.
     */
    public void jsonToBean(String json) {
        if (null != json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                this.jsonToBean(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The has and isNull checks make an absent key and an explicit JSON null both come back as
     * null. A present value is returned raw, whether it is a nested JSONObject, a JSONArray, a
     * String or a boxed number.
     */
    public static Object jsonGetObject(JSONObject jsonObject, String name) {
        Object result = null;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                result = jsonObject.get(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * A value that is present but is not an array is caught here and also yields null.
     */
    public static JSONArray jsonGetJSONArray(JSONObject jsonObject, String name) {
        JSONArray result = null;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                result = jsonObject.getJSONArray(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 从jsonObject对象中获取name对应的字符串，如果没有name或者name的值是null 则返回null
     *
     * @param name 对应于json得key值
     */
    public static String jsonGetString(JSONObject jsonObject, String name) {
        String result = null;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                // Any conversion failure is printed and gives null, so callers cannot tell a bad
                // value from a missing key.
                result = jsonObject.getString(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 从jsonObject对象中获取name对应的数组，如果没有name或者name的值是null 则返回null
     *
     * @param name 对应于json得key值
     */
    public static String[] jsonGetStringArray(JSONObject jsonObject, String name) {
        String[] result = null;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                Object obj = jsonObject.get(name);
                if (JSONObject.NULL != obj) {
                    JSONArray jsonArray = jsonObject.getJSONArray(name);

                    int len = jsonArray.length();
                    // An empty JSON array produces a zero-length String[] rather than null. A
                    // value that is not an array fails in getJSONArray and returns null.
                    if (len >= 0) {
                        result = new String[len];
                        for (int i = 0; i < len; i++) {
                            result[i] = jsonArray.optString(i, "");
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 从jsonObject对象中获取name对应的int值，如果没有name或者name的值是null 则返回null
     *
     * @param name 对应于json得key值
     */
    public static Integer jsonGetInteger(JSONObject jsonObject, String name) {
        Integer result = null;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                // getInt converts numbers with intValue, so a fractional value such as 3.9 is
                // truncated to 3 instead of being rejected.
                result = Integer.valueOf(jsonObject.getInt(name));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 从jsonObject对象中获取name对应的long值，如果没有name或者name的值是null 则返回null
     *
     * @param name 对应于json得key值
     */
    public static Long jsonGetLong(JSONObject jsonObject, String name) {
        Long result = null;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                result = Long.valueOf(jsonObject.getLong(name));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 从jsonObject对象中获取name对应的double值，如果没有name或者name的值是null 则返回null
     *
     * @param name 对应于json得key值
     */
    public static Double jsonGetDouble(JSONObject jsonObject, String name) {
        Double result = null;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                result = jsonObject.getDouble(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 从jsonObject对象中获取name对应的BigDecimal值，如果没有name或者name的值是null 则返回null
     *
     * @param name 对应于json得key值
     */
    public static BigDecimal jsonGetBigDecimal(JSONObject jsonObject, String name) {
        BigDecimal result = null;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                // Building the BigDecimal from the text, not from a double, keeps decimal digits
                // such as 0.1 exact. Non-numeric text raises NumberFormatException, which is also
                // caught.
                String resultStr = jsonObject.getString(name);
                result = new BigDecimal(resultStr);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 从jsonObject对象中获取name对应的float值，如果没有name或者name的值是null 则返回null
     *
     * @param name 对应于json得key值
     */
    public static Float jsonGetFloat(JSONObject jsonObject, String name) {
        Float result = null;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                // The double is narrowed to float, so digits beyond about seven significant places
                // are lost.
                result = (float) jsonObject.getDouble(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 从jsonObject对象中获取name对应的boolean值，如果没有name或者name的值是null 则返回null
     *
     * @param name 对应于json得key值
     */
    public static Boolean jsonGetBoolean(JSONObject jsonObject, String name) {
        Boolean result = null;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                result = jsonObject.getBoolean(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * int 型 获取 byte 型数据，如果没有name或者name的值是null 则返回null
     *
     * @param name 对应于json得key值
     */
    public static Byte jsonGetByte(JSONObject jsonObject, String name) {
        Byte result = null;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                // The cast keeps only the low 8 bits: 200 comes back as -56 and 256 as 0.
                result = (byte) jsonObject.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

}
