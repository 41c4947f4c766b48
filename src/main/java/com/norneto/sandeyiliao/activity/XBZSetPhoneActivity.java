/*
 * Confirms the user's current phone number with an SMS code before handing off to the next
 * phone-change screen. On create it reads the old number from the "INTENT_DATA" extra and closes
 * if that is empty; otherwise it loads the logged-in user from the local database. The code button
 * sends a type 101 request through UserInterface. ReturnCallBack handles that result, and on
 * success updateData(0) records the send limit and starts a TimerThread, whose messages
 * TimerHandler shows as a countdown. The bottom key posts the old phone and the typed code through
 * RetrofitUtil, and an executeResult of "1" opens XBZSetPhone1Activity and finishes this screen.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfNormal;
import com.wp.common.ui.logics.TimerThread;
import com.norneto.sandeyiliao.R;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号
 */
public class XBZSetPhoneActivity extends BaseActivity implements View.OnClickListener {
    private UserDbManager userDbManager;
    private YXUserBean userBean;
    /**
     * Static, so it reaches the screen only through the inherited baseActivity reference; it
     * registers request types 101 and 148 in the inherited progressTypes list and routes results
     * by that type.
     */
    private static class ReturnCallBack extends TokenCallBack {
        public ReturnCallBack(BaseActivity context, YXUserBean userBean) {
            super(context, userBean);
            this.progressTypes.add(101);
            this.progressTypes.add(148);
        }

        @Override
        public void onStart(int type) {
            super.onStart(type);
        }

        @Override
        public void onRestart(int type) {
        }

        @Override
        public void onLoading(long count, long current, int type) {
        }

