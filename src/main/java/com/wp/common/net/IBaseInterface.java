/*
 * Builds and dispatches HTTP requests for subclasses, which implement requestHttp and requestHttps
 * and call the request overloads. Every overload ends in the nine-argument form. That form gets a
 * fresh RequestTask for the request type from initTask, merges the caller's headers with login and
 * client headers from initHeaders, and builds an Apache HttpPost, HttpGet or HttpPut to execute
 * along with the optional requestData. Because the tasks map ties each type to its latest task,
 * issuing the same type again cancels the pending task. Static helpers derive password hashes and
 * request signatures and fill REST path placeholders.
 */
package com.wp.common.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.wp.common.common.Constants;
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfCipher;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.core.http.RequestCallBack;
import com.wp.common.net.core.http.RequestTask;
import com.wp.common.net.core.http.TokenCallBack;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;

@SuppressLint("SimpleDateFormat")
public abstract class IBaseInterface {

    /**
     * These method selectors are compared in request. Any other value builds no HTTP request, so
     * the task is created and stored but never executed.
     */
    protected static final int POST = 0;
    protected static final int GET = 1;
    protected static final int PUT = 2;
    public static final String UPLOAD_FILE_PATH = "uploadFilePath";

    /**
     * Keyed by request type and owned by this instance. It holds the most recently started task
     * for each type, so initTask can cancel that task when the same type is requested again.
     */
    private SparseArray<RequestTask> tasks = new SparseArray<RequestTask>();

    /**
     * When isRequest is false, no network request is built; the task runs with an empty argument
     * instead.
     */
    protected void request(final Context context, RequestCallBack callBack, int type, String url, String body, int method,
            boolean isRequest) {
        request(context, callBack, type, url, body, method, null, null, null, isRequest);
    }

    protected void request(final Context context, RequestCallBack callBack, int type, String url, String body, int method,
            String requestData) {
        request(context, callBack, type, url, body, method, null, null, requestData, true);
    }

    protected void request(Context context, RequestCallBack callBack, int type, String url, 
            String body, int method, String header, String sign) {
        request(context, callBack, type, url, body, method, header, sign, null, true);
    }

    protected void request(Context context, RequestCallBack callBack, int type, String url, String body, int method,
            HashMap<String, String> headers) {
        request(context, callBack, type, url, body, method, headers, null, true);
    }

    protected void request(Context context, RequestCallBack callBack, int type, String url, String body, int method,
            String header, String sign, String requestData) {
        request(context, callBack, type, url, body, method, header, sign, requestData, true);
    }

