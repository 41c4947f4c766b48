/*
 * Static wrappers around android.util.Log that write under one tag, and only while isDebug is
 * true. String.valueOf turns a null message into the text "null" instead of passing null to Log.
 */
package com.wp.common.common;

import android.util.Log;

import com.norneto.sandeyiliao.BuildConfig;

/**
 * 调试日志，只在debug包中输出
 */
public class LogActs {

    public static final String TAG = "app_act";
    /** logcat单行长度有限，长文本按此长度分段 */
    private static final int MAX_LEN = 3000;

    /**
     * Starts as the build's DEBUG flag. It is not final, so code can switch logging on or off at
     * run time.
     */
    public static boolean isDebug = BuildConfig.DEBUG;

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        if (isDebug) Log.v(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (isDebug) Log.w(TAG, String.valueOf(msg));
    }

    /**
     * 输出很长的文本（如接口返回的json），分段打印
     */
    public static void a(String msg) {
        if (isDebug) {
            String text = String.valueOf(msg);
            // Example: a 7000-character text prints as pieces 0–2999, 3000–5999 and 6000–6999. An
            // empty string prints nothing.
            for (int i = 0; i < text.length(); i += MAX_LEN) {
                Log.i(TAG, text.substring(i, Math.min(text.length(), i + MAX_LEN)));
            }
        }
    }
}
