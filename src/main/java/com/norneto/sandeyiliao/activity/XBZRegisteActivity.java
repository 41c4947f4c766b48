/*
 * Registers an account from a phone number, an SMS or voice code, a password and an optional
 * referrer phone and type. onClick checks the input and sends either a code request (type 101) or
 * the registration (type 100) through the shared ReturnCallBack. A successful code request comes
 * back through onFinalResult to updateData, which records the send limit and starts the
 * TimerThread countdown that TimerHandler draws on the send button. A successful registration
 * makes onBackResult show a toast, open XBZLoginActivity and save the returned user under
 * keyLogin, taking the password from passwordSave when the response has none. keyLogin and
 * passwordSave are static so the static callback can read values the activity set before the
 * request went out.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfContact;
import com.wp.common.ui.logics.ManagerOfNormal;
import com.wp.common.ui.logics.TimerThread;
import com.wp.common.util.ToastUtil;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.R;

import org.json.JSONObject;

public class XBZRegisteActivity extends BaseActivity implements View.OnClickListener {

    private View keyBottom;
    private View keyBottom0;
    private ImageView tiaokImg;
    EditText phone;
    EditText verifyCode;
    private Button verifyCodeBtn;
    private View voiceVerify;
    private View close, login;
    private TextView contact, tiaok, yinse;

    /**
     * Holds getInterfaceKey(100, null) while codes are requested, then is reset to
     * getInterfaceKey(102, null) just before registering. The callback saves the new user under
     * that later value, the same key the code-login screen writes.
     */
    private static String keyLogin;
    private TimerThread timerThread;
    private Handler handler = new TimerHandler();
    private UserInterface userInterface;
    private String phoneStr;
    private ReturnCallBack callBack = null;

    private EditText recommedPhone, password;
    private TextView recommedType;
    /**
     * Position 0 maps to tag "1" and position 1 to tag "2" on recommedType. init shows position 0
     * with tag "1".
     */
    private String[] rcTypes = {"推荐人(医院)", "推荐人(工程师)"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xb_activity_zregiste);
        this.findViews();
        this.init(savedInstanceState);
        this.setActions();
    }

    @Override
    protected void onDestroy() {
        if (this.timerThread != null) {
            this.timerThread.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void findViews() {
        this.tiaok = (TextView) this.findViewById(R.id.tiaok);
        this.yinse = (TextView) this.findViewById(R.id.yinse);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The text has seven characters and the span covers indices 2 to 5 (end exclusive at 6).
        // So the four characters between the title marks turn blue, while "和" and both marks keep
        // the default color.
        String textGo = "和《隐私政策》";
        ssb.append(textGo);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this,R.color.blue));
        ssb.setSpan(colorSpan, 2, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.yinse.setText(ssb);

        this.keyBottom = this.findViewById(R.id.keyBottom);
        this.keyBottom0 = this.findViewById(R.id.keyBottom0);
        this.contact = (TextView) this.findViewById(R.id.contact);
        this.phone = (EditText) this.findViewById(R.id.phone);
        this.verifyCode = (EditText) this.findViewById(R.id.verifyCode);
        this.recommedPhone = (EditText) this.findViewById(R.id.recommedPhone);
        this.password = (EditText) this.findViewById(R.id.password);
        this.recommedType = (TextView) this.findViewById(R.id.recommedType);
        this.verifyCodeBtn = (Button) this.findViewById(R.id.verifyCodeBtn);
        this.voiceVerify = this.findViewById(R.id.voiceVerify);
        this.close = this.findViewById(R.id.close);
        this.login = this.findViewById(R.id.login);

        ToolOfViews.setEditClear(phone);
        ToolOfViews.setEditClear(verifyCode);
        ToolOfViews.setEditClear(password);
        ToolOfViews.setEditClear(recommedPhone);
        ManagerOfContact.initContact(this, this.contact, "验证码收不到，可拨打客服电话：400-000-0000");

        this.tiaokImg = (ImageView) this.findViewById(R.id.tiaokImg);
        ToolOfViews.initTiaokuan(this, R.string.tiaoKuanName, R.string.tiaoKuan,
                "https://www.medical-app.example/medical/yxyxH5/Pages/AppCommon/yxResule.html?type=0&agreementId=3");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        this.initTitle(this.finishBaseActivity, null, null,
                null, R.string.textLogin);
        // Used only by the registration path, which stores the entered phone and the password as
        // typed.
        this.normalDbManager = NormalDbManager.instance(this);
        userInterface = new UserInterface();
        callBack = new ReturnCallBack(this, null);

        this.recommedType.setText(this.rcTypes[0]);
        // Sets the default to match rcTypes[0] above; the list dialog keeps the text and the tag
        // in step afterwards.
        this.recommedType.setTag("1");
    }

    @Override
    public void setActions() {
        this.tiaok.setOnClickListener(this);
        this.yinse.setOnClickListener(this);
        this.keyBottom.setOnClickListener(this);
        this.keyBottom0.setOnClickListener(this);
        this.verifyCodeBtn.setOnClickListener(this);
        this.close.setOnClickListener(this);
        this.voiceVerify.setOnClickListener(this);
        this.login.setOnClickListener(this);
        this.recommedType.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String mode = null;
        switch (view.getId()) {
            case R.id.close:
                this.finish();
                break;
            case R.id.recommedType:
                // Dismisses the list dialog first, then sets the chosen label and its tag; any
                // position other than 0 gives "2".
                AdapterView.OnItemClickListener iListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        XBZRegisteActivity.this.dismissInfoDialog();
                        XBZRegisteActivity.this.recommedType.setText(XBZRegisteActivity.this.rcTypes[position]);
                        if(position == 0) {
                            recommedType.setTag("1");
                        } else {
                            recommedType.setTag("2");
                        }
                    }
                };
                // Shows rcTypes as a list, and the listener above handles the pick.
                this.showCheckListDialog(this.rcTypes, iListener);
                break;
            case R.id.tiaok:
                // Opens the service agreement in the web view activity with a title and a "from"
                // value of "22".
                Intent intent = new Intent(this, X5WebViewActivity.class);
                intent.putExtra("normalurl",
                        "https://www.medical-app.example/medical/yxyxH5/Pages/AppCommon/yxResule.html?type=0&agreementId=3");
                intent.putExtra("title", "软件服务协议");
                intent.putExtra("from", "22");
                this.startActivity(intent);
                break;
            case R.id.yinse:
                // Opens the privacy page in the same web view activity, with its heading passed
                // under "className".
                Intent intentyinse = new Intent(this, X5WebViewActivity.class);
                intentyinse.putExtra("normalurl",
                        "https://www.medical-app.example/medical/yxyxH5/Pages/AppCommon/yxResule.html?type=0&agreementId=3");
                intentyinse.putExtra("className", "隐私政策");
                intentyinse.putExtra("from", "22");
                this.startActivity(intentyinse);
                break;
            // Goes to XBZLoginActivity and finishes this screen, so Back does not return to
            // registration.
            case R.id.login:
                Intent intent1 = new Intent();
                intent1.setClass(this, XBZLoginActivity.class);
                this.startActivity(intent1);
                this.finish();
                break;
            case R.id.voiceVerify:
                // No break, so the voice request falls into the SMS case with mode "2"; the SMS
                // button leaves mode null.
                mode = "2";
            case R.id.verifyCodeBtn:
                this.phoneStr = this.phone.getText().toString().trim();
                // Only checks that the trimmed input has exactly 11 characters; there is no
                // pattern match as on the login screen.
                if (this.phoneStr.length() != 11) {
                    this.showEnsureDialog(null, null, R.string.net_phone_err);
                    return;
                }
                // Key type 100 keys the send limit for registration codes apart from the type-102
                // key used for login codes.
                this.keyLogin = UserInterface.getInterfaceKey(100, null);
                boolean isDo = ManagerOfNormal.checkVerifyLimit(this, this.keyLogin, this.phoneStr);
                if (isDo) {
                    BasePostBean postBean = new BasePostBean();
                    postBean.setVerifyCodeType("0");
                    postBean.setPhone(this.phoneStr);
                    postBean.setMode(mode);
                    // Request type 101 returns through onFinalResult, which calls updateData(1) on
                    // success.
                    this.userInterface.requestHttp(this, this.callBack, 101, postBean);
                } else {
                    // The old countdown is cancelled before a new one starts, so only one thread
                    // posts ticks to the handler.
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
                // Checks run in order: phone length, code, password present, password rule,
                // agreement tag. The first failure shows its dialog and returns before anything is
                // saved or sent.
                this.phoneStr = this.phone.getText().toString().trim();
                if (this.phoneStr.length() != 11) {
                    this.showEnsureDialog(null, null, R.string.net_phone_err);
                    return;
                }
                String verifyCodeStr = this.verifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCodeStr)) {
                    this.showEnsureDialog(null, null, "请输入短信验证码");
                    return;
                }
                String passwordStr = this.password.getText().toString().trim();
                if (TextUtils.isEmpty(passwordStr)) {
                    this.showEnsureDialog(null, null, "请输入密码");
                    return;
                }
                // passwordOr keeps the input as typed, while matchPws returns the value that is
                // sent. An empty result is treated as breaking the password rule.
                String passwordOr = passwordStr;
                passwordStr = ToolOfString.matchPws(passwordStr);
                if(TextUtils.isEmpty(passwordStr)) {
                    this.showEnsureDialog(null, null, R.string.pswd_rule);
                    return;
                }
                Object isCheck = this.tiaokImg.getTag();
                // Registration proceeds only when the terms image carries the tag "check"; null or
                // any other tag shows read_rule.
                if(!"check".equals(isCheck)) {
                    this.showEnsureDialog(null, null, R.string.read_rule);
                    return;
                }
                // May be empty; it is sent as-is with no format check.
                String recommedPhoneStr = this.recommedPhone.getText().toString().trim();
                BasePostBean saveBean = new BasePostBean();
                saveBean.setPhone(this.phoneStr);
                saveBean.setPassWord(passwordOr);
                // The phone and the typed password are saved as JSON under "keyLogIn" before the
                // request is sent, so they are stored whether or not registration succeeds.
                String json = saveBean.beanToGson();
                this.normalDbManager.saveSimpleData("keyLogIn", json);
                // Static so the static ReturnCallBack can fill in the password when the server's
                // user JSON has none.
                this.passwordSave = passwordStr;
                // Overwrites the type-100 key set during the code request; onBackResult saves the
                // new user under this value.
                this.keyLogin = UserInterface.getInterfaceKey(102, null);
                BasePostBean postBean = new BasePostBean(this);
                postBean.setPhone(this.phoneStr);
                postBean.setSmsCode(verifyCodeStr);
                postBean.setVerifyCodeType("0");
                postBean.setPassWord(passwordStr);
                postBean.setRecommendedPhone(recommedPhoneStr);
                // Request type 100 returns through ReturnCallBack: onBackResult navigates and
                // saves, and onFinalResult flags the fresh account.
                this.userInterface.requestHttp(this, this.callBack, 100, postBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        // Only an Integer first argument, as sent by updateData(1) after a successful code
        // request, records the send and restarts the countdown. Other values only reach the base
        // class.
        if (null != objects && objects.length > 0) {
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

    private static String passwordSave;
    private NormalDbManager normalDbManager;
    
    /**
     * Static, so it keeps no implicit reference to the activity. It works through the inherited
     * baseActivity and the outer statics keyLogin and passwordSave.
     */
    private static class ReturnCallBack extends TokenCallBack {

        private UserDbManager userdbManager;

        public ReturnCallBack(BaseActivity context, YXUserBean userBean) {
            super(context, userBean);
            userdbManager = UserDbManager.instance(context);
            this.progressTypes.add(101);
            // Registers both request types this screen sends in the inherited progressTypes.
            this.progressTypes.add(100);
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
                case 100:
                    // Success requires both non-null data and an execute result of 1.
                    if (null != data && 1 == baseNetBean.getExecuteResult()) {
                        // The cast assumes the response body arrives as a JSONObject; any other
                        // type would throw here. Its string form is what gets parsed into the user
                        // bean.
                        JSONObject jsonObject = (JSONObject) data;
                        final String resultDat = jsonObject.toString();
                        // runOnUiThread runs the runnable at once on the main thread and otherwise
                        // queues it. In both cases the save below still runs, since finish() does
                        // not stop this method.
                        this.baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("注册成功");
                                Intent intent = new Intent();
                                intent.setClass(baseActivity, XBZLoginActivity.class);
                                baseActivity.startActivity(intent);
                                baseActivity.finish();
                            }
                        });
                        YXUserBean bean = new YXUserBean();
                        // On an empty string the blank YXUserBean created above is kept and saved.
                        if(!TextUtils.isEmpty(resultDat)) {
                            bean = (YXUserBean) bean.gsonToBean(resultDat);
                        }
                        // If the response has no password, the transformed password from matchPws
                        // (not the typed one) is stored with the user.
                        if(TextUtils.isEmpty(bean.getPassWord())) {
                            bean.setPassWord(passwordSave);
                        }
                        // keyLogin holds getInterfaceKey(102, null) at this point, set in the
                        // registration click path.
                        this.userdbManager.saveSimpleData(keyLogin, bean.beanToGson());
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
                    // Hands control back to the activity, whose updateData(1) records the limit
                    // and starts the countdown. On failure the server's execute message is shown.
                    if (null != data && 1 == baseNetBean.getExecuteResult()) {
                        this.baseActivity.updateData(1);
                    } else {
                        this.baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
                    }
                    break;
                case 100:
                    if (null != data && 1 == baseNetBean.getExecuteResult()) {
                        // Only flags the fresh account here; the toast, navigation and user save
                        // happen in onBackResult.
                        BaseActivity.isFreshAccount = true;
                        YXUserBean userBean = this.userdbManager.queryLoginBean();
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

    /**
     * This inner handler refers to the activity; onDestroy cancels the TimerThread that posts to
     * it.
     */
    @SuppressLint("HandlerLeak")
    class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TimerThread.TIMER:
                    // msg.obj holds the remaining seconds as a Long. For example, 30 shows
                    // "30秒重发", while 0 or less puts back "发送验证码".
                    long secondsLeft = (Long) msg.obj;
                    if (secondsLeft > 0) {
                        XBZRegisteActivity.this.verifyCodeBtn.setText(secondsLeft + "秒重发");
                    } else {
                        XBZRegisteActivity.this.verifyCodeBtn.setText("发送验证码");
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
