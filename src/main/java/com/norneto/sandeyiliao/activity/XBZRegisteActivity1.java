/*
 * Runs the sign-up screen: the user types a phone number, asks for a verification code by SMS or
 * voice, then registers with that number, the code and an optional recommender's phone. Taps go
 * through onClick, which sends request type 101 for the code or 100 for registration through
 * UserInterface, and the static ReturnCallBack handles both replies. A successful code request
 * comes back into updateData, which records the send and starts a TimerThread whose messages
 * TimerHandler turns into the resend countdown on the button. The static keyLogin is set before
 * each request so the callback, which holds no reference to this instance, can store results under
 * it.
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

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfNormal;
import com.wp.common.ui.logics.TimerThread;
import com.norneto.sandeyiliao.R;

import org.json.JSONObject;

public class XBZRegisteActivity1 extends BaseActivity implements View.OnClickListener {
    /**
     * keyBottom and keyBottom0 both submit the registration, login switches to the login screen
     * and close leaves without registering.
     */
    private View keyBottom,tiaok,close,keyBottom0,voiceVerify,login;//注册
    EditText phone,verifyCode,recommedPhone;
    /**
     * Trimmed phone number read at the last code request or registration tap; updateData reuses it
     * to record the send limit, so it must be set before the request whose reply calls updateData.
     */
    private String phoneStr;
    private UserInterface userInterface;

    private Button verifyCodeBtn;

    /**
     * Countdown thread for the resend button; every place that starts one first cancels the
     * previous one, so at most one thread posts to handler at a time.
     */
    private TimerThread timerThread;
    /**
     * Built with the no-argument Handler constructor while the activity is constructed on the main
     * thread, so it runs on the UI looper and TimerHandler may change verifyCodeBtn directly.
     */
    private Handler handler = new TimerHandler();
    /**
     * Built once in init and reused for every request; onClick assumes init has already run.
     */
    private ReturnCallBack callBack = null;
    /**
     * Static because ReturnCallBack is a static nested class and reads it to know where to store
     * the registration result; being static, it is shared by every instance of this screen and
     * holds whichever key was set last.
     */
    private static String keyLogin;


    private UserDbManager userDbManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xb_activity_zregiste1);

        // findViews must run before setActions, which attaches listeners to the views it finds,
        // and init must run before any tap, since onClick uses userInterface and callBack.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its thread no longer posts to handler once the screen is gone.
        if (null != timerThread) {
            timerThread.cancel();
        }
        super.onDestroy();
    }

    public void findViews() {
        keyBottom = findViewById(R.id.keyBottom);
        keyBottom0 = findViewById(R.id.keyBottom0);
        tiaok = findViewById(R.id.tiaok);
        phone = (EditText) findViewById(R.id.phone);
        verifyCode = (EditText) findViewById(R.id.verifyCode);
        recommedPhone = (EditText) findViewById(R.id.recommedPhone);
        verifyCodeBtn = (Button) findViewById(R.id.verifyCodeBtn);

        voiceVerify =  findViewById(R.id.voiceVerify);
        close =  findViewById(R.id.close);//叉号
        login =  findViewById(R.id.login);
    }

    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, R.string.textLogin);
        userInterface = new UserInterface();

        userDbManager= UserDbManager.instance(this);

        callBack = new ReturnCallBack(this, null);
    }

    @Override
    public void setActions() {
        tiaok.setOnClickListener(this);//服务器条款和隐私条款
        keyBottom.setOnClickListener(this);
        keyBottom0.setOnClickListener(this);
        verifyCodeBtn.setOnClickListener(this);
        close.setOnClickListener(this);
        voiceVerify.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.login:
                // Opens the login screen and finishes this one, so pressing back does not return
                // to sign-up.
                Intent intent = new Intent();
                intent.setClass(this,XBZLoginActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.voiceVerify:
         // 2本系统验证(语音)
            case R.id.verifyCodeBtn:
                // The SMS button sends a null mode; only the voice button, which falls through
                // into this case, sets "2".
                String mode = null;
                if(v.getId() == R.id.voiceVerify)
                    mode = "2";
                phoneStr = phone.getText().toString().trim();

                // An invalid number stops here, before keyLogin or the send limit is touched.
                if(!ToolOfString.matchMobile(phoneStr)) {
                    showEnsureDialog(null, null, R.string.net_phone_err);
                    return;
                }

                // Key 100 names the code-sending interface for both the limit check and the
                // countdown, so the timer started below and the one started in updateData use the
                // same key.
                keyLogin = UserInterface.getInterfaceKey(100, null);

                // When checkVerifyLimit refuses, no request is made; a new TimerThread on the same
                // key is started instead so the button shows the countdown again.
                boolean isDo = ManagerOfNormal.checkVerifyLimit(this, keyLogin , phoneStr);

                if(isDo) {
                    BasePostBean postBean = new BasePostBean();
                    postBean.setType("1");
                    postBean.setPhone(phoneStr);
                    postBean.setMode(mode);
                    // Request type 101; its reply reaches ReturnCallBack.onFinalResult, which on
                    // success calls updateData to save the limit and start the countdown.
                    userInterface.requestHttp(this, callBack, 101, postBean);
                } else {
                    if(null != timerThread) {
                        timerThread.cancel();
                        timerThread = null;
                    }
                    timerThread = new TimerThread(keyLogin, handler, this);
                    timerThread.start();
                }
                break;
            case R.id.keyBottom:
            case R.id.keyBottom0://注册
                phoneStr = phone.getText().toString().trim();

                if(!ToolOfString.matchMobile(phoneStr)) {
                    showEnsureDialog(null, null, R.string.net_phone_err);
                    return;
                }

                String verifyCodeStr = verifyCode.getText().toString().trim();

                if(TextUtils.isEmpty(verifyCodeStr)) {
                    showEnsureDialog(null, null, "请输入短信验证码");
                    return;
                }

                // The recommender's phone is optional and is sent as typed, even when empty.
                String recommedPhoneStr = recommedPhone.getText().toString().trim();

                // keyLogin is switched to key 102 before sending, so onBackResult stores the
                // returned hospital value under this key.
                keyLogin =  UserInterface.getInterfaceKey(102,null);

                BasePostBean postBean = new BasePostBean();
                postBean.setRecommendedPhone(recommedPhoneStr);
                postBean.setPhone(phoneStr);
                postBean.setVerifyCode(verifyCodeStr);

                // Request type 100 registers; on success onFinalResult sets the fresh-account flag
                // and closes this screen.
                userInterface.requestHttp(this, callBack, 100, postBean);
                break;
            default:
                break;
        }
    }


    @Override
    public void updateData(Object... params) {
        super.updateData(params);

        // Only an Integer first argument, which onFinalResult passes after a successful code
        // request, records the send and restarts the countdown; other arguments are left to the
        // base class.
        if (null != params && params.length > 0) {
            Object obj = params[0];
            if(obj instanceof Integer) {
                // Saved under the same key and phone that checkVerifyLimit is given on the next
                // tap, so that call sees this send.
                ManagerOfNormal.saveVerifyLimit(this, keyLogin, phoneStr);
                if(null != timerThread) {
                    timerThread.cancel();
                    timerThread = null;
                }
                timerThread = new TimerThread(keyLogin, handler, this);
                timerThread.start();
            }
        }
    }

    /**
     * 接收发送验证码的返回结果
     *
     */
    private static class ReturnCallBack extends TokenCallBack {
        /**
         * Taken from UserDbManager.instance; used only by onBackResult to store the registration's
         * hospital value.
         */
        private UserDbManager userdbManager;
        public ReturnCallBack(BaseActivity context,
                              YXUserBean userBean) {
            super(context, userBean);
            userdbManager= UserDbManager.instance(context);
            // Both request types this screen sends, 101 for the code and 100 for registration, are
            // entered in the inherited progressTypes.
            progressTypes.add(101);
            progressTypes.add(100);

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
                case 100:
                    // Only a successful registration, type 100 with data and executeResult 1, is
                    // handled: the hospital string from the JSON data is saved under keyLogin,
                    // which onClick set to key 102 just before sending.
                    if (null != dat && 1==baseNetBean.getExecuteResult()) {

                        JSONObject jsonObject = (JSONObject) dat;
                        String resultDat = BaseResponseBean.jsonGetString(jsonObject, "hospital");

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
                case 100:
                    if (null != dat && 1== baseNetBean.getExecuteResult()) {
                        // Sets the static BaseActivity.isFreshAccount flag before closing, so the
                        // flag stays set after this screen is gone.
                        BaseActivity.isFreshAccount = true;
                        baseActivity.finish();
                    } else {
                        // On failure the server's executeMessage is shown and the screen stays
                        // open for another try.
                        baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
                    }

                    break;

                case 101:
                    if(null != dat && 1== baseNetBean.getExecuteResult()) {
                        // Goes back into updateData, whose Integer check records the send and
                        // starts the countdown.
                        baseActivity.updateData(new Integer(1));
                    } else {
                        baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
                    }
                default:
                    break;
            }
            // The same clamp runs after every final result, whatever the request type.
            if(requestNum <= 0) requestNum = 0;
        }
    }
    /**
     * Inner, non-static class so it can reach verifyCodeBtn; it receives TimerThread's messages on
     * the UI thread through handler.
     */
    class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case TimerThread.TIMER:
                    // TimerThread.TIMER carries the remaining seconds as a Long in obj. When it
                    // reaches 0 or less, the button gets its original label back.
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
