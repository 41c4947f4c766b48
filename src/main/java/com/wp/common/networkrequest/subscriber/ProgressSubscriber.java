/*
 * Shows a progress dialog while one Rx request runs, then turns its result into success or failure
 * callbacks on a SubscriberOnNextListener. A raw ResponseBody is read as JSON text and judged by
 * its executeResult field, reaching onNext2 or onFailed2. A BaseBean is judged by its own
 * executeResult and reaches onNext or onFailed. A result of "-10" also clears the stored user,
 * logs out and opens the login screen before the failure callback. The dialog handler holds this
 * subscriber as its ProgressCancelListener.
 */
package com.wp.common.networkrequest.subscriber;

import android.content.Context;
import android.content.Intent;

import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.networkrequest.bean.BaseBean;
import com.wp.common.networkrequest.handler.ProgressDialogHandler;
import com.wp.common.networkrequest.listener.ProgressCancelListener;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 在Http请求结束时，关闭ProgressDialog
 * 调用者自己对请求数据进行处理
 */
public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {

    private SubscriberOnNextListener<T> mOnNextListener;
    private Context mContext;
    /**
     * Posts show/dismiss messages. It is nulled after the first dismissal, so dismissal happens at
     * most once and a finished subscriber cannot show the dialog again.
     */
    private ProgressDialogHandler mHandler;

    public ProgressSubscriber(SubscriberOnNextListener<T> mOnNextListener, Context context) {
        this.mOnNextListener = mOnNextListener;
        this.mContext = context;
        //true，创建的ProgressDialog可以cancel，false，则不可以使用ProgressDialog直接cancel.
        mHandler = new ProgressDialogHandler(mContext, this, true);
    }

    private void showProgressDialog() {
        if (mHandler != null) {
            // Dialog work is posted as a message, so it runs on the handler's thread rather than
            // on whichever thread delivers the Rx callback.
            mHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    private void dismissProgressDialog() {
        if (mHandler != null) {
            mHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            mHandler = null;
        }
    }

    @Override
    public void onStart() {
        // Runs at subscription, before any result arrives, so the dialog is requested first.
        super.onStart();
        showProgressDialog();
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        // On errors the listener gets no callback, only a toast; for example, a refused connection
        // shows the network-interrupted message.
        if (e instanceof ConnectException) {
            ToastUtil.show("网络中断，请检查您的网络状态");
        } else if (e instanceof SocketTimeoutException) {
            ToastUtil.show("网络连接超时");
        } else {
            ToastUtil.show("error:" + e.getMessage());
        }
        dismissProgressDialog();
    }

    @Override
    public void onNext(T t) {
        if (t instanceof ResponseBody) {
            try {
                // string() consumes the body, so it cannot be read a second time.
                String body = ((ResponseBody) t).string();
                ((ResponseBody) t).close();
                JSONObject jsonObject = new JSONObject(body);

                // optString returns "" for a missing key and turns numbers into strings, so a
                // numeric -10 matches "-10" below, and a missing field counts as failure.
                if (!jsonObject.optString("executeResult").equals("1")) {
                    if ("-10".equals(jsonObject.optString("executeResult"))) {
                        InitApplication.instance.setYxUserBean(null);
                        SPUtil.getInstance().putPreferencesObj("userbean", new YXUserBean());
                        /**清除用户登录信息*/
                        UserDbManager userDBManager = UserDbManager.instance(mContext);
                        userDBManager.logOut();
                        mContext.startActivity(new Intent(mContext, XBZLoginActivity.class));
                    }
                    if (mOnNextListener != null) {
                        mOnNextListener.onFailed2(body);
                    }
                } else {
                    if (mOnNextListener != null) {
                        mOnNextListener.onNext2(body);
                    }
                }
            } catch (Exception e) {
                // Malformed JSON ends here, with no toast and no listener callback.
                e.printStackTrace();
            }
        } else if (t instanceof BaseBean) {
            // Unlike the raw-body branch, failures here show the server's executeMessage.
            // executeResult must be non-null.
            if (!((BaseBean) t).executeResult.equals("1")) {
                ToastUtil.show(((BaseBean) t).executeMessage);
                if ("-10".equals(((BaseBean) t).executeResult)) {
                    InitApplication.instance.setYxUserBean(null);
                    SPUtil.getInstance().putPreferencesObj("userbean", new YXUserBean());
                    /**清除用户登录信息*/
                    UserDbManager userDBManager = UserDbManager.instance(mContext);
                    userDBManager.logOut();
                    mContext.startActivity(new Intent(mContext, XBZLoginActivity.class));
                }
                if (mOnNextListener != null) {
                    mOnNextListener.onFailed(t);
                }
            } else {
                if (mOnNextListener != null) {
                    mOnNextListener.onNext(t);
                }
            }
        }
    }

    @Override
    public void onCancelProgress() {
        if (!this.isUnsubscribed()) {
            // Once unsubscribed, none of the callbacks above run, so a cancelled request reports
            // nothing to the listener.
            this.unsubscribe();
        }
    }
}
