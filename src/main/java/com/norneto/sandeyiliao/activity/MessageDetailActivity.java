/*
 * Shows one message's content and creation time in a window sized to three quarters of the screen,
 * closed by a confirm button. onCreate must call findViews before init, because init writes into
 * the text views, and setActions after both. The message comes from INTENT_DATA1, or else from
 * INTENT_PAGE_DATA. When INTENT_PAGE names another activity class, that activity is also started
 * with the page data.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wp.common.common.LogActs;
import com.wp.common.database.beans.YXMessageBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;

import java.io.Serializable;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView messageContent;
    private TextView messageTime;
    private View dialogEnsure;
    private String page;// 跳转到哪个页面
    private YXMessageBean messageBean;
    private Resources resource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_messagedetail);
        WindowManager manager = getWindowManager();
        Display d = manager.getDefaultDisplay();
        int height = d.getHeight();// 获取屏幕高度
        int width = d.getWidth();// 获取屏幕宽度
        Window window = getWindow();
        // For example, a 1080 x 1920 display gives an 810 x 1440 window; the integer division
        // truncates any fraction.
        window.setLayout((width * 3 / 4), (height * 3 / 4));
        this.findViews();
        this.init(savedInstanceState);
        this.setActions();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void findViews() {
        messageContent = (TextView) findViewById(R.id.messageContent);
        messageTime = (TextView) findViewById(R.id.messageTime);
        dialogEnsure = findViewById(R.id.dialogEnsure);

    }

    @Override
    public void init(Bundle savedInstanceState) {
        resource = getResources();
        messageBean = (YXMessageBean) getIntent().getSerializableExtra(
                "INTENT_DATA1");
        // This fallback covers the case of being opened by MessageBridgActivity, which forwards
        // its own Intent with the bean under INTENT_PAGE_DATA.
        if( messageBean == null) {
            messageBean = (YXMessageBean) getIntent().getSerializableExtra(
                    "INTENT_PAGE_DATA");
        }
        LogActs.d("messageBean xx-->>" + messageBean);
        if (null == messageBean){
            // With no message in either extra the screen closes; returning early skips the text
            // setup that would dereference null.
            finish();
            return;
        }
        messageContent.setText(messageBean.getfContent());
        messageTime.setText(messageBean.getfCreateTime());


        page = getIntent().getStringExtra("INTENT_PAGE");
        // Excluding names that contain MessageDetailActivity stops this screen from launching
        // another copy of itself.
        if (!TextUtils.isEmpty(page)
                && !page.contains("MessageDetailActivity")) {
            Serializable serializable = getIntent().getSerializableExtra(
                    "INTENT_PAGE_DATA");
            Intent intent = new Intent();
            intent.putExtra("INTENT_DATA1", serializable);
            // page is treated as a full class name inside this app's package, and the bean is
            // passed on under INTENT_DATA1.
            intent.setClassName(this.getPackageName(), page);
            // Start failures, such as no activity matching the name, are printed, and the detail
            // screen stays open.
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void setActions() {
        dialogEnsure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogEnsure:
                finish();
                break;

            default:
                break;

        }
    }

}
