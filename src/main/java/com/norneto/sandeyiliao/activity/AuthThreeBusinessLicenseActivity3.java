/*
 * Shows a read-only form of the business-license step. The image, number and date are prefilled
 * from the detail of the AuthBean passed in the intent, and only back and next step respond to
 * taps. Next step forwards the same AuthBean to AuthFourLiscenseForPracticingActivity3 without
 * validating or saving anything.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.wp.common.networkrequest.bean.AuthBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * t身份认证第三步营业执照
 */
public class AuthThreeBusinessLicenseActivity3 extends BaseActivity implements View.OnClickListener{

    private AutoRelativeLayout arl_back;
    private ImageView iv_uploadpic;
    private EditText et_linkphone;
    private TextView tv_yingyeqixian;
    private TextView tv_nextstep;
    private AuthBean authBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auththreebusinesslicense3);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        // Read before findViews, which dereferences authBean.detail, so the authBean extra must be
        // present.
        authBean = (AuthBean) getIntent().getSerializableExtra("authBean");
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        arl_back = findViewById(R.id.arl_back);
        iv_uploadpic = findViewById(R.id.iv_uploadpic);
        et_linkphone = findViewById(R.id.et_linkphone);
        tv_yingyeqixian = findViewById(R.id.tv_yingyeqixian);
        tv_nextstep = findViewById(R.id.tv_nextstep);

        fuxianData(authBean.detail);
    }

    /**
     * A null detail leaves every field empty. The image and number are applied only when
     * non-empty, while the date text is set as is.
     */
    private void fuxianData(AuthBean.DetailBean detail) {
        if (detail != null) {
            if (!TextUtils.isEmpty(detail.businessImg)) {
                Glide.with(this).load(detail.businessImg).into(iv_uploadpic);
            }
            if (!TextUtils.isEmpty(detail.businessId)) {
                et_linkphone.setText(detail.businessId);
            }

            tv_yingyeqixian.setText(detail.businessDate);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    /**
     * Only back and next step get listeners. Text typed into et_linkphone is never read in this
     * class.
     */
    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        tv_nextstep.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arl_back:
                finish();
                break;
            // Always proceeds: authBean is passed on unchanged, and this screen stays on the back
            // stack.
            case R.id.tv_nextstep:
                Intent intent = new Intent(this, AuthFourLiscenseForPracticingActivity3.class);
                intent.putExtra("authBean",authBean);
                startActivity(intent);
                break;
        }
    }

}
