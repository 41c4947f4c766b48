/*
 * Runs the same lock flow as LoginGestureEnsureActivity, but on its own layout, with the cancel
 * button made invisible, and a correct drawing never sets a result. The drawn gesture must equal
 * the stored code from UserDbManager. finish is a no-op and all key events are swallowed, so the
 * screen closes only through killMe after a match, or after the forget dialog logs the user out.
 * Five wrong drawings use up the attempts, after which only the forget path remains.
 */
package com.wp.common.ui.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wp.common.common.ToolOfDialog;
import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.GestureLockView;
import com.norneto.sandeyiliao.R;

public class LoginGestureProtectActivity extends BaseActivity implements View.OnClickListener{
    private TextView infoText;
    private TextView userName;
    private GestureLockView gestureLock;
    private TextView foreget;
    private TextView cancel;

    /**
     * Stored gesture loaded in init; killMe closes the screen only for a value equal to it.
     */
    private String code;

    /**
     * Attempts left. A wrong drawing lowers it, and at 0 every further drawing is ignored.
     */
    private int num = 5;

    private Resources resources;
    private String numStr;
    private ToolOfDialog toolOfDialog;

    private String fromIn;

    private UserDbManager userDbManager;

    private YXUserBean userBean;

    private View.OnClickListener onCancel=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(toolOfDialog!=null){
                toolOfDialog.dismissDialog();
            }

        }
    };

    /**
     * Logs out and hands the stored code to killMe, so its equality check passes whenever a code
     * was loaded.
     */
    private View.OnClickListener onConfirm=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userDbManager.logOut();
            isFreshAccount=true;
            killMe(code);
        }
    };

    private GestureLockView.OnGestureResultListener onGestureResultListener=new GestureLockView.OnGestureResultListener() {
        @Override
        public void onGestureResult(String result) {
            // Results of one character or less are skipped without cost. Example: from 5, three
            // wrong drawings leave 2 and show that count in red. Two more reach 0 and show the
            // relogin text, and from then on only forget can close the screen.
            if(result.length()>1){
                if(num>0){
                    if(result.equals(code)){
                        if(!TextUtils.isEmpty(fromIn)){
                        }
                        killMe(result);
                    }else{
                        num--;
                        if(num>0){
                            infoText.setText(String.format(numStr, num));

                            infoText.setTextColor(Color.RED);
                        }else{
                            infoText.setText(R.string.gesture_relogin);
                            infoText.setTextColor(Color.RED);

                        }

                    }
                }
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_gs_protect);

        findViews();
        init(savedInstanceState);
        setActions();
    }
    @Override
    public void findViews() {
        infoText=(TextView)findViewById(R.id.infoText);
        userName=(TextView)findViewById(R.id.userName);
        gestureLock=(GestureLockView)findViewById(R.id.gestureLock);
        foreget=(TextView)findViewById(R.id.foreget);
        cancel=(TextView)findViewById(R.id.cancel);
    }


    @Override
    public void init(Bundle savedInstanceState) {
        setTitleStatusLayout(null);
        toolOfDialog=new ToolOfDialog(this);
        // Hidden but still taking up space, and no click listener is attached to it, so forget is
        // the only active button.
        cancel.setVisibility(View.INVISIBLE);
        setIsCheck();
        resources = getResources();
        numStr = resources.getString(R.string.gesture_num);

        userDbManager= UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();

        // Reads the stored gesture through a second instance call; userBean only supplies the
        // phone number shown.
        code = UserDbManager.instance(this).queryLogin();

        if(userBean!=null) {
            String phone=userBean.getPhone();
            userName.setText(ToolOfString.getShowPhone(phone));
        }
        fromIn=getIntent().getStringExtra("INTENT_DATA1");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
    }

    @Override
    public void setActions() {
        infoText.setOnClickListener(this);
        foreget.setOnClickListener(this);
        gestureLock.setOnGestureResultListener(onGestureResultListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.foreget:
                toolOfDialog.showComfirmDialog(onConfirm, onCancel, null, "忘记手势密码，需要重新登录");
                break;

        }
    }


    @Override
    protected void onDestroy() {
        // Dismisses any open confirm dialog before the activity's window goes away.
        if(toolOfDialog!=null){
            toolOfDialog.dismissDialog();
        }
        super.onDestroy();
    }

    /**
     * Kept empty so that no ordinary finish call can close the lock; killMe calls super.finish
     * directly.
     */
    @Override
    public void finish() {
    }

    private void killMe(String result) {
        if(result!=null&&result.equals(code)){
            super.finish();
        }
    }

    /**
     * Consumes every key event, so back and other keys cannot get past the lock.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return true;
    }
}
