/*
 * Shows the practicing licence image and expiry date from the AuthBean passed in the intent,
 * without any way to change them. The bean is read before findViews, which pre-fills the views
 * from its detail, and the only interactive control is the back area, which closes the activity.
 */
package com.norneto.sandeyiliao.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.wp.common.networkrequest.bean.AuthBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 执业执照页面
 */
public class AuthFourLiscenseForPracticingActivity3 extends BaseActivity implements View.OnClickListener {
    private AutoRelativeLayout arl_back;
    private ImageView iv_uploadpic;
    private TextView tv_youxiaoqi;
    private AuthBean authBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authfourliscenseforpracticing3);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        authBean = (AuthBean) getIntent().getSerializableExtra("authBean");
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        arl_back = findViewById(R.id.arl_back);
        iv_uploadpic = findViewById(R.id.iv_uploadpic);
        tv_youxiaoqi = findViewById(R.id.tv_youxiaoqi);

        fuxianData(authBean.detail);
    }
    private String licenceImg;

    /**
     * Nothing is shown for a null detail; the image loads only when its URL is non-empty, while
     * the date text is set whenever detail exists.
     */
    private void fuxianData(AuthBean.DetailBean detail) {
        if (detail != null) {
            if (!TextUtils.isEmpty(detail.licenceImg)) {
                licenceImg = detail.licenceImg;
                Glide.with(this).load(licenceImg).into(iv_uploadpic);
            }
            tv_youxiaoqi.setText(detail.licenceDate);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {
        // Only the back area gets a listener, so onClick never sees any other view.
        arl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.arl_back://返回
                finish();
                break;
        }
    }
}
