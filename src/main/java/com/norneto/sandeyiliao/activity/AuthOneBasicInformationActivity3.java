/*
 * Loads the logged-in user's saved authentication data from the server, fills the institution and
 * consignee form with it, and forwards the parsed result to the next step. onCreate calls
 * findViews, init and setActions in that order, so every view is bound before loadData starts the
 * request whose callback writes into them. The response is parsed into the authBean field, which
 * the response callback and the click handler share; "next" puts that field into the Intent for
 * AuthTwoAccountOpenInformationActivity3. The bean forwarded is the one received from the server,
 * not one rebuilt from the text fields.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.wp.common.networkrequest.bean.AuthBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.LogUtils;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoRelativeLayout;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthOneBasicInformationActivity3 extends BaseActivity implements View.OnClickListener {
    private AutoRelativeLayout arl_back;//返回
    private AutoRelativeLayout arl_cancel;//取消
    private TextView tv_jigoucategory;//机构类别
    private EditText et_jigouname;//机构名称
    private EditText et_linkman;//联系人
    private EditText et_linkphone;//手机号
    private EditText et_suoshujituan;//所属集团
    private EditText et_email;//邮箱
    private EditText et_goodsphone;//收货人电话
    private EditText et_shouhuoren;//收货人
    private TextView tv_address_three;//省/市/区
    private EditText et_detailaddress;//具体乡道
    private TextView tv_nextstep;//下一步

    /**
     * Stays null until onNext2 parses a response, so tapping "next" before the request returns
     * starts the next screen with a null "authBean" extra.
     */
    private AuthBean authBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authonebasicinformation3);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        this.findViews();
        this.init(savedInstanceState);
        this.setActions();
    }

    @Override
    public void findViews() {
        this.arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        this.arl_cancel = (AutoRelativeLayout) findViewById(R.id.arl_cancel);
        this.tv_jigoucategory = (TextView) findViewById(R.id.tv_jigoucategory);
        this.et_jigouname = (EditText) findViewById(R.id.et_jigouname);
        this.et_linkman = (EditText) findViewById(R.id.et_linkman);
        this.et_linkphone = (EditText) findViewById(R.id.et_linkphone);
        this.et_suoshujituan = (EditText) findViewById(R.id.et_suoshujituan);
        this.et_email = (EditText) findViewById(R.id.et_email);
        this.et_goodsphone = (EditText) findViewById(R.id.et_goodsphone);
        this.et_shouhuoren = (EditText) findViewById(R.id.et_shouhuoren);
        this.tv_address_three = (TextView) findViewById(R.id.tv_address_three);
        this.et_detailaddress = (EditText) findViewById(R.id.et_detailaddress);
        this.tv_nextstep = (TextView) findViewById(R.id.tv_nextstep);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        loadData();
    }

    /**
     * Sends the current user's id and access token, taken from the application's user bean, as a
     * JSON object; a JSONException is only printed and the request still goes out with whatever
     * keys were added.
     */
    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only onNext2 acts on the result; onNext, onFailed and onFailed2 are empty, so a failed
        // request leaves the form as the layout defines it. The subscriber is given this activity
        // as its context.
        ProgressSubscriber<ResponseBody> httpSubscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody o) {

            }

            @Override
            public void onFailed(ResponseBody o) {

            }

            @Override
            public void onNext2(String result) {
                LogUtils.e(result);
                // Parses the raw response text with Gson and passes only its detail part on to be
                // shown.
                authBean = GsonUtil.GsonToBean(result, AuthBean.class);
                fuxianData(authBean.detail);
            }

            @Override
            public void onFailed2(String result) {

            }
        }, this);
        RetrofitUtil.getInstance().getAuthZiliao(jsonObject, httpSubscriber);
    }

    /**
     * Copies each detail value into its view; a null detail leaves every field as laid out.
     */
    private void fuxianData(AuthBean.DetailBean detailBean) {
        if(detailBean != null){
            // Type "2" shows 非公; any other value, null included, shows 公立. For example, type "1"
            // displays 公立.
            if("2".equals(detailBean.type)){
                tv_jigoucategory.setText("非公");
            }else{
                tv_jigoucategory.setText("公立");
            }
            et_jigouname.setText(detailBean.hospitalName);
            et_linkman.setText(detailBean.contactPerson);
            et_linkphone.setText(detailBean.contactPhone);
            et_suoshujituan.setText(detailBean.groupName);
            et_email.setText(detailBean.email);
            et_goodsphone.setText(detailBean.takePhone);
            et_shouhuoren.setText(detailBean.takePerson);
            tv_address_three.setText(detailBean.areaAddress);
            et_detailaddress.setText(detailBean.address);
        }
    }

    @Override
    public void setActions() {
        this.arl_back.setOnClickListener(this);
        this.arl_cancel.setOnClickListener(this);
        this.tv_nextstep.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back and cancel behave the same: both just finish this screen.
        switch (v.getId()) {
            case R.id.arl_back:
                this.finish();
                break;
            case R.id.arl_cancel:
                this.finish();
                break;
            case R.id.tv_nextstep:
                Intent intent = new Intent(AuthOneBasicInformationActivity3.this, AuthTwoAccountOpenInformationActivity3.class);
                intent.putExtra("authBean", authBean);
                startActivity(intent);
                break;
        }
    }
}
