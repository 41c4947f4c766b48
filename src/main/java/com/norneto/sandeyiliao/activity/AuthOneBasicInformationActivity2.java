/*
 * Shows the same institution-details form as the first-step screen, but prefilled from the server.
 * init sends the current user's ID and access token, and the response is parsed into authBean and
 * copied into the views by fuxianData, which also shows a rejection reason when one is present.
 * The user can edit the fields and pick a category and an address the same way. onActivityResult
 * replaces the server-supplied province, city and area IDs when a new address comes back. On the
 * next-step tap the form is validated, every field and the three IDs are saved to shared
 * preferences, and the second-step screen opens with authBean as an extra.
 */
package com.norneto.sandeyiliao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.wp.common.database.beans.DbXBAddressBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.networkrequest.bean.AuthBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.AddrChooseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.LogUtils;
import com.wp.common.util.RegexUtil;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthOneBasicInformationActivity2 extends BaseActivity implements View.OnClickListener {

    private AutoRelativeLayout arl_back;
    private AutoRelativeLayout arl_cancel;
    private AutoRelativeLayout arl_baseziliao;
    private AutoLinearLayout all_contentroot;
    private AutoRelativeLayout arl_jiegoucategory;//选择机构类别
    private TextView tv_jigoucategory;
    private EditText et_jigouname;
    private EditText et_linkman;
    private EditText et_linkphone;
    private EditText et_suoshujituan;
    private EditText et_email;
    private EditText et_goodsphone;
    private EditText et_shouhuoren;
    private AutoRelativeLayout arl_address;//选择地址
    private TextView tv_address_three;
    private EditText et_detailaddress;
    /**
     * Holds the rejection reason and is shown only when the loaded record has a non-empty reason.
     */
    private AutoLinearLayout all_rejectroot;
    private TextView tv_rejectreason;
    private TextView tv_nextstep;

    private InputMethodManager imm;
    private NormalDbManager normalDbManager;
    /**
     * These start at 0 and are set from the loaded record by fuxianData. The address picker's
     * result then replaces them level by level.
     */
    private int provinceId;
    private int cityId;
    private int areaId;
    /**
     * Set only after a successful load. Until then it is null, and a next-step tap passes null as
     * the extra.
     */
    private AuthBean authBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before init runs, because init starts the load whose callback writes
        // into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authonebasicinformation2);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        arl_cancel = (AutoRelativeLayout) findViewById(R.id.arl_cancel);
        arl_baseziliao = (AutoRelativeLayout) findViewById(R.id.arl_baseziliao);
        all_contentroot = (AutoLinearLayout) findViewById(R.id.all_contentroot);
        arl_jiegoucategory = (AutoRelativeLayout) findViewById(R.id.arl_jiegoucategory);
        tv_jigoucategory = (TextView) findViewById(R.id.tv_jigoucategory);
        et_jigouname = (EditText) findViewById(R.id.et_jigouname);
        et_linkman = (EditText) findViewById(R.id.et_linkman);
        et_linkphone = (EditText) findViewById(R.id.et_linkphone);
        et_suoshujituan = (EditText) findViewById(R.id.et_suoshujituan);
        et_email = (EditText) findViewById(R.id.et_email);
        et_goodsphone = (EditText) findViewById(R.id.et_goodsphone);
        et_shouhuoren = (EditText) findViewById(R.id.et_shouhuoren);
        arl_address = (AutoRelativeLayout) findViewById(R.id.arl_address);
        tv_address_three = (TextView) findViewById(R.id.tv_address_three);
        et_detailaddress = (EditText) findViewById(R.id.et_detailaddress);
        all_rejectroot = (AutoLinearLayout) findViewById(R.id.all_rejectroot);
        tv_rejectreason = (TextView) findViewById(R.id.tv_rejectreason);
        tv_nextstep = (TextView) findViewById(R.id.tv_nextstep);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        normalDbManager = NormalDbManager.instance(this);
        // The request is sent as soon as the screen is set up, with no cached data shown first.
        loadData();
    }

    private void loadData() {
        // The request body is a JSON object holding userId and accesstoken from the application's
        // current user bean. If a put throws, the error is printed and the request is still sent
        // with whatever keys were already added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Of the four callbacks, only the string-based ones do any work. The subscriber is given
        // this activity as its context.
        RetrofitUtil.getInstance().getAuthZiliao(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String t) {
                LogUtils.e(t);
                // The raw response text becomes an AuthBean, kept in authBean for the next step,
                // and its detail is copied into the form.
                authBean = GsonUtil.GsonToBean(t, AuthBean.class);
                fuxianData(authBean.detail);
            }

            @Override
            public void onFailed2(String t) {
                // The failure text is parsed as JSON and its executeMessage shown. optString
                // yields an empty string when the key is absent, and text that is not JSON is only
                // printed.
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, this));
    }

    /**
     * Does nothing when detail is null, leaving the layout's defaults in place. Contact person,
     * contact phone and group are overwritten only when non-empty, while name, email, receiver,
     * phone and both address texts are set exactly as received.
     */
    private void fuxianData(AuthBean.DetailBean detail) {
        if (detail != null) {
            // A type of "2" maps to the first category label, and any other value, including null,
            // maps to the second.
            if ("2".equals(detail.type)) {
                tv_jigoucategory.setText("非公");
            } else {
                tv_jigoucategory.setText("公立");
            }
            et_jigouname.setText(detail.hospitalName);
            if (!TextUtils.isEmpty(detail.contactPerson)) {
                et_linkman.setText(detail.contactPerson);
            }
            if (!TextUtils.isEmpty(detail.contactPhone)) {
                et_linkphone.setText(detail.contactPhone);
            }
            if (!TextUtils.isEmpty(detail.groupName)) {
                et_suoshujituan.setText(detail.groupName);
            }
            et_email.setText(detail.email);
            et_goodsphone.setText(detail.takePhone);
            et_shouhuoren.setText(detail.takePerson);
            tv_address_three.setText(detail.areaAddress);
            et_detailaddress.setText(detail.address);

            // The IDs arrive as strings and are converted to ints here. They stay in force unless
            // the user picks a new address.
            provinceId = Integer.parseInt(detail.provinceId);
            cityId = Integer.parseInt(detail.cityId);
            areaId = Integer.parseInt(detail.areaId);
            // Example: a rejectReason of "x" shows the container with that text. An empty or null
            // reason sets GONE, so the container takes no space.
            if (!TextUtils.isEmpty(detail.rejectReason)) {
                all_rejectroot.setVisibility(View.VISIBLE);
                tv_rejectreason.setText(detail.rejectReason);
            } else {
                all_rejectroot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        arl_cancel.setOnClickListener(this);
        all_contentroot.setOnClickListener(this);
        arl_jiegoucategory.setOnClickListener(this);
        arl_address.setOnClickListener(this);
        tv_nextstep.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arl_back:
                finish();
                break;
            case R.id.arl_cancel:
                finish();
                break;
            case R.id.tv_nextstep:
                // Checks stop at the first failure with a toast. Contact person, contact phone,
                // group and category are not checked.
                if (TextUtils.isEmpty(et_jigouname.getText().toString().trim())) {
                    ToastUtil.show("请输入机构名称");
                    return;
                }
                if (TextUtils.isEmpty(et_email.getText().toString().trim())) {
                    ToastUtil.show("请输入邮箱");
                    return;
                }
                // The format check runs only once the field is non-empty, so an empty email gets
                // the "enter" message first.
                if (!RegexUtil.checkEmail(et_email.getText().toString().trim())) {
                    ToastUtil.show("请输入正确的邮箱");
                    return;
                }
                if (TextUtils.isEmpty(et_goodsphone.getText().toString().trim())) {
                    ToastUtil.show("请输入收货电话");
                    return;
                }
                if (TextUtils.isEmpty(et_shouhuoren.getText().toString().trim())) {
                    ToastUtil.show("请输入收货人");
                    return;
                }
                // The area text comes either from the loaded record or from the picker, so a
                // loaded record with an area passes this check without picking.
                if (TextUtils.isEmpty(tv_address_three.getText().toString().trim())) {
                    ToastUtil.show("请输入收货地址");
                    return;
                }
                if (TextUtils.isEmpty(et_detailaddress.getText().toString().trim())) {
                    ToastUtil.show("请输入详细地址");
                    return;
                }
                // Values are trimmed and stored under the same "_one" keys the first-step form
                // uses, so both forms write the same entries.
                SPUtil.getInstance().putPreferencesVal("jigoucategory_one", tv_jigoucategory.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("jigouname_one", et_jigouname.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("linkman_one", et_linkman.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("linkphone_one", et_linkphone.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("suoshujituan_one", et_suoshujituan.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("email_one", et_email.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("goodsphone_one", et_goodsphone.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("houhuoren_one", et_shouhuoren.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("address_three_one", tv_address_three.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("detailaddress_one", et_detailaddress.getText().toString().trim());

                SPUtil.getInstance().putPreferencesVal("provinceId_one", provinceId);
                SPUtil.getInstance().putPreferencesVal("cityId_one", cityId);
                SPUtil.getInstance().putPreferencesVal("areaId_one", areaId);
                Intent intent2 = new Intent(this, AuthTwoAccountOpenInformationActivity2.class);
                // The loaded bean travels with the intent, unlike the first-step form, which
                // starts its next screen with no extras.
                intent2.putExtra("authBean", authBean);
                startActivity(intent2);
                break;
            case R.id.all_contentroot:
                // The input method service is looked up once and cached in imm.
                if (imm == null) {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    // Focus moves to the header view first, and the window token is taken from
                    // whichever view holds focus after that request.
                    arl_baseziliao.requestFocus();
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.arl_jiegoucategory:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请选择机构类别");
                builder.setCancelable(false);
                final String[] items = {"非公", "公立"};
                // Index 0 is preselected only when the current label equals the first item. Any
                // other text preselects index 1, which matches what fuxianData writes for a type
                // other than "2".
                int checkedItem = 0;
                if ("非公".equals(tv_jigoucategory.getText().toString().trim())) {
                    checkedItem = 0;
                } else {
                    checkedItem = 1;
                }
                // Tapping a row applies the label at once. The confirm button has no listener and
                // only closes the non-cancelable dialog.
                builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        tv_jigoucategory.setText(items[i]);
                    }
                });
                builder.setPositiveButton("确定", null);

                builder.show();
                break;
            case R.id.arl_address:
                Intent intent = new Intent();
                intent.setClass(AuthOneBasicInformationActivity2.this,
                        AddrChooseActivity.class);
                AuthOneBasicInformationActivity2.this.startActivityForResult(intent,
                        1);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 for request 1 is handled. Other results keep the loaded address text
        // and IDs.
        if (requestCode == 1 && resultCode == 10) {
            int intExtra = data.getIntExtra(
                    "RESULT_DATA", -3);
            // Example: an extra of 1305 becomes "1305", its detail string replaces the loaded area
            // text, and the beans found for it overwrite the server-supplied IDs by level.
            if (intExtra > -3) {
                String addrID = intExtra + "";
                String address = addrID;
                if (!TextUtils.isEmpty(addrID)) {
                    address = normalDbManager.queryAddressDetailStr(addrID);
                }
                tv_address_three.setText(address);
                ArrayList<DbXBAddressBean> data2 = normalDbManager
                        .queryAddressAllId(addrID);
                for (DbXBAddressBean addressBean : data2) {
                    // Beans with a level other than 1, 2 or 3 are ignored, so any level they don't
                    // cover keeps the ID from the loaded record.
                    switch (addressBean.getLevel()) {
                        case 1:
                            provinceId = addressBean.getAddressID();
                            LogUtils.e(addressBean.getAddressID() + "");
                            break;
                        case 2:
                            cityId = addressBean.getAddressID();
                            LogUtils.e(addressBean.getAddressID() + "");
                            break;
                        case 3:
                            areaId = addressBean.getAddressID();
                            LogUtils.e(addressBean.getAddressID() + "");
                            break;
                    }
                }
            }
        }
    }
}
