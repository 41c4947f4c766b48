/*
 * Lets a logged-in user change the password by giving the old and the new one. init requires a
 * phone number in the INTENT_DATA extra and closes the screen when it is missing. onClick then
 * re-reads the logged-in user, checks both passwords with ToolOfString.matchPws and posts them
 * with that user's id, token and phone through RetrofitUtil.oldPwdAlterPwd. When the reply's
 * executeResult is "1", the stored login is cleared in the application, the preferences and the
 * database, and the login screen is opened for signing in with the new password.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.InitApplication;
import com.wp.common.util.SPUtil;
import com.norneto.sandeyiliao.R;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置密码
 */
public class XBZSetPasswdActivity extends BaseActivity implements View.OnClickListener {
    private View keyBottom;
    /**
     * Only checked for presence in init; the request sends the stored user's phone instead.
     */
    private String oldPhone;		// 传过来的手机号
    private EditText oldPassword,newPassword;
    private YXUserBean userBean;
    private UserDbManager userDbManager;
    private UserInterface userInterface;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xb_activity_zsetpasswd);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        keyBottom = findViewById(R.id.keyBottom);
        newPassword = (EditText) findViewById(R.id.newPassword);
        oldPassword = (EditText) findViewById(R.id.oldPassword);
        ToolOfViews.setEditClear(newPassword);
        ToolOfViews.setEditClear(oldPassword);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, "修改密码");

        oldPhone = getIntent().getStringExtra("INTENT_DATA");

        // With no phone the screen finishes before userInterface, userDbManager and userBean are
        // set.
        if(TextUtils.isEmpty(oldPhone)) {
            finish();
        } else {
            userInterface = new UserInterface();
            userDbManager = UserDbManager.instance(this);
            userBean = userDbManager.queryLoginBean();
        }
    }

    @Override
    public void setActions() {
        keyBottom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Re-read on every tap, so a logout since init is noticed before any request is built.
        userBean = userDbManager.queryLoginBean();
        switch (v.getId()) {
            case R.id.keyBottom:
                if(!toolOfSafe.isLogin(userBean)) {
                    showMgs("未登录");
                    finish();
                    return;
                }
                String oldPasswordStr = oldPassword.getText().toString().trim();

                if(TextUtils.isEmpty(oldPasswordStr)) {
                    showEnsureDialog(null, null, "请输入旧密码");
                    return;
                }
                // The result of matchPws replaces the typed text; an empty result is treated as
                // breaking the password rule and shows the pswd_rule message.
                oldPasswordStr = ToolOfString.matchPws(oldPasswordStr);

                if(TextUtils.isEmpty(oldPasswordStr)) {
                    showEnsureDialog(null, null, R.string.pswd_rule);
                    return;
                }

                String newPasswordStr = newPassword.getText().toString().trim();

                if(TextUtils.isEmpty(newPasswordStr)) {
                    showEnsureDialog(null, null, "请输入新密码");
                    return;
                }

                newPasswordStr = ToolOfString.matchPws(newPasswordStr);
                if(TextUtils.isEmpty(newPasswordStr)) {
                    showEnsureDialog(null, null, R.string.pswd_rule);
                    return;
                }
                // Fields come from the stored user, not from the intent; if a put throws, the
                // trace is printed and the request is still sent with the fields added so far.
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("userId", userBean.getUserId());
                    jsonObject.put("accesstoken",userBean.getAccessToken());
                    jsonObject.put("oldPassword",oldPasswordStr);
                    jsonObject.put("newPassword",newPasswordStr);
                    jsonObject.put("phone",userBean.getPhone());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //发送网络请求密码修改旧密码
                RetrofitUtil.getInstance().oldPwdAlterPwd(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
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
                            // executeResult is compared as the string "1"; optString yields an
                            // empty string for a missing field, so such a reply counts as a
                            // failure and nothing happens.
                            if ("1".equals(result.optString("executeResult"))) {
                                // The login is cleared in three places, the application's user
                                // bean, the "userbean" preference (replaced by an empty bean) and
                                // the database, before the login screen opens and this one
                                // finishes.
                                InitApplication.instance.setYxUserBean(null);
                                SPUtil.getInstance().putPreferencesObj("userbean", new YXUserBean());
                                userDbManager.logOut();
                                Intent intent=new Intent(XBZSetPasswdActivity.this,XBZLoginActivity.class);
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
                },XBZSetPasswdActivity.this));
                break;


            default:
                break;
        }
	}


}
