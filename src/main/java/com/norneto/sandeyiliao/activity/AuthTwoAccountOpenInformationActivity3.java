/*
 * Shows the second authentication step as a view-only page: it prefills the legal representative
 * fields, the taxpayer label and both images from the AuthBean passed in the intent. Only the back
 * and next controls respond to clicks. Next forwards the same AuthBean to one of two follow-up
 * screens, chosen by a stored category preference.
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
import com.wp.common.util.SPUtil;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class AuthTwoAccountOpenInformationActivity3 extends BaseActivity implements View.OnClickListener {

    private AuthBean authBean;
    private AutoRelativeLayout arl_back;
    private EditText et_nashuimancode, et_bankaccount, et_phone;
    private TextView tv_yibannashuiren, tv_nextstep;
    private ImageView iv_uploadpic, iv_uploadpic2;
    /**
     * Read in findViews with "非公" as the default and used only to choose the next screen.
     */
    private String jigoucategory_one;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authtwoaccountopeninformation3);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        // Has to be set before findViews, which reads authBean.detail to prefill the page.
        authBean = (AuthBean) getIntent().getSerializableExtra("authBean");
        findViews();
        init(savedInstanceState);
        setActions();
    }

    /**
     * Same mapping as the editable page: "0" shows 否 and anything else shows 是. Images are only
     * displayed; their URLs are not stored.
     */
    private void fuxianData(AuthBean.DetailBean detailBean) {
        if (detailBean != null) {
            et_nashuimancode.setText(detailBean.businessEntityName);
            et_bankaccount.setText(detailBean.businessEntityCardId);
            et_phone.setText(detailBean.businessEntityPhone);
            if ("0".equals(detailBean.isTaxpayer)) {
                tv_yibannashuiren.setText("否");
            } else {
                tv_yibannashuiren.setText("是");
            }
            if (!TextUtils.isEmpty(detailBean.invoiceImg)) {
                Glide.with(AuthTwoAccountOpenInformationActivity3.this).load(detailBean.invoiceImg).into(iv_uploadpic);
            }
            if (!TextUtils.isEmpty(detailBean.licenceOpen)) {
                Glide.with(AuthTwoAccountOpenInformationActivity3.this).load(detailBean.licenceOpen).into(iv_uploadpic2);
            }
        }
    }

    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        et_nashuimancode = (EditText) findViewById(R.id.et_nashuimancode);
        et_bankaccount = (EditText) findViewById(R.id.et_bankaccount);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_yibannashuiren = (TextView) findViewById(R.id.tv_yibannashuiren);
        iv_uploadpic = (ImageView) findViewById(R.id.iv_uploadpic);
        iv_uploadpic2 = (ImageView) findViewById(R.id.iv_uploadpic2);
        tv_nextstep = (TextView) findViewById(R.id.tv_nextstep);
        fuxianData(authBean.detail);
        jigoucategory_one = SPUtil.getInstance().getPreferencesVal("jigoucategory_one", "非公");
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }

    /**
     * Only back and next get listeners; field contents are never read or saved on this page.
     */
    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        tv_nextstep.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.arl_back:
                finish();
                break;
            case R.id.tv_nextstep:
                // "非公", the default, leads to the business-licence screen; any other category
                // leads to the practicing-licence screen, with authBean passed on unchanged.
                if ("非公".equals(jigoucategory_one)) {
                    Intent intent1 = new Intent(this, AuthThreeBusinessLicenseActivity3.class);
                    intent1.putExtra("authBean", authBean);
                    startActivity(intent1);
                } else {
                    Intent intent11 = new Intent(this, AuthFourLiscenseForPracticingActivity3.class);
                    intent11.putExtra("authBean", authBean);
                    startActivity(intent11);
                }
                break;
            default:
                break;
        }
    }
}
