/*
 * Signs a user in with a phone number and an SMS or voice code. onClick checks the input and sends
 * either a code request (type 101) or the login (type 102) through the shared ReturnCallBack. When
 * a code request succeeds, the callback calls updateData, which records the send limit and starts
 * a TimerThread; TimerHandler shows each tick on the send button. When the login succeeds, the
 * callback stores the returned user in the application, SharedPreferences and the user database,
 * then finishes the screen. Each click path writes the static keyLogin before its request, and the
 * static callback reads it when the response arrives.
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
import android.widget.ImageView;

import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfNormal;
import com.wp.common.ui.logics.TimerThread;
import com.wp.common.util.SPUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.services.AsyncService;

public class XBZLoginActivity1 extends BaseActivity implements View.OnClickListener {

    private View keyBottom;
    private View keyBottom0;
    private ImageView tiaokImg;
    EditText phone;
    EditText verifyCode;
    private Button verifyCodeBtn;
    private View voiceVerify;
    private View close, login, loginPsw;

    /**
     * Static so the static ReturnCallBack can use it as its database key. Both click paths set it
     * to UserInterface.getInterfaceKey(102, null) before they send a request, and the code-sending
     * limit and the countdown are keyed by it as well.
     */
    private static String keyLogin;
    private TimerThread timerThread;
    /**
     * Built as a field initializer during construction, so its no-argument Handler binds to the
     * looper of the thread that creates the activity, and TimerThread ticks are handled there.
     */
    private Handler handler = new TimerHandler();
    private UserInterface userInterface;
    /**
     * A single callback serves both request types, 101 and 102; init builds it with a null user
     * bean.
     */
    private ReturnCallBack callBack = null;
    private UserDbManager userDbManager;
    private String phoneStr;
    private YXUserBean userBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_zlogin1);
        this.findViews();
        this.init(savedInstanceState);
        this.setActions();
    }

    @Override
    protected void onDestroy() {
        if (this.timerThread != null) {
            this.timerThread.cancel();
        }
        // Runs on every close, including the finish() after a successful login. AsyncService is
        // started with the message-query key only when toolOfSafe judges the stored login user to
        // be logged in.
        userBean = this.userDbManager.queryLoginBean();
        if(toolOfSafe.isLogin(userBean)) {
            Intent intent = new Intent();
            intent.setClass(this, AsyncService.class);
            intent.putExtra("async_key", AsyncService.ASYNC_KEY_QUERY_MESSAGE);
            this.startService(intent);
        }
        super.onDestroy();
    }

    @Override
    public void findViews() {
        this.keyBottom = this.findViewById(R.id.keyBottom);
        this.keyBottom0 = this.findViewById(R.id.keyBottom0);
        this.tiaokImg = (ImageView) this.findViewById(R.id.tiaokImg);
        this.phone = (EditText) this.findViewById(R.id.phone);
        this.verifyCode = (EditText) this.findViewById(R.id.verifyCode);
        this.verifyCodeBtn = (Button) this.findViewById(R.id.verifyCodeBtn);
        this.voiceVerify = this.findViewById(R.id.voiceVerify);
        this.close = this.findViewById(R.id.close);
        this.login = this.findViewById(R.id.login);
        this.loginPsw = this.findViewById(R.id.loginPsw);

        ToolOfViews.setEditClear(phone);
        ToolOfViews.setEditClear(verifyCode);
        ToolOfViews.initTiaokuan(this, null, 1);


    }

    @Override
    public void init(Bundle savedInstanceState) {
        this.initTitle(this.finishBaseActivity, null, null,
                null, R.string.textLogin);
        userInterface = new UserInterface();
        this.userDbManager = UserDbManager.instance(this);
        callBack  = new ReturnCallBack(this, null);
    }

    @Override
    public void setActions() {
        this.keyBottom.setOnClickListener(this);
        this.keyBottom0.setOnClickListener(this);
        this.verifyCodeBtn.setOnClickListener(this);
        this.close.setOnClickListener(this);
        this.voiceVerify.setOnClickListener(this);
        this.login.setOnClickListener(this);
        this.loginPsw.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Stays null, leaving the request's mode unset, except on the voice-code button, which
        // sets it to "2".
        String mode = null;
        switch (view.getId()) {
            case R.id.close:
                this.finish();
                break;
            // Only closes this screen, which returns to the previous activity in the back stack.
            case R.id.loginPsw:
                this.finish();
                break;
            // Opens XBZRegisteActivity and finishes this screen, so Back does not return here.
            case R.id.login:
                Intent intent = new Intent();
                intent.setClass(this, XBZRegisteActivity.class);
                this.startActivity(intent);
                this.finish();
                break;
            case R.id.voiceVerify:
                // No break, so execution falls into the verifyCodeBtn case with mode "2" and
                // shares its phone check and request.
                mode = "2";
            case R.id.verifyCodeBtn:
                this.phoneStr = this.phone.getText().toString().trim();
                if (!ToolOfString.matchMobile(this.phoneStr)) {
                    this.showEnsureDialog(null, null, R.string.net_phone_err);
                    return;
                }
                this.keyLogin = UserInterface.getInterfaceKey(102, null);
                // When the limit check passes, a code is requested (request type 101, bean type
                // "2"). Otherwise nothing is sent and only the countdown for keyLogin is
                // restarted.
                boolean isDo = ManagerOfNormal.checkVerifyLimit(this, this.keyLogin, this.phoneStr);
                if (isDo) {
                    BasePostBean postBean = new BasePostBean();
                    postBean.setType("2");
                    postBean.setPhone(this.phoneStr);
                    postBean.setMode(mode);
                    this.userInterface.requestHttp(this, this.callBack, 101, postBean);
                } else {
                    // Any running countdown is cancelled first, so two threads never post ticks to
                    // the same handler.
                    if (this.timerThread != null) {
                        this.timerThread.cancel();
                        this.timerThread = null;
                    }
                    this.timerThread = new TimerThread(this.keyLogin, handler, this);
                    this.timerThread.start();
                }
                break;
            case R.id.keyBottom:
            case R.id.keyBottom0:
                // Validation runs in a fixed order: phone format, then a non-empty code, then the
                // agreement tag. The first failure shows a dialog and returns before any request
                // is built.
                this.phoneStr = this.phone.getText().toString().trim();
                if(!ToolOfString.matchMobile(this.phoneStr)) {
                    this.showEnsureDialog(null, null, R.string.net_phone_err);
                    return;
                }
                String verifyCodeStr = this.verifyCode.getText().toString().trim();
                if(TextUtils.isEmpty(verifyCodeStr)) {
                    this.showEnsureDialog(null, null, "请输入短信验证码");
                    return;
                }
                // The terms image must carry the tag "check"; any other value, including null,
                // blocks login with read_rule.
                Object isCheck = this.tiaokImg.getTag();
                if(!"check".equals(isCheck)) {
                    this.showEnsureDialog(null, null, R.string.read_rule);
                    return;
                }
                this.keyLogin = UserInterface.getInterfaceKey(102, null);
                BasePostBean postBean = new BasePostBean();
                postBean.setPhone(this.phoneStr);
                postBean.setVerifyCode(verifyCodeStr);
                postBean.setPassWord(null);
                postBean.setType("1");
                // The response reaches ReturnCallBack, where onBackResult saves the user and
                // onFinalResult finishes the screen on success.
                this.userInterface.requestHttp(this, this.callBack, 102, postBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        // Only an Integer first argument, such as the updateData(1) sent after a successful code
        // request, records the send in the limit store and restarts the countdown. Other calls
        // only reach the base class.
        if(null != objects && objects.length > 0) {
            Object obj = objects[0];
            if (obj instanceof Integer) {
                ManagerOfNormal.saveVerifyLimit(this, this.keyLogin, this.phoneStr);
                if (this.timerThread != null) {
                    this.timerThread.cancel();
                    this.timerThread = null;
                }
                this.timerThread = new TimerThread(this.keyLogin, handler, this);
                this.timerThread.start();
            }
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity. It reaches the screen through the
     * inherited baseActivity and reads the outer static keyLogin.
     */
    private static class ReturnCallBack extends TokenCallBack {

        private UserDbManager userdbManager;

        public ReturnCallBack(BaseActivity context, YXUserBean userBean) {
            super(context, userBean);
            userdbManager = UserDbManager.instance(context);
            // Registers both request types this screen issues in the inherited progressTypes.
            this.progressTypes.add(101);
            this.progressTypes.add(102);
        }

        @Override
        public void onStart(int type) {
            super.onStart(type);
        }

        @Override
        public void onRestart(int type) {
        }

        @Override
        public void onLoading(long total, long current, int type) {
        }

        @Override
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBean, Object data, int type) {
            switch (type) {
                case 102:
                    // Success needs both non-null data and an execute result of 1. The string form
                    // of data is then parsed as the user JSON.
                    if (null != data && 1 == baseNetBean.getExecuteResult()) {
                        // 与密码登录相同保存用户
                        YXUserBean newuserBean = (YXUserBean) new YXUserBean().gsonToBean(data.toString());
                        InitApplication.instance.setYxUserBean(newuserBean);
                        SPUtil.getInstance().putPreferencesObj("userbean", newuserBean);
                        // The old entry under keyLogin is deleted before the new user's JSON is
                        // saved there.
                        this.userdbManager.deleteSimpleData(keyLogin);
                        this.userdbManager.saveSimpleData(keyLogin, newuserBean.beanToGson());
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(Integer statusCode, String errorMsg, int type) {
            super.onFailure(statusCode, errorMsg, type);
            // Clamps the inherited request counter so a value at or below zero ends as exactly 0.
            if (this.requestNum <= 0) {
                this.requestNum = 0;
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object data, String error, int type, String requestData) {
            switch (type) {
                case 101:
                    // A successful code request hands control back to the activity through
                    // updateData(1), which starts the countdown. Any failure shows the server's
                    // execute message instead.
                    if (null != data && 1 == baseNetBean.getExecuteResult()) {
                        this.baseActivity.updateData(1);
                    } else {
                        this.baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
                    }
                    break;
                case 102:
                    if (null != data && 1 == baseNetBean.getExecuteResult()) {
                        // Flags the account as fresh and closes the screen. onDestroy then checks
                        // the stored user and may start AsyncService.
                        BaseActivity.isFreshAccount = true;
                        this.baseActivity.finish();
                    } else {
                        this.baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
                    }
                    break;
                default:
                    break;
            }
            if (this.requestNum <= 0) {
                this.requestNum = 0;
            }
        }
    }

    class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TimerThread.TIMER:
                    // msg.obj holds the remaining seconds as a Long. For example, 59 shows
                    // "59秒重发", while 0 or less puts back the send label.
                    long secondsLeft = (Long) msg.obj;
                    if (secondsLeft > 0) {
                        XBZLoginActivity1.this.verifyCodeBtn.setText(secondsLeft + "秒重发");
                    } else {
                        XBZLoginActivity1.this.verifyCodeBtn.setText("发送验证码");
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
