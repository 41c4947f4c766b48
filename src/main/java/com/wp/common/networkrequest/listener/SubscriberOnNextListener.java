/*
 * Receives request outcomes: typed results through onNext/onFailed, raw JSON text through
 * onNext2/onFailed2.
 */
package com.wp.common.networkrequest.listener;

/**
 * 请求结果回调接口
 */
public interface SubscriberOnNextListener<T> {
    void onNext(T t);
    void onFailed(T t);
    void onNext2(String result);
    void onFailed2(String result);
}