    /**
     * The shorter overloads pass null for header, which creates a null key in the map. That key is
     * skipped by the TextUtils.isEmpty check when headers are copied onto the request.
     */
    protected void request(Context context, RequestCallBack callBack, int type, String url, 
            String body, int method, String header, 
            String headerValue, String requestData, boolean isRequest) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(header, headerValue);
        request(context, callBack, type, url, body, method, headers, requestData, isRequest);
    }

    protected void request(Context context, RequestCallBack callBack, int type, String url, String body, int method,
            HashMap<String, String> headers, String requestData, boolean isRequest) {
        // The task is created before the isRequest check, so even a call that makes no network
        // request cancels any pending task of the same type.
        RequestTask requestTask = initTask(context, callBack, type);
        if (!isRequest) {
            // No headers are built on this path, and the task receives an empty string instead of
            // an HTTP request.
            requestTask.execute("");
        } else {
            // initHeaders writes its own keys after the caller's entries, so it wins on any name
            // both supply.
            HashMap<String, String> map = initHeaders(context, headers);
            LogActs.i("body-->>" + body);

            if (method == POST) {
                LogActs.i("method-->>POST");
                HttpPost httpPost = new HttpPost(url);
                // An empty or null body leaves the POST without an entity rather than sending an
                // empty one.
                if (!TextUtils.isEmpty(body)) {
                    try {
                        StringEntity entity = new StringEntity(body, "UTF-8");
                        httpPost.setEntity(entity);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                
                if(map!= null){
                	Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, String> ent = iter.next();
                        String key = ent.getKey();
                        if (!TextUtils.isEmpty(key)) {
                        	httpPost.setHeader(key, ent.getValue());
                        }
                    }
                    
                }
                // requestData is handed to the task beside the request object rather than being
                // sent as part of it.
                requestTask.execute(httpPost, requestData);
            } else if (method == GET) {
                LogActs.i("method-->>GET");
                if (!TextUtils.isEmpty(body)) {
                    url = appendURLData(url, body);
                }
                HttpGet httpGet = new HttpGet(url);
                if (map != null) {
                	Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, String> ent = iter.next();
                        String key = ent.getKey();
                        if (!TextUtils.isEmpty(key)) {
                        	httpGet.setHeader(key, ent.getValue());
                        }
                    }
                }
                requestTask.execute(httpGet, requestData);
            } else if (method == PUT) {
                LogActs.i("method-->>PUT");
                HttpPut httpPut = new HttpPut(url);
                if (!TextUtils.isEmpty(body)) {
                    try {
                        StringEntity entity = new StringEntity(body, "UTF-8");
                        httpPut.setEntity(entity);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if(map!= null){
                	Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, String> ent = iter.next();
                        String key = ent.getKey();
                        if (!TextUtils.isEmpty(key)) {
                        	httpPut.setHeader(key, ent.getValue());
                        }
                    }
                    
                }
                requestTask.execute(httpPut, requestData);
            }
        }
    }

    /**
     * When a map is given, it is modified and returned rather than copied. userID and token stay
     * empty strings unless a UserDbManager exists and ToolOfSafe.isLogin accepts the stored login
     * bean. The remaining x-s-* values are constants or blank, except the version and the
     * timestamp.
     */
    private HashMap<String, String> initHeaders(Context context, HashMap<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        
        String userID = "";
        String token = "";
        UserDbManager userDbManager = UserDbManager.instance(context);
        if (userDbManager != null) {
            YXUserBean userBean = userDbManager.queryLoginBean();
            ToolOfSafe toolOfSafe = new ToolOfSafe(null);
            if (toolOfSafe.isLogin(userBean)) {
                userID = "" + userBean.getUserId();
                token = userBean.getAccessToken();
            }
        }
        headers.put("x-s-userID", userID);
        headers.put("x-s-token", token);
        int versionCode = 1;
        try {
            versionCode = Constants.APP_VERSION;
        } catch (Exception e) {
            e.printStackTrace();
        }
        headers.put("x-s-clientVersion", "" + versionCode);
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // gives local time as 14 digits, from year down to seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        headers.put("x-s-timestamp", sdf.format(new Date()));
        headers.put("x-s-deviceType", "1");
        headers.put("x-s-password", "");
        headers.put("x-s-security", "");
        headers.put("x-s-userAgent", "");
        headers.put("x-s-loginName", "");
        
        headers.put("phone-type", "android");
        return headers;
    }

    /**
     * If a task for this type already exists, it is cancelled. Otherwise a TokenCallBack gets
     * addRealNum, which therefore happens only the first time this instance sees the type, since
     * entries are only ever replaced. The new task then takes the slot, so the map holds at most
     * one task per type.
     */
    private RequestTask initTask(Context context, RequestCallBack callBack, int type) {
        RequestTask requestTask = tasks.get(type);
        TokenCallBack tokenBack = null;
        if (callBack instanceof TokenCallBack) {
            tokenBack = (TokenCallBack) callBack;
        }
        if (requestTask != null) {
            requestTask.cancel(true);
        } else {
            if (tokenBack != null) {
                tokenBack.addRealNum(type);
            }
        }
        // The RequestTask constructor is chosen by whether a context is available.
        if (context == null) {
            requestTask = new RequestTask(null, false);
        } else {
            requestTask = new RequestTask(context, null, false);
        }
        requestTask.setType(type);
        requestTask.setCallBack(callBack);
        tasks.put(type, requestTask);
        return requestTask;
    }

    private String appendURLData(String url, String data) {
        if (data != null) {
            if (url.endsWith("?")) {
                url += data;
            } else {
                url += '?' + data;
            }
        }
        return url;
    }

    public abstract void requestHttp(final Context context, RequestCallBack callBack, int type, Object... params);

    public abstract void requestHttps(final Context context, RequestCallBack callBack, int type, Object... params);

    public static String createPassword(final String userName, final String password) {
        /* md5(md5(userName).substring(0,10)+password) */
        String bottom = ToolOfCipher.encodeMD5(userName, "UTF-8").substring(0, 10);
        return ToolOfCipher.encodeMD5(bottom + password, "UTF-8");
    }
    
    /**
     * 创建签名算法：
     * 先对 body + "key=" + token 做一次md5加密并转为大写字符串，
     * 再对 body + md5签名 做sha1加密
     * @param body
     * @param token
     * @return
     */
    public static String createSign(String body, String token) {
    	// For body {"a":1} and token t, the MD5 input is {"a":1}key=t, with no separator. The
    	// SHA-1 input is {"a":1} followed by the uppercased MD5 string.
    	String key = "key=" + token;
        String convertJSONString = body + key;
        String md5Sign = ToolOfCipher.encodeMD5(convertJSONString, "UTF-8").toUpperCase();
        String resultString = body + md5Sign ;
        return ToolOfCipher.encodeSHA1(resultString);
    }

    /**
     * Each {...} group is matched non-greedily and becomes %s, so "/user/{id}/order/{oid}" with 5
     * and 7 gives "/user/5/order/7". Supplying fewer arguments than placeholders makes
     * String.format throw.
     */
    public static String rest2Url(String url, Object... objects) {
        url = url.replaceAll("\\{(.+?)\\}", "%s");
        return String.format(url, objects);
    }
    
    /**
     * Only as many placeholders as there are arguments are replaced, leftmost first:
     * "/a/{x}/b/{y}" with "1" gives "/a/1/b/{y}", with the later braces kept literally.
     */
    public static String rest2UrlSome(String url, Object... objects) {
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                url = url.replaceFirst("\\{(.+?)\\}", "%s");
            }
        }
        return String.format(url, objects);
    }

	/**
	 * A null argument returns null, and any non-String object throws ClassCastException.
	 */
	public String parseObj(Object obj) {
		return (String) obj;
	}
}
