/*
 * Runs the screen that collects a practicing licence image and its expiry date, then submits the
 * whole certification form. On creation it reads an AuthBean from the intent and pre-fills the
 * image and date from its detail. Tapping the image first secures camera and then storage
 * permission before handing the view to ManagerOfPicture. The picked file comes back through
 * updateData, which uploads it and keeps the returned URL in licenceImg. The next-step button
 * requires licenceImg and a date, merges them with values read from SPUtil preferences into one
 * JSON object, and sends it to submitToAuth or bianGengAuth depending on the cached user state.
 */
package com.norneto.sandeyiliao.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.wp.common.networkrequest.bean.AuthBean;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.ApiUtil;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.util.LogUtils;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.dialog.AuthFinishRemindDialog;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 执业执照上传页面
 */
public class AuthFourLiscenseForPracticingActivity2 extends BaseActivity implements View.OnClickListener {
    private AutoRelativeLayout arl_back;
    private ImageView iv_uploadpic;
    private AutoRelativeLayout arl_youxianqi;
    private TextView tv_youxiaoqi;
    private TextView tv_nextstep;
    /**
     * mYear, mMonth and mDay hold the date the picker opens on; init sets them to today and each
     * picker selection overwrites them, and mMonth is zero-based as in Calendar and DatePicker.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * A new dialog instance is created and shown after each successful submission; this field only
     * keeps the latest one.
     */
    private AuthFinishRemindDialog authFinishRemindDialog;
    /**
     * Comes from the "authBean" intent extra; findViews reads its detail field directly, so the
     * activity expects this extra to be present.
     */
    private AuthBean authBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authfourliscenseforpracticing2);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        // Read before findViews because findViews pre-fills the views from this bean.
        authBean = (AuthBean) getIntent().getSerializableExtra("authBean");

        // Views must be found before setActions attaches listeners to them, and init creates
        // managerOfPicture, which onClick and onActivityResult both use.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        arl_back = findViewById(R.id.arl_back);
        iv_uploadpic = findViewById(R.id.iv_uploadpic);
        arl_youxianqi = findViewById(R.id.arl_youxianqi);
        tv_youxiaoqi = findViewById(R.id.tv_youxiaoqi);
        tv_nextstep = findViewById(R.id.tv_nextstep);

        // Pre-fills from an earlier certification record so the user can keep the existing image
        // and date without uploading again.
        fuxianData(authBean.detail);
    }

    /**
     * With a null detail nothing is shown; the image is loaded and licenceImg set only when the
     * URL is non-empty, which lets the next-step check pass without a new upload, while the date
     * text is set whenever detail exists.
     */
    private void fuxianData(AuthBean.DetailBean detail) {
        if (detail != null) {
            if (!TextUtils.isEmpty(detail.licenceImg)) {
                licenceImg = detail.licenceImg;
                Glide.with(this).load(detail.licenceImg).into(iv_uploadpic);
            }
            tv_youxiaoqi.setText(detail.licenceDate);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        managerOfPicture = new ManagerOfPicture(this);

        // 获取日历控件对象
        Calendar ca = Calendar.getInstance();
        // Today becomes the initial picker date until the user picks one.
        mYear = ca.get(Calendar.YEAR); // 获取当前年份
        mMonth = ca.get(Calendar.MONTH);// 获取当前月份
        mDay = ca.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        iv_uploadpic.setOnClickListener(this);
        arl_youxianqi.setOnClickListener(this);
        tv_nextstep.setOnClickListener(this);
    }

    private ManagerOfPicture managerOfPicture;

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        if (objects != null && objects.length == 3) {
            Object obj1 = objects[0];
            Object obj2 = objects[1];
            Object obj3 = objects[2];
            if ((obj1 instanceof Bitmap) && (obj2 instanceof String) && (obj3 instanceof View)) {
                String filePathName = (String) obj2;
                // Shows the local path as a toast and logs it before uploading.
                ToastUtil.show(filePathName);
                LogUtils.e(filePathName);
                View view = (View) obj3;
                File file = null;
                //上传图片
                switch (view.getId()) {
                    case R.id.iv_uploadpic:
                        file = new File(filePathName);
                        // Builds a multipart form carrying the user id and access token from
                        // InitApplication's current user bean alongside the fixed imgType and
                        // saveType values.
                        MultipartBody.Builder builder1 = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("imgType", "4")
                                .addFormDataPart("userId", InitApplication.instance.getYxUserBean().getUserId())
                                .addFormDataPart("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken())
                                .addFormDataPart("saveType", "1");
                        // The picked file is sent under the part name "file" with its own file
                        // name.
                        final RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        builder1.addFormDataPart("file", file.getName(), imageBody);
                        //执业执照上传图片接口
                        List<MultipartBody.Part> parts = builder1.build().parts();
                        Call<ResponseBody> call = ApiUtil.uploadMemberIcon(parts);
                        // The upload runs asynchronously; licenceImg changes only when a response
                        // arrives, so tapping next step before then still sees the previous value.
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    // For a non-success status body() is null. The exception is
                                    // caught below, licenceImg stays unchanged and a failure
                                    // toast is shown.
                                    String responseText = response.body().string();
                                    JSONObject jsonObject = new JSONObject(responseText);
                                    // optString returns an empty string when fileUrl is absent, so
                                    // licenceImg becomes empty and the next-step check will then
                                    // ask for an upload again.
                                    licenceImg = jsonObject.optString("fileUrl");
                                    ToastUtil.show("执业许可证上传成功");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.show("执业许可证上传失败");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // On a network failure licenceImg keeps whatever value it had
                                // before.
                                ToastUtil.show("执业许可证上传失败");
                            }
                        });
                        break;
                }
            }
        }
    }


    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.arl_back://返回
                finish();
                break;
            case R.id.iv_uploadpic://上传图片
                // Camera permission is checked first and storage second; picOnclick runs only once
                // both are held, and a denial at either step does nothing.
                if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {//有相机权限
                    if (PermissionsUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {//有读sdcard权限
                        managerOfPicture.picOnclick(view);
                    } else {//没有读sdcard权限则申请
                        PermissionsUtil.requestPermission(this, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                //申请权限后，权限申请是异步请求
                                managerOfPicture.picOnclick(view);
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions) {

                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                } else {//没有相机权限
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            //申请权限后，权限申请是异步请求
                            if (PermissionsUtil.hasPermission(AuthFourLiscenseForPracticingActivity2.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                //有读sdcard权限
                                managerOfPicture.picOnclick(view);
                            } else {
                                //申请读sdcard权限
                                PermissionsUtil.requestPermission(AuthFourLiscenseForPracticingActivity2.this, new PermissionListener() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permissions) {
                                        managerOfPicture.picOnclick(view);
                                    }

                                    @Override
                                    public void permissionDenied(@NonNull String[] permissions) {

                                    }
                                }, Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {

                        }
                    }, Manifest.permission.CAMERA);
                }
                break;
            case R.id.arl_youxianqi://有效期
                // The picker opens on the last chosen date, or today if none was chosen.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, onDateSetListener, mYear, mMonth, mDay);
                // Dates before the current moment cannot be picked.
                datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
                datePickerDialog.show();
                break;
            case R.id.tv_nextstep://下一步
                // Validation stops at the first missing item: the image is checked before the
                // date, each with its own toast.
                if (TextUtils.isEmpty(licenceImg)) {
                    ToastUtil.show("请上传执业许可证");
                    return;
                }
                if (TextUtils.isEmpty(tv_youxiaoqi.getText().toString().trim())) {
                    ToastUtil.show("请输入有效期");
                    return;
                }

                //非公传2，否则传3
                String jigouliebie_one = SPUtil.getInstance().getPreferencesVal("jigoucategory_one", "非公");
                String type;
                if ("非公".equals(jigouliebie_one)) {
                    type = "2";
                } else {
                    type = "3";
                }
                String jigouname_one = SPUtil.getInstance().getPreferencesVal("jigouname_one", "");
                String linkman_one = SPUtil.getInstance().getPreferencesVal("linkman_one", "");
                String linkphone_one = SPUtil.getInstance().getPreferencesVal("linkphone_one", "");
                String suoshujituan_one = SPUtil.getInstance().getPreferencesVal("suoshujituan_one", "");
                String email_one = SPUtil.getInstance().getPreferencesVal("email_one", "");
                String goodsphone_one = SPUtil.getInstance().getPreferencesVal("goodsphone_one", "");
                String houhuoren_one = SPUtil.getInstance().getPreferencesVal("houhuoren_one", "");

                // Region ids default to 0 when nothing is stored and are sent as numbers.
                int provinceId = SPUtil.getInstance().getPreferencesVal("provinceId_one", 0);
                int cityId = SPUtil.getInstance().getPreferencesVal("cityId_one", 0);
                int areaId = SPUtil.getInstance().getPreferencesVal("areaId_one", 0);

                String detailaddress_one = SPUtil.getInstance().getPreferencesVal("detailaddress_one", "");

                String nashuimancode_two = SPUtil.getInstance().getPreferencesVal("nashuimancode_two", "");
                String bankaccount_two = SPUtil.getInstance().getPreferencesVal("bankaccount_two", "");
                String phone_two = SPUtil.getInstance().getPreferencesVal("phone_two", "");
                //是否一般纳税人 0-否 1-是
                String yibannashuiren_two = SPUtil.getInstance().getPreferencesVal("yibannashuiren_two", "");
                String isTaxpayer;
                // Only the exact value "否" gives "0"; an empty or any other stored value gives
                // "1", so a missing preference is sent as a taxpayer.
                if ("否".equals(yibannashuiren_two)) {
                    isTaxpayer = "0";
                } else {
                    isTaxpayer = "1";
                }
                String invoiceImg = SPUtil.getInstance().getPreferencesVal("invoiceImg", "");
                String licenceOpen = SPUtil.getInstance().getPreferencesVal("licenceOpen", "");
                String businessImg = SPUtil.getInstance().getPreferencesVal("businessImg", "");

                //非公才传营业执照号、营业期限
                String businessId = SPUtil.getInstance().getPreferencesVal("yingyezhizhaohao", "");
                String yingyeqixian_three = SPUtil.getInstance().getPreferencesVal("yingyeqixian_three", "");

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                    jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
                    jsonObject.put("type", type);
                    jsonObject.put("hospitalName", jigouname_one);
                    // Contact person, contact phone and group name are added only when non-empty,
                    // whereas email, takePhone, takePerson and the address fields are always sent,
                    // possibly as empty strings.
                    if (!TextUtils.isEmpty(linkman_one)) {
                        jsonObject.put("contactPerson", linkman_one);
                    }
                    if (!TextUtils.isEmpty(linkphone_one)) {
                        jsonObject.put("contactPhone", linkphone_one);
                    }
                    if (!TextUtils.isEmpty(suoshujituan_one)) {
                        jsonObject.put("groupName", suoshujituan_one);
                    }
                    jsonObject.put("email", email_one);
                    jsonObject.put("takePhone", goodsphone_one);
                    jsonObject.put("takePerson", houhuoren_one);
                    jsonObject.put("provinceId", provinceId);
                    jsonObject.put("cityId", cityId);
                    jsonObject.put("areaId", areaId);
                    jsonObject.put("address", detailaddress_one);

                    jsonObject.put("businessEntityName", nashuimancode_two);
                    jsonObject.put("businessEntityCardId", bankaccount_two);
                    jsonObject.put("businessEntityPhone", phone_two);
                    jsonObject.put("isTaxpayer", isTaxpayer);
                    // The invoice and licence-open image URLs are likewise included only when
                    // non-empty.
                    if (!TextUtils.isEmpty(invoiceImg)) {
                        jsonObject.put("invoiceImg", invoiceImg);
                    }
                    if (!TextUtils.isEmpty(licenceOpen)) {
                        jsonObject.put("licenceOpen", licenceOpen);
                    }
                    //非公才传营业执照号、营业期限
                    if ("非公".equals(jigouliebie_one)) {
                        if (!TextUtils.isEmpty(businessImg)) {
                            jsonObject.put("businessImg", businessImg);
                        }
                        jsonObject.put("businessId", businessId);//营业执照号
                        jsonObject.put("businessDate", yingyeqixian_three);//营业期限
                    }
                    //传执业许可证
                    jsonObject.put("licenceImg", licenceImg);
                    // The date is sent exactly as displayed, in the year-month-day form written by
                    // onDateSet or onActivityResult.
                    jsonObject.put("licenceDate", tv_youxiaoqi.getText().toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //根据用户当前的认证状态选择提交接口
                UserBean userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
                if ("3".equals(userBean.getState())) {
                    //提交认证
                    RetrofitUtil.getInstance().submitToAuth(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
                        @Override
                        public void onNext(ResponseBody responseBody) {

                        }

                        @Override
                        public void onFailed(ResponseBody responseBody) {

                        }

                        @Override
                        public void onNext2(String str) {
                            LogUtils.e(str);
                            //审核已提交弹窗
                            authFinishRemindDialog = new AuthFinishRemindDialog();
                            authFinishRemindDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_default_style);
                            authFinishRemindDialog.show(getFragmentManager(), "authFinishRemindDialog");
                        }

                        @Override
                        public void onFailed2(String str) {
                            try {
                                // The failure string is parsed as JSON; a missing executeMessage
                                // gives an empty toast, and a non-JSON string only prints the
                                // stack trace.
                                JSONObject jsonObject = new JSONObject(str);
                                String executeMessage = jsonObject.optString("executeMessage");
                                ToastUtil.show(executeMessage);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, this));
                } else {
                    //变更认证
                    RetrofitUtil.getInstance().bianGengAuth(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
                        @Override
                        public void onNext(ResponseBody responseBody) {

                        }

                        @Override
                        public void onFailed(ResponseBody responseBody) {

                        }

                        @Override
                        public void onNext2(String str) {
                            LogUtils.e(str);
                            //审核已提交弹窗
                            authFinishRemindDialog = new AuthFinishRemindDialog();
                            authFinishRemindDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_default_style);
                            authFinishRemindDialog.show(getFragmentManager(), "authFinishRemindDialog");
                        }

                        @Override
                        public void onFailed2(String str) {
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                String executeMessage = jsonObject.optString("executeMessage");
                                ToastUtil.show(executeMessage);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, this));
                }
                break;
        }
    }

    /**
     * Holds the server URL of the licence image, set by fuxianData or by a successful upload; the
     * next-step button refuses to submit while it is empty.
     */
    private String licenceImg;

    //日期选择监听器
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker paramDatePicker, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            String dayFormat;
            //月份和日期小于 10前面补0
            if (mMonth + 1 < 10) {
                if (mDay < 10) {
                    dayFormat = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).append("-").append("0").append(mDay).toString();
                } else {
                    dayFormat = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).append("-").append(mDay).toString();
                }
            } else {
                if (mDay < 10) {
                    dayFormat = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append("0").append(mDay).toString();
                } else {
                    dayFormat = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).toString();
                }
            }
            tv_youxiaoqi.setText(dayFormat);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a date returned by another screen through three int extras, joined as given
        // without zero padding or adding 1 to the month; missing extras read as -1.
        if ((requestCode == 3) && (resultCode == 10)) {
            int year = data.getIntExtra("INTENT_DATA1", -1);
            int month = data.getIntExtra("INTENT_DATA2", -1);
            int day = data.getIntExtra("INTENT_DATA3", -1);
            String dateStr = year + "-" + month + "-" + day;
            tv_youxiaoqi.setText(dateStr);
        }
        // Every result is forwarded, including the date case above, so ManagerOfPicture can pick
        // out its own camera or gallery results.
        managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
    }
}
