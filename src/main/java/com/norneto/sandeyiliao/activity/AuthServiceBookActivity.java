/*
 * Shows a service document screen whose save button decodes a bundled drawable and writes it to
 * the device gallery through SaveSdCardUtil; back just finishes the activity.
 */
package com.norneto.sandeyiliao.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.githang.statusbar.StatusBarCompat;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.SaveSdCardUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoRelativeLayout;

//服务书
public class AuthServiceBookActivity extends BaseActivity implements View.OnClickListener {
    private AutoRelativeLayout arl_back;//返回
    private AutoRelativeLayout arl_save;//保存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authservicebook);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        this.findViews();
        this.init(savedInstanceState);
        this.setActions();
    }

    @Override
    public void findViews() {
        this.arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        this.arl_save = (AutoRelativeLayout) findViewById(R.id.arl_save);
    }

    /**
     * Nothing to load here, since the only content saved is a packaged resource.
     */
    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {
        this.arl_back.setOnClickListener(this);
        this.arl_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arl_back:
                this.finish();
                break;
            case R.id.arl_save:
                // Each tap decodes the drawable afresh into a new Bitmap and hands it, with this
                // activity as context, to SaveSdCardUtil; the success toast follows as soon as
                // that call returns.
                Bitmap b1 = BitmapFactory.decodeResource(getResources(),R.drawable.fuwushu);//获取资源图片
                SaveSdCardUtil.saveImageToGallery(this,b1);
                ToastUtil.show("成功保存到相册");
                break;
        }
    }
}
