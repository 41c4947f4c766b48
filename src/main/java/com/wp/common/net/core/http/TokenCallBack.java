/*
 * Base RequestCallBack that counts pending requests, shows and hides the activity's progress
 * indicator for types in progressTypes, and turns result codes -10 and -20 into a re-login dialog.
 * Subclasses get parsed results through onBackResult from onSuccess and through onFinalResult from
 * onUpdateUI. A type -1 result makes them replay queued types through onRestart. addRealNum raises
 * requestNum and requestNumReal, and onFailure and processResult lower them; progress is dismissed
 * once requestNumReal reaches zero.
 */
package com.wp.common.net.core.http;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.wp.common.common.LogActs;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;

import java.util.HashSet;
import java.util.Iterator;

public abstract class TokenCallBack implements RequestCallBack {
    protected UserInterface userInterface;
    protected BaseActivity baseActivity;
    /**
     * Status passed to onFailure in the re-login case so that no network failure message is shown.
     */
    protected final int ERROR_TOKEN = -101;
    /**
     * requestNum counts every registered request and requestNumReal only those whose type is in
     * progressTypes; both are clamped at zero when lowered.
     */
    protected int requestNum;
    protected int requestNumReal;
    /**
     * Reset and then incremented each time the re-login dialog is shown, so it ends at 1.
     */
    protected int unNum = 0;
    /**
     * When false, failures dismiss progress without showing a message.
     */
    protected boolean isShowMsg = true;
    protected HashSet<Integer> tokenTypes = new HashSet<>();
    /**
     * 需要显示进度条的请求类型
     */
    protected HashSet<Integer> progressTypes = new HashSet<>();
    /**
     * 重复类型
     */
    protected HashSet<Integer> redoTypes = new HashSet<>();
    private String title;
    private String contentToken;
    private Resources resources;

    /**
     * Null when the activity is null; onSuccess checks for that, and onDialogEnsure runs only with
     * an activity.
     */
    protected UserDbManager userDbManager;

    public TokenCallBack(BaseActivity baseActivity, YXUserBean userBean) {
        this.baseActivity = baseActivity;
        userInterface = new UserInterface();
        if (baseActivity != null) {
            resources = baseActivity.getResources();
            title = resources.getString(R.string.dialog_title);
            contentToken = resources.getString(R.string.dialog_content_safe);
        }
        if (baseActivity != null)
            userDbManager = UserDbManager.instance(baseActivity);
    }