        @Override
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBean, Object dat, int type) {
            switch (type) {
                case 148:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                    }
                    break;
            }
        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {
            super.onFailure(StatusCode, errorMsg, type);
            // Resets requestNum to zero whenever it has fallen to zero or below, so the counter
            // never stays negative after a failure.
            if (requestNum <= 0)
                requestNum = 0;
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error, int type, String requestData) {
            switch (type) {
                // On success of the code request, updateData(0) starts the resend countdown;
                // otherwise the server's message is shown.
                case 101: // request verifyCode
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        baseActivity.updateData(0);
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;

                // On success, type 148 marks the account as fresh and calls updateData(1), which
                // opens the next screen and finishes this one.
                case 148:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        isFreshAccount = true;
                        baseActivity.updateData(1);
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
            }
            if (requestNum <= 0)
                requestNum = 0;
        }
    }

    /**
     * Stays null when init finishes early because the old phone is empty.
     */
    private ReturnCallBack callBack = null;

    @Override
    protected void onDestroy() {
        // Stops the countdown thread before the activity is torn down.
        if (timerThread != null)
            timerThread.cancel();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_e1setphone);
        // Views must be bound before init, because init writes the formatted number into the phone
        // field; listeners are attached last.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    private View keyBottom;
    private TextView phone, verifyCode, verifyCodeBtn;
    private UserInterface userInterface;
    private String oldPhone;

    @Override
    public void findViews() {
        keyBottom = findViewById(R.id.keyBottom);
        phone = (EditText) findViewById(R.id.phone);
        verifyCode = (EditText) findViewById(R.id.verifyCode);
        verifyCodeBtn = (TextView) findViewById(R.id.verifyCodeBtn);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, "修改手机号码");
        // With a missing or empty number the screen closes, and userInterface, userDbManager,
        // userBean and callBack are left unset.
        oldPhone = getIntent().getStringExtra("INTENT_DATA");
        if (TextUtils.isEmpty(oldPhone)) {
            finish();
        } else {
            // The field shows the formatted number from getShowPhone, while requests use the raw
            // oldPhone.
            phone.setText(ToolOfString.getShowPhone(oldPhone));
            // The same key is used to store the verify limit and to drive TimerThread, so the send
            // limit and the countdown refer to one record.
            keyUpdatePhone = UserInterface.getInterfaceKey(148, null);
            userInterface = new UserInterface();
            userDbManager = UserDbManager.instance(this);
            userBean = userDbManager.queryLoginBean();
            callBack = new ReturnCallBack(this, userBean);
        }
    }

    @Override
    public void setActions() {
        keyBottom.setOnClickListener(this);
        verifyCodeBtn.setOnClickListener(this);
    }

    private String keyUpdatePhone, phoneStr;
    private TimerThread timerThread;
    private Handler handler = new TimerHandler();

    @SuppressLint("HandlerLeak")
    class TimerHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TimerThread.TIMER:
                    long secondsLeft = (Long) msg.obj;
                    if (secondsLeft > 0)
                        verifyCodeBtn.setText(secondsLeft + "秒重发");
                    else
                        verifyCodeBtn.setText("发送验证码");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void updateData(Object... objects) {
        // Reloads the user before dispatching, so case 1 passes the phone currently stored for the
        // logged-in user.
        userBean = userDbManager.queryLoginBean();
        super.updateData(objects);
        Integer code = null;
        if (objects != null && objects.length > 0) {
            Object obj = objects[0];
            if (obj instanceof Integer) {
                code = (Integer) obj;
                switch (code) {
                    case 0:
                        // Records this send for the key and phone, which checkVerifyLimit reads on
                        // the next press. Any running timer is cancelled first so that only one
                        // thread updates the button.
                        ManagerOfNormal.saveVerifyLimit(this, keyUpdatePhone, phoneStr);
                        if (timerThread != null) {
                            timerThread.cancel();
                            timerThread = null;
                        }
                        timerThread = new TimerThread(keyUpdatePhone, handler, this);
                        timerThread.start();
                        break;

                    case 1:
                        Intent intent = new Intent();
                        intent.setClass(this, XBZSetPhone1Activity.class);
                        intent.putExtra("INTENT_DATA",userBean.getPhone());
                        startActivity(intent);

                        finish();
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.keyBottom:
                // Uses the raw old number rather than the field text, which holds the formatted
                // display version.
                phoneStr = oldPhone;
                if (TextUtils.isEmpty(phoneStr)) {
                    showEnsureDialog(null, null, "请输入手机号");
                    return;
                }
                String verifyCodeStr = verifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCodeStr)) {
                    showEnsureDialog(null, null, "请输入短信验证码");
                    return;
                }
                // Updates only the in-memory bean, which later supplies the INTENT_DATA extra for
                // the next screen.
                userBean.setPhone(phoneStr);
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("userId", userBean.getUserId());
                    jsonParam.put("accesstoken", userBean.getAccessToken());
                    jsonParam.put("phone", phoneStr);
                    jsonParam.put("smsCode", verifyCodeStr);
                    // Type "3" matches the type used when the code was requested for this screen.
                    jsonParam.put("verifyCodeType", "3");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                RetrofitUtil.getInstance().verificationOldPhone(jsonParam,new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }

                    @Override
                    public void onFailed(ResponseBody responseBody) {

                    }

                    // Receives the raw response text. Only an executeResult string equal to "1"
                    // moves on; other values or unparsable text leave the user on this screen with
                    // no message.
                    @Override
                    public void onNext2(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String  executeResult = jsonObject.optString("executeResult");
                            if ("1".equals(executeResult)){
                                Intent intent = new Intent();
                                intent.setClass(XBZSetPhoneActivity.this, XBZSetPhone1Activity.class);
                                intent.putExtra("INTENT_DATA",userBean.getPhone());
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed2(String s) {

                    }
                },this));
                break;
            case R.id.verifyCodeBtn:
                phoneStr = oldPhone;
                // The stored number must be exactly 11 characters before a code is requested.
                if (phoneStr.length() != 11) {
                    showEnsureDialog(null, null, R.string.net_phone_err);
                    return;
                } else {
                    // A true result means a new code may be sent. A false result means the limit
                    // for this key and phone still applies, so the countdown is restarted instead
                    // of sending a request.
                    boolean isDo = ManagerOfNormal.checkVerifyLimit(this, keyUpdatePhone, phoneStr);
                    if (isDo) {
                        BasePostBean basePostBean = new BasePostBean();
                        basePostBean.setVerifyCodeType("3");
                        basePostBean.setPhone(phoneStr);
                        userInterface.requestHttp(this, callBack, 101, basePostBean);
                    } else {
                        if (timerThread != null) {
                            timerThread.cancel();
                            timerThread = null;
                        }
                        timerThread = new TimerThread(keyUpdatePhone, handler, this);
                        timerThread.start();
                    }
                }
                break;
        }
    }
}
