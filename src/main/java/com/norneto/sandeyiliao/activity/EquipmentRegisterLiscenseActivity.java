/*
 * Displays a single product registration certificate image whose URL arrives in the "registerPic"
 * intent extra, under a title bar reading "产品注册证".
 */
package com.norneto.sandeyiliao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.wp.common.glide.GlideUtil;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;

public class EquipmentRegisterLiscenseActivity extends BaseActivity {

    private ImageView iv_registerliscense;
    private ProgressBar pb;
    private String registerPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipmentregisterliscense);
        // The extra is read before findViews because findViews loads the image right away. A
        // missing or empty value leaves the image view blank.
        registerPic = getIntent().getStringExtra("registerPic");
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        iv_registerliscense = (ImageView) findViewById(R.id.iv_registerliscense);
        pb = (ProgressBar) findViewById(R.id.pb);
        if (!TextUtils.isEmpty(registerPic)) {
            GlideUtil.showImageView(this, 0, registerPic, iv_registerliscense);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, "产品注册证");
    }

    @Override
    public void setActions() {

    }
}
