/*
 * Lets the user set a new password with an SMS verification code sent to the phone passed in the
 * INTENT_DATA extra. The code is requested through UserInterface as request type 101, guarded by
 * ManagerOfNormal's send limit. A successful send comes back through the static ReturnCallBack
 * into updateData, which records the send, starts the TimerThread countdown that TimerHandler
 * shows, and updates smsInfo. Confirming validates the code and password and posts them with the
 * stored user's id, token and phone through RetrofitUtil.verificationCodeAlterPwd; when
 * executeResult is "1" the stored login is cleared and the login screen opens.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfNormal;
import com.wp.common.ui.logics.TimerThread;
import com.norneto.sandeyiliao.InitApplication;
import com.wp.common.util.SPUtil;
import com.norneto.sandeyiliao.R;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过验证码设置密码
 */
public class XBZSetPasswdActivity1 extends BaseActivity implements View.OnClickListener {
    /**
     * Both buttons confirm the new password.
     */
    private View keyBottom,keyBottom0;
    EditText newPassword,verifyCode;
    private Button verifyCodeBtn;
    /**
     * Phone from the intent, fixed for the life of the screen; the send limit is recorded against
     * it.
     */
    private String phoneStr;
    private UserInterface userInterface;
    private TimerThread timerThread;
    private Handler handler = new TimerHandler();
    private ReturnCallBack callBack = null;
    /**
     * Static so the static ReturnCallBack can read it; set to key 103 before code requests and
     * confirmations, and shared by every instance of this screen.
     */
    private static String keyLogin;
    private YXUserBean userBean;
    private UserDbManager userDbManager;
    /**
     * Shows where the code goes, and switches to the already-sent wording after a successful
     * request.
     */
    private TextView smsInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xb_activity_zsetpasswd_vf);

        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onDestroy() {
        if (null != timerThread) {
            // Stops the countdown so its thread no longer posts to handler once the screen is
            // gone.
            timerThread.cancel();
        }
        super.onDestroy();
    }

    public void findViews() {
        keyBottom = findViewById(R.id.keyBottom);
        keyBottom0 = findViewById(R.id.keyBottom0);
        newPassword = (EditText) findViewById(R.id.newPassword);
        verifyCode = (EditText) findViewById(R.id.verifyCode);
        verifyCodeBtn = (Button) findViewById(R.id.verifyCodeBtn);
        smsInfo = (TextView) findViewById(R.id.smsInfo);
        ToolOfViews.setEditClear(newPassword);
        ToolOfViews.setEditClear(verifyCode);
    }

    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, "修改密码");
        phoneStr = getIntent().getStringExtra("INTENT_DATA");
        // Only the length is checked, so any 11-character value passes. Any other length shows the
        // error dialog but leaves the screen open with userInterface, userDbManager, callBack and
        // userBean unset.
        if(phoneStr.length() != 11) {
            showEnsureDialog(null, null,R.string.net_phone_err);
        } else {
            smsInfo.setText("验证码发送到：" + ToolOfString.getShowPhone(phoneStr));
            userInterface = new UserInterface();

            userDbManager= UserDbManager.instance(this);

            callBack = new ReturnCallBack(this, null);

            // The user bean is read once here; the confirmation sends its id, token and phone, not
            // phoneStr.
            userBean = userDbManager.queryLoginBean();
        }
    }

    @Override
    public void setActions() {
        keyBottom.setOnClickListener(this);//确定
        keyBottom0.setOnClickListener(this);//确定
        verifyCodeBtn.setOnClickListener(this);//发送验证码
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.voiceVerify:
            case R.id.verifyCodeBtn:
                // Checked again here because init only shows a dialog for a bad phone and does not
                // close the screen.
                if(TextUtils.isEmpty(phoneStr)) {
                    showEnsureDialog(null, null, "没有手机号");
                    return;
                }
                if(phoneStr.length() != 11) {
                    showEnsureDialog(null, null,R.string.net_phone_err);
                    return;
                }

                // Key 103 is used for both the limit check and the countdown, so a refused tap and
                // updateData show the same timer.
                keyLogin = UserInterface.getInterfaceKey(103,null);

                boolean isDo = ManagerOfNormal.checkVerifyLimit(this, keyLogin, phoneStr);

                // When the limit allows it, request 101 is sent with verifyCodeType "2"; otherwise
                // no request is made and the countdown is restarted on the same key.
                if (isDo) {
                    BasePostBean postBean = new BasePostBean();
                    postBean.setVerifyCodeType("2");
                    postBean.setPhone(phoneStr);
                    userInterface.requestHttp(this, callBack, 101, postBean);
                } else {
                    if (null != timerThread) {
                        timerThread.cancel();
                        timerThread = null;
                    }
                    timerThread = new TimerThread(keyLogin,handler, this);
                    timerThread.start();
                }
                break;
            case R.id.keyBottom:
            case R.id.keyBottom0://确认
                // The code is only checked for being non-empty.
                String verifyCodeStr = verifyCode.getText().toString().trim();

                if(TextUtils.isEmpty(verifyCodeStr)) {
                    showEnsureDialog(null, null, "请输入短信验证码");
                    return;
                }

                String newPasswordStr = newPassword.getText().toString().trim();

                if(TextUtils.isEmpty(newPasswordStr)) {
                    showEnsureDialog(null, null, "请输入新密码");
                    return;
                }

                // As on the old-password screen, the result of matchPws replaces the input and an
                // empty result shows the pswd_rule message.
                newPasswordStr = ToolOfString.matchPws(newPasswordStr);
                if(TextUtils.isEmpty(newPasswordStr)) {
                    showEnsureDialog(null, null, R.string.pswd_rule);
                    return;
                }
                // Reset to key 103, the same key the code request used.
                keyLogin = UserInterface.getInterfaceKey(103,null);
                // The phone sent is the stored user's, and verifyCodeType "2" matches the type
                // used when the code was requested; a failing put prints its trace and the request
                // still goes out.
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("userId", userBean.getUserId());
                    jsonObject.put("accesstoken",userBean.getAccessToken());
                    jsonObject.put("passWord",newPasswordStr);
                    jsonObject.put("phone",userBean.getPhone());
                    jsonObject.put("smsCode",verifyCodeStr);
                    jsonObject.put("verifyCodeType","2");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only onNext2 handles the reply; a result other than "1", or a body that is not
                // JSON, leaves the screen as it is.
                RetrofitUtil.getInstance().verificationCodeAlterPwd(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }

                    @Override
                    public void onFailed(ResponseBody responseBody) {

                    }

                    @Override
                    public void onNext2(String str) {
                        try {
                            JSONObject result = new JSONObject(str);
                            // Same sign-out as on the old-password screen: the application user,
                            // the "userbean" preference and the database are cleared, then the
                            // login screen replaces this one.
                            if ("1".equals(result.optString("executeResult"))) {
                                InitApplication.instance.setYxUserBean(null);
                                SPUtil.getInstance().putPreferencesObj("userbean", new YXUserBean());
                                userDbManager.logOut();
                                Intent intent=new Intent(XBZSetPasswdActivity1.this,XBZLoginActivity.class);
                                startActivity(intent);
                                finish();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailed2(String str) {

                    }
                },XBZSetPasswdActivity1.this));
                break;

            default:
                break;
        }
	}


    @Override
    public void updateData(Object... params) {
        super.updateData(params);

        // Reached from onFinalResult after request 101 succeeds; it records the send under
        // keyLogin and phoneStr, replaces any running countdown and changes smsInfo to say the
        // code was sent.
        if (null != params && params.length > 0) {
            Object obj = params[0];
            if(obj instanceof Integer) {
                ManagerOfNormal.saveVerifyLimit(this, keyLogin, phoneStr);
                if(null != timerThread) {
                    timerThread.cancel();
                    timerThread = null;
                }
                timerThread = new TimerThread(keyLogin, handler, this);
                timerThread.start();
                smsInfo.setText("验证码已发送到：" + ToolOfString.getShowPhone(phoneStr));
            }
        }
    }

    /**
     * 接收发送验证码的返回结果
     *
     */
    private static class ReturnCallBack extends TokenCallBack {
        /**
         * Taken from UserDbManager.instance and used to store the reply of type 103.
         */
        private UserDbManager userdbManager;
        public ReturnCallBack(BaseActivity context,
                              YXUserBean userBean) {
            super(context, userBean);
            userdbManager= UserDbManager.instance(context);
            // Types 101 and 103 are entered in the inherited progressTypes.
            progressTypes.add(101);
            progressTypes.add(103);

        }

        @Override public void onStart(int rType) {
            super.onStart(rType);

        }

        @Override
        public void onRestart(int rType) {
        }

        @Override
        public void onLoading(long count, long current, int rType) {
        }

        @Override
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBeanR, Object dat, int rType) {
            switch (rType) {
                case 103:
                    // For type 103 with data and executeResult 1, the hospital string is stored
                    // under keyLogin after any value already stored there is deleted.
                    if (null != dat && 1==baseNetBean.getExecuteResult()) {

                        JSONObject jsonObject = (JSONObject) dat;
                        String resultDat = BaseResponseBean.jsonGetString(jsonObject, "hospital");

                        userdbManager.deleteSimpleData(keyLogin);
                        userdbManager.saveSimpleData(keyLogin, resultDat);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(Integer statusCode, String error_msg, int rType) {
            super.onFailure(statusCode, error_msg, rType);
            // Clamps the inherited request counter at zero if it has gone negative.
            if(requestNum <= 0) requestNum = 0;
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error_msg, int rType, String rawData) {
            switch (rType) {
                case 103:
                    // A successful type 103 sets the fresh-account flag, clears the stored user in
                    // the application, the preferences and the database, and opens FrameActivity
                    // with FLAG_ACTIVITY_CLEAR_TOP and INTENT_DATA "login"; that flag closes the
                    // activities above an existing FrameActivity in the task.
                    if (null != dat && 1== baseNetBean.getExecuteResult()) {
                        Intent intent = new Intent();
                        XBZSetPasswdActivity1.isFreshAccount = true;
                        InitApplication.instance.setYxUserBean(null);
                        SPUtil.getInstance().putPreferencesObj("userbean", new YXUserBean());
                        userDbManager.logOut();

                        intent.setClass(baseActivity, FrameActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("INTENT_DATA", "login");
                        baseActivity.startActivity(intent);
                        baseActivity.finish();

                    } else {
                        baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
                    }

                    break;

                case 101:
                    if(null != dat && 1== baseNetBean.getExecuteResult()) {
                        // The 1 is autoboxed to an Integer, which is the type updateData checks
                        // for.
                        baseActivity.updateData(1);
                    } else {
                        // A failed send shows the server message with showMgs rather than a
                        // dialog.
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                default:
                    break;
            }
            // The same clamp runs after every final result, whatever the request type.
            if(requestNum <= 0) requestNum = 0;
        }
    }
    /**
     * Inner class so it can reach verifyCodeBtn; handler is created with the activity on the main
     * thread, so these updates run on the UI thread.
     */
    class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case TimerThread.TIMER:
                    // The remaining seconds arrive as a Long: a value of 42 shows "42秒重发", and
                    // once it reaches 0 the send label returns.
                    long secondsLeft = (Long) msg.obj;
                    if(secondsLeft > 0) {
                        verifyCodeBtn.setText(secondsLeft + "秒重发");
                    } else {
                        verifyCodeBtn.setText("发送验证码");
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
