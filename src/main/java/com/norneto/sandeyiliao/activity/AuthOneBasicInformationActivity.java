/*
 * Shows a form of institution details where the user picks a category from a two-item dialog and
 * an address from a separate picker screen. On the next-step tap it validates the required fields,
 * writes every field plus three address IDs to shared preferences, and opens the second-step
 * screen. The picker's result comes back through onActivityResult, which fills the address text
 * and the provinceId, cityId and areaId fields. Those fields are read only when the form is saved.
 * Taps on the content background hide the soft keyboard.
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
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.AddrChooseActivity;
import com.wp.common.util.LogUtils;
import com.wp.common.util.RegexUtil;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class AuthOneBasicInformationActivity extends BaseActivity implements View.OnClickListener {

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
    private TextView tv_nextstep;

    /**
     * Looked up on the first background tap and reused on later taps.
     */
    private InputMethodManager imm;
    private NormalDbManager normalDbManager;
    /**
     * Address IDs at levels 1, 2 and 3 from the picker's last result. Each stays 0 until a result
     * supplies that level, and a level missing from a later result keeps its older value.
     */
    private int provinceId;
    private int cityId;
    private int areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews must bind every view before setActions runs, because setActions registers
        // listeners on those fields and would throw on an unbound one.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authonebasicinformation);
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
        tv_nextstep = (TextView) findViewById(R.id.tv_nextstep);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        normalDbManager = NormalDbManager.instance(this);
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
                // Checks run in screen order and stop at the first failure with a toast, so each
                // tap shows one message. Contact person, contact phone, group and category are not
                // checked and may be saved empty.
                if (TextUtils.isEmpty(et_jigouname.getText().toString().trim())) {
                    ToastUtil.show("请输入机构名称");
                    return;
                }
                if (TextUtils.isEmpty(et_email.getText().toString().trim())) {
                    ToastUtil.show("请输入邮箱");
                    return;
                }
                // The format check runs only once the field is non-empty, so an empty email gets
                // the "enter" message rather than the "invalid" one.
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
                // Only onActivityResult fills the area text, so this check fails until the user
                // has picked an address at least once.
                if (TextUtils.isEmpty(tv_address_three.getText().toString().trim())) {
                    ToastUtil.show("请输入收货地址");
                    return;
                }
                if (TextUtils.isEmpty(et_detailaddress.getText().toString().trim())) {
                    ToastUtil.show("请输入详细地址");
                    return;
                }
                // Each value is trimmed and stored under a key ending in "_one". The three IDs
                // below are stored as ints and are 0 for any level the picker never returned.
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
                // The next screen is started with no extras, so this step's data is left only in
                // the stored preferences.
                Intent intent2 = new Intent(this, AuthTwoAccountOpenInformationActivity.class);
                startActivity(intent2);
                break;
            case R.id.all_contentroot:
                if (imm == null) {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    // Focus moves to the header view first, and the window token is then taken
                    // from whichever view holds focus after that request.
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
                // other text, including an empty label, preselects index 1.
                int checkedItem = 0;
                if ("非公".equals(tv_jigoucategory.getText().toString().trim())) {
                    checkedItem = 0;
                } else {
                    checkedItem = 1;
                }
                // Tapping a row writes its label straight into the view, so the choice applies
                // before any button is pressed. The dialog cannot be dismissed by back or an
                // outside tap, and the confirm button has no listener and only closes it.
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
                intent.setClass(AuthOneBasicInformationActivity.this,
                        AddrChooseActivity.class);
                // Request code 1 is the code that onActivityResult matches against.
                AuthOneBasicInformationActivity.this.startActivityForResult(intent,
                        1);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 for request 1 is handled. Any other result leaves the address text
        // and the IDs unchanged.
        if (requestCode == 1 && resultCode == 10) {
            int intExtra = data.getIntExtra(
                    "RESULT_DATA", -3);
            // -3 is the default when the extra is absent, so any ID above it is accepted. Example:
            // an extra of 1305 becomes the key "1305", its detail string is shown, and each bean
            // returned for that key sets the province, city or area ID according to its level 1, 2
            // or 3.
            if (intExtra > -3) {
                String addrID = intExtra + "";
                LogUtils.e(addrID);
                String address = addrID;
                if (!TextUtils.isEmpty(addrID)) {
                    address = normalDbManager.queryAddressDetailStr(addrID);
                }

                tv_address_three.setText(address);
                ArrayList<DbXBAddressBean> data2 = normalDbManager
                        .queryAddressAllId(addrID);
                for (DbXBAddressBean addressBean : data2) {
                    // Beans with a level other than 1, 2 or 3 fall through and change nothing.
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
