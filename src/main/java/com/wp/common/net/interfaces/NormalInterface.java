/*
 * Maps a numeric request code to a fixed endpoint URL and sends one request bean as a JSON POST
 * body through the inherited request method. Callers pass a code constant to requestHttp, which
 * picks the URL and hands off to realR. realR serializes the bean and makes the call, and results
 * reach the given RequestCallBack. getInterfaceKey builds a string key from the class name, a code
 * and a params string.
 */
package com.wp.common.net.interfaces;

import android.content.Context;

import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.IBaseInterface;
import com.wp.common.net.core.http.RequestCallBack;
import com.wp.common.util.LogUtils;

public class NormalInterface extends IBaseInterface {
    /**
     * Joins the simple class name, the code and params with no separator, so code 1 with params
     * "23" and code 12 with params "3" both give NormalInterface123.
     */
    public static String getInterfaceKey(int requestCode, String params) {
        return NormalInterface.class.getSimpleName() + requestCode + params;
    }

    private static final String URL_GET_APPSTART = "https://www.shop.example/medical/SysApp/AppVersion/GetAppVersion.action";
    private static final String URL_ACTION_SAVE = "https://www.shop.example/medical/SysApp/Common/AddStat.action";
    private static final String URL_BANNER_SAVE = "https://www.shop.example/medical/SysApp/Common/ClickBanner.action";

    /**
     * These request codes are the case labels in requestHttp, so each used value must stay
     * distinct or the switch will not compile.
     */
    public static final int TYPE_APPSTART = 0;
    public static final int TYPE_FRESH_VERSION = 1;
    public static final int TYPE_ACTION_SAVE = 4;
    public static final int TYPE_BANNER_SAVE = 5;
    public static final int TYPE_DOWNLOAD = 3000;
    public static final int TYPE_RECOQR = 3001;

    private static final String URL_GET_EQUIP_DETAIL = "https://www.shop.example/medical/SysApp/Search/GetGoodsInfoByID.action";
    public static final int TYPE_GetGoodsInfoByID = 6;


    /**
     * 增加视频观看次数统计
     */
    public static final int ADD_VIDEO_SEE_COUNT = 7;
    /**
     * Same endpoint as URL_ACTION_SAVE, so two request codes post to one address.
     */
    private static final String URL_ADD_VIDEO_SEE_COUNT = "https://www.shop.example/medical/SysApp/Common/AddStat.action";


    /**
     * 上传错误日志
     */
    public static final int TYPE_REPORT_BUG = 3;
    private static final String URL_REPORT_BUG = "https://www.shop.example/medical/SysApp/Login/SaveBug.action";


    @Override
    public void requestHttp(Context mContext, RequestCallBack callBack, int requestCode, Object... params) {
        String url;
        // A code with no matching case sends nothing and never reaches the callback from here.
        switch (requestCode) {
            case TYPE_REPORT_BUG:
                url = URL_REPORT_BUG;
                realR(mContext, callBack, requestCode, url, params);
                break;

            case TYPE_APPSTART:
                url = URL_GET_APPSTART;
                realR(mContext, callBack, requestCode, url, params);
                break;

            case TYPE_ACTION_SAVE:
                url = URL_ACTION_SAVE;
                realR(mContext, callBack, requestCode, url, params);
                break;

            case TYPE_BANNER_SAVE:
                url = URL_BANNER_SAVE;
                realR(mContext, callBack, requestCode, url, params);
                break;

            case TYPE_GetGoodsInfoByID:
                url = URL_GET_EQUIP_DETAIL;
                realR(mContext, callBack, requestCode, url, params);
                break;

            case ADD_VIDEO_SEE_COUNT:
                url = URL_ADD_VIDEO_SEE_COUNT;
                realR(mContext, callBack, requestCode, url, params);
                break;
        }
    }

    /**
     * Sends only when exactly one non-null parameter is given; zero parameters, several parameters
     * or a null one produce no call.
     */
    private void realR(Context mContext, RequestCallBack callBack, int requestCode, String url, Object... params) {
        LogUtils.e(url);
        String requestData = null;
        if (params != null && params.length == 1) {
            Object param = params[0];
            if (param != null) {
                // The single parameter must be a BaseResponseBean, or the cast throws
                // ClassCastException.
                BaseResponseBean requestBean = (BaseResponseBean) param;
                String body = requestBean.beanToGson();
                // The bean's JSON goes out as the POST body, and requestData is still null when
                // passed as the last argument.
                request(mContext, callBack, requestCode, url, body, POST, requestData);
            }
        }
    }

    /**
     * Has an empty body, so a call here sends nothing.
     */
    @Override
    public void requestHttps(Context mContext, RequestCallBack callBack, int requestCode, Object... params) {
    }
}
