/*
 * Acts as an invisible hop that a tapped message opens. For a logged-in user it first starts a
 * background message query, then routes the YXMessageBean carried in INTENT_PAGE_DATA. A message
 * whose JSON type is "5" logs the user out and shows its text in a dialog that closes this screen
 * on dismiss. Any other message is forwarded on the same Intent to MessageDetailActivity or
 * MainActivity, and without a message the activity just finishes.
 */
package com.norneto.sandeyiliao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfDialog;
import com.wp.common.database.beans.JpushJsonBean;
import com.wp.common.database.beans.YXMessageBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.services.AsyncService;

import java.io.Serializable;

/**
 * 消息点击后的中转页面
 */
public class MessageBridgActivity extends BaseActivity implements View.OnClickListener {

    private UserDbManager userDbManager;
    private YXUserBean userBean;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout v = new LinearLayout(this);
        // A transparent, empty layout, so this hop shows nothing of its own.
        v.setBackgroundColor(Color.TRANSPARENT);
        setContentView(v, lp);

        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        // The background message query is requested only when a login record exists.
        if (toolOfSafe.isLogin(userBean)) {
            Intent intentAc = new Intent();
            intentAc.setClass(MessageBridgActivity.this,
                    AsyncService.class);
            intentAc.putExtra("async_key", AsyncService.ASYNC_KEY_QUERY_MESSAGE);
            startService(intentAc);
        }
        Intent intent = getIntent();
        LogActs.d("MessageBridgActivity-->" + intent);
        // Expected to be a YXMessageBean, because the cast below depends on it.
        Serializable obj = intent.getSerializableExtra("INTENT_PAGE_DATA");
        if (toolOfDialogSuper == null) {
            // Creates the inherited toolOfDialogSuper helper only when it is still null.
            toolOfDialogSuper = new ToolOfDialog(MessageBridgActivity.this);
        }
        if (null != obj) {
            YXMessageBean messageBean = (YXMessageBean) obj;
            JpushJsonBean jsonBean = messageBean.getJsonBean();
            if ((null != jsonBean) && "5".equals(jsonBean.getType())) {
                // Logs out before the dialog appears, so the account is already cleared while the
                // message is on screen.
                userDbManager.logOut();
                isFreshAccount = true;
                DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Finishing waits until the dialog is dismissed, which keeps this activity
                        // alive as the dialog's host.
                        MessageBridgActivity.this.finish();
                    }
                };
                showEnsureDialog(onDismissListener, null, null, messageBean.getfContent());
            } else {
                normalMsg(intent);
            }
        } else {
            finish();
        }
    }

    private void normalMsg(Intent intent) {
        // numActivity is inherited. A value of 0 or 1 sends the user to MainActivity; any higher
        // value opens the detail popup instead.
        boolean noOtherScreen = (numActivity <= 1);
        if (!noOtherScreen) {
            // Reusing the received Intent keeps INTENT_PAGE_DATA, which MessageDetailActivity
            // reads as a fallback.
            intent.setClass(MessageBridgActivity.this, MessageDetailActivity.class);
        } else {
            intent.setClass(MessageBridgActivity.this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void findViews() {

    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {

    }

    @Override
    public void onClick(View v) {

    }

}