    /**
     * Confirm action of the re-login dialog: logs out the stored user, opens the login activity
     * and closes the dialog.
     */
    private View.OnClickListener onDialogEnsure = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (baseActivity != null) {
                userDbManager.logOut();
                Intent intent = new Intent();
                intent.setClass(baseActivity, XBZLoginActivity.class);
                baseActivity.startActivity(intent);
                baseActivity.dismissInfoDialog();
            }
        }
    };

    @Override
    public void onStart(int type) {
        // Only shows progress; counting is done separately through addRealNum.
        if (progressTypes.contains(type)) {
            if (baseActivity != null)
                baseActivity.showProgress();
        }
    }

    /**
     * The counters are raised only here, so the decrements in onFailure and processResult balance
     * only for requests registered through this method.
     */
    public void addRealNum(int type) {
        if (progressTypes.contains(type)) {
            requestNumReal++;
        }
        requestNum++;
    }

    @Override
    public void onSuccess(Integer StatusCode, Object result, int type) {

        if (result != null && result instanceof BaseNetBean) {
            BaseNetBean baseNetBean = (BaseNetBean) result;
            Object data = null;
            data = baseNetBean.getData();
            // A result without data returns before onBackResult, so subclasses only ever see
            // non-null data there.
            if (data == null) {
                LogActs.i("onSuccess yy-->>isEmpty");
                return;
            }

            switch (type) {
                case -1:
                    if (data != null) {
                        if (1 == baseNetBean.getExecuteResult()) {

                        }
                    }
                    break;
            }

            YXUserBean userBean = null;
            if (userDbManager != null) {
                // The logged-in user is read from the database for each result and passed along.
                userBean = userDbManager.queryLoginBean();
            }
            onBackResult(baseNetBean, userBean, data, type);

        }
    }

    public abstract void onBackResult(BaseNetBean baseNetBean,
                                      YXUserBean userBean, Object data, int type);

    /**
     * isD starts true and nothing in this class changes it, so the counters are lowered on every
     * failure and result.
     */
    private boolean isD = true;

    @Override
    public void onFailure(Integer StatusCode, String errorMsg, int type) {
        // With two pending progress requests, the first failure leaves requestNumReal at 1 and
        // keeps progress shown; the second drops it to 0, shows the failure message and dismisses
        // progress.
        if (isD) {
            requestNum--;
            if (progressTypes.contains(type)) {
                requestNumReal--;
            }
        }
        if (requestNumReal <= 0) {
            requestNumReal = 0;
            // ERROR_TOKEN failures come from processResult, which shows its own dialog instead of
            // this message.
            if (isShowMsg && StatusCode != ERROR_TOKEN) {
                if (baseActivity != null)
                    baseActivity.showMgs(R.string.net_msg_fail);
            }
            if (baseActivity != null)
                baseActivity.dismissProgress();
        }
        if (requestNum <= 0) {
            requestNum = 0;
        }

    }

    @Override
    public void onUpdateUI(Integer StatusCode, Object result, int type, String requestData) {
        processResult(result, type, requestData);
    }

    /**
     * 方法 processResult. [处理接口返回]
     *
     * @param result
     * @param type
     */
    private void processResult(Object result, int type, String requestData) {
        if (result != null && result instanceof BaseNetBean) {
            BaseNetBean baseNetBean = (BaseNetBean) result;
            String error = baseNetBean.getExecuteMessage();
            // Token results skip this decrement because the onFailure call below lowers the
            // counters for them.
            if (isD && !(baseActivity != null && (-10 == baseNetBean.getExecuteResult() || -20 == baseNetBean.getExecuteResult()))) {
                requestNum--;
                if (progressTypes.contains(type)) {
                    requestNumReal--;
                }
            }
            // 返回-10或-20时弹出重新登录对话框
            if (baseActivity != null && (-10 == baseNetBean.getExecuteResult() || -20 == baseNetBean.getExecuteResult())) {
                onFailure(ERROR_TOKEN, error, type);
                unNum = 0;
                baseActivity.dismissProgress();
                // Progress is dismissed before the dialog appears, whatever count remains.
                baseActivity.showEnsureDialog(onDialogEnsure, title, contentToken);
                unNum++;
            } else {
                switch (type) {
                    case -1:
                        // redoTypes is copied and cleared before replaying, so an onRestart that
                        // queues its type again waits for the next type -1 result.
                        int[] typesReDo = new int[redoTypes.size()];
                        int i = 0;
                        for (Iterator<Integer> iter = redoTypes.iterator(); iter
                                .hasNext(); ) {
                            typesReDo[i] = iter.next();
                            i++;
                        }
                        LogActs.i("redoTypes-->>" + redoTypes.size());
                        redoTypes.clear();
                        for (int j = 0; j < typesReDo.length; j++) {
                            onRestart(typesReDo[j]);
                        }
                        break;
                    default:
                        Object data = null;
                        if (baseNetBean != null)
                            data = baseNetBean.getData();
                        onFinalResult(baseNetBean, data, error, type, requestData);
                        break;
                }

                // The progress indicator stays up until the last progress-type request has been
                // answered.
                if (requestNumReal <= 0) {
                    requestNumReal = 0;
                    if (baseActivity != null) {
                        baseActivity.dismissProgress();
                    }
                }
            }
        }
    }

    public abstract void onRestart(int type);

    public abstract void onFinalResult(BaseNetBean baseNetBean, Object data,
                                       String error, int type, String requestData);

}
