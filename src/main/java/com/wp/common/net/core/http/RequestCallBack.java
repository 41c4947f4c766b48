/*
 * Callback contract for an HTTP request. Every method receives the int type, so one implementation
 * can tell apart several requests; onUpdateUI additionally gets the request data.
 */
package com.wp.common.net.core.http;

/**
 * 请求回调：onStart在请求前，onSuccess在工作线程，onLoading、onFailure、onUpdateUI在主线程
 */
public interface RequestCallBack {

    void onStart(int type);

    void onLoading(long count, long current, int type);

    void onFailure(Integer statusCode, String errorMsg, int type);

    void onSuccess(Integer statusCode, Object result, int type);

    void onUpdateUI(Integer statusCode, Object result, int type, String requestData);
}
