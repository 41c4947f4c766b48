/*
 * Registers a new gesture for a user passed in as a serialized YXUserBean under INTENT_DATA, and
 * closes at once if none arrives. The first valid drawing is held in gestureCode while the user is
 * asked to draw again. A matching second drawing is saved under UserDbManager.KEY_GESTURE, while a
 * mismatch keeps the first drawing and shows an error. After saving, or when the bottom text is
 * used to skip, the screen either returns to FrameActivity or simply finishes, depending on
 * whether INTENT_DATA1 was set. Key events are swallowed, so back does nothing.
 */
package com.wp.common.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.GestureLockView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.FrameActivity;

public class LoginGestureInputActivity extends BaseActivity implements View.OnClickListener {
    private TextView infoText;
    private TextView bottomText;
    private TextView userName;
    private GestureLockView gestureLock;

    /**
     * First drawing. While it is null or empty, the next accepted drawing is taken as the first
     * one.
     */
    private String gestureCode;

    private String fromIn;

    private UserDbManager userDbManager;

    private YXUserBean userBean;

    private GestureLockView.OnGestureResultListener onGestureResultListener = new GestureLockView.OnGestureResultListener() {
        @Override
        public void onGestureResult(String result) {
            // Drawings of three characters or fewer are rejected and count as neither the first
            // nor the second entry.
            if (result.length() <= 3) {
                showMgs(R.string.gesture_lenerror);
            } else {
                if (TextUtils.isEmpty(gestureCode)) {
                    gestureCode = result;
                    infoText.setText(R.string.gesture_draw);
                    bottomText.setText(R.string.gesture_redraw);
                } else {
                    if (gestureCode.equals(result)) {
                        userDbManager.saveSimpleData(UserDbManager.KEY_GESTURE, gestureCode);

                        showMgs(R.string.gesture_success);
                        // Without INTENT_DATA1 the flow goes on to FrameActivity, and
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing FrameActivity in the task and
                        // removes the activities above it. With the extra set, control simply
                        // returns to the caller.
                        if (TextUtils.isEmpty(fromIn)) {
                            Intent intent = new Intent();
                            intent.setClass(LoginGestureInputActivity.this, FrameActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            finish();
                            startActivity(intent);
                        } else {
                            finish();
                        }
                    } else {
                        infoText.setText(R.string.gesture_msgerror);
                    }
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_gs_input);

        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        infoText = (TextView) findViewById(R.id.infoText);
        bottomText = (TextView) findViewById(R.id.bottomText);
        userName = (TextView) findViewById(R.id.userName);
        gestureLock = (GestureLockView) findViewById(R.id.gestureLock);
    }


    @Override
    public void init(Bundle savedInstanceState) {
        setTitleStatusLayout(null);
        userBean = (YXUserBean) getIntent().getSerializableExtra("INTENT_DATA");
        fromIn = getIntent().getStringExtra("INTENT_DATA1");
        // Without a user bean there is no one to save a gesture for, so the screen finishes, and
        // userDbManager stays null in that case.
        if (userBean == null) {
            finish();
        } else {
            if (userBean != null) {
                userName.setText(userBean.getPhone());
            }
            userDbManager = UserDbManager.instance(this);
        }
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
        bottomText.setOnClickListener(this);
        gestureLock.setOnGestureResultListener(onGestureResultListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bottomText:
                // Before a first drawing, the bottom text skips setup through the same exit as a
                // successful save but saves nothing. After a first drawing, it discards that
                // drawing and starts over.
                if (TextUtils.isEmpty(gestureCode)) {
                    if (TextUtils.isEmpty(fromIn)) {
                        Intent intent = new Intent();
                        intent.setClass(LoginGestureInputActivity.this, FrameActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        startActivity(intent);
                    } else {
                        finish();
                    }
                } else {
                    gestureCode = null;
                    infoText.setText(R.string.gesture_draw);
                    bottomText.setText(R.string.gesture_cancel);
                }
                break;

        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return true;
    }

}
