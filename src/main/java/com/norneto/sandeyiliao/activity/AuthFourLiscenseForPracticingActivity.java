/*
 * Guides the user through one authorization step: pick and upload a practicing-license image,
 * choose its validity date, then submit the whole authorization form. Tapping the image checks the
 * camera and storage permissions and then hands off to ManagerOfPicture, which is also fed every
 * activity result. updateData uploads the chosen file and stores the returned URL in licenceImg.
 * The date picker writes a yyyy-MM-dd string into tv_youxiaoqi. The next-step button needs both
 * values, merges them with fields saved earlier in SPUtil preferences and posts one JSON object
 * through RetrofitUtil.submitToAuth.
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

import com.githang.statusbar.StatusBarCompat;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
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
 * 授权认证------【上传执业许可证】
 */

public class AuthFourLiscenseForPracticingActivity extends BaseActivity implements View.OnClickListener {

    private AutoRelativeLayout arl_back;
    private AutoRelativeLayout arl_cancel;
    private ImageView iv_uploadpic;
    private TextView tv_uploadliscensetip;
    private AutoRelativeLayout arl_youxianqi;
    private TextView tv_youxiaoqi;
    private TextView tv_nextstep;
    private ManagerOfPicture managerOfPicture;
    /**
     * Filled only from the upload response's fileUrl; while it is null or empty the next-step
     * button refuses to submit.
     */
    private String licenceImg; //执业许可证
    /**
     * A new instance is created on each successful submission rather than reused.
     */
    private AuthFinishRemindDialog authFinishRemindDialog;
    /**
     * mYear, mMonth and mDay start at today in init and are overwritten by each picked date, so
     * the picker reopens on the last choice; mMonth is zero-based, as in Calendar and DatePicker.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before setActions attaches listeners, and init must create
        // managerOfPicture before any click or activity result reaches it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authfourliscenseforpracticing);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        arl_cancel = (AutoRelativeLayout) findViewById(R.id.arl_cancel);
        iv_uploadpic = (ImageView) findViewById(R.id.iv_uploadpic);
        tv_uploadliscensetip = (TextView) findViewById(R.id.tv_uploadliscensetip);
        arl_youxianqi = (AutoRelativeLayout) findViewById(R.id.arl_youxianqi);
        tv_youxiaoqi = (TextView) findViewById(R.id.tv_youxiaoqi);
        tv_nextstep = (TextView) findViewById(R.id.tv_nextstep);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Holds the image-picking flow for this activity; onClick starts it and onActivityResult
        // feeds it.
        managerOfPicture = new ManagerOfPicture(this);
        final Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR); // 获取当前年份
        // Calendar.MONTH is zero-based (January is 0), matching what DatePickerDialog expects for
        // its initial month.
        mMonth = ca.get(Calendar.MONTH);// 获取当前月份
        mDay = ca.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
    }

    @Override
    public void setActions() {
        // Every clickable view shares one listener; onClick tells them apart by view id.
        arl_back.setOnClickListener(this);
        arl_cancel.setOnClickListener(this);
        iv_uploadpic.setOnClickListener(this);
        arl_youxianqi.setOnClickListener(this);
        tv_nextstep.setOnClickListener(this);
    }

    @Override
public void updateData(Object... objects) {
    // The base class handles the call first; this override acts only on exactly three arguments
    // typed Bitmap, String path and View, and silently ignores anything else.
    super.updateData(objects);
    if(objects!=null&&objects.length == 3){
        if(objects[0] instanceof Bitmap && objects[1] instanceof  String && objects[2] instanceof View){
            String path = (String) objects[1];
            LogUtils.e(path);
            View v = (View) objects[2];
            // Only the license image view starts an upload; other view ids fall through with no
            // action.
            switch (v.getId()){
                case R.id.iv_uploadpic:
                    File file = new File(path);
                    // The form carries fixed imgType and saveType values plus the current user's
                    // id and access token from InitApplication.
                    MultipartBody.Builder builder=new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("imgType","4")
                            .addFormDataPart("userId",InitApplication.instance.getYxUserBean().getUserId())
                            .addFormDataPart("accesstoken",InitApplication.instance.getYxUserBean().getAccessToken())
                            .addFormDataPart("saveType","1");
                    // The file part reuses the local file's own name as its upload filename.
                    RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    builder.addFormDataPart("file", file.getName(), fileBody);    //filename这里写一个上传的名字就行
                    // Only the built parts are passed on, so ApiUtil.uploadMemberIcon assembles
                    // its own multipart body from them.
                    List<MultipartBody.Part> parts = builder.build().parts();
                    // The upload runs asynchronously, so licenceImg stays unset until the response
                    // arrives; tapping next step before then is rejected.
                    ApiUtil.uploadMemberIcon(parts).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // Retrofit returns a null body for non-2xx responses, which throws
                                // here; that and any JSON parse error end in the catch and show
                                // the failure toast.
                                String responseText = response.body().string();
                                JSONObject jsonObject = new JSONObject(responseText);
                                // optString yields an empty string when fileUrl is absent; the
                                // success toast still shows, but the empty value keeps the
                                // next-step check failing.
                                licenceImg = jsonObject.optString("fileUrl");
                                ToastUtil.show("执业许可证上传成功");
                                // INVISIBLE hides the hint but keeps its layout space, so the
                                // surrounding views do not shift.
                                tv_uploadliscensetip.setVisibility(View.INVISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show("执业许可证上传失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Reached on network or I/O failure before any response; licenceImg is
                            // left unchanged.
                            ToastUtil.show("执业许可证上传失败");
                        }
                    });



                    break;
            }
        }
    }
}
    // 选择有效期的监听
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Builds yyyy-MM-dd by zero-padding month and day separately across four branches; for
        // example monthOfYear 2 and dayOfMonth 5 produce "-03-05" after the year.
        public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String days;
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            // monthOfYear is zero-based, so one is added before comparing and printing; a picked
            // December arrives as 11 and prints as 12.
            if (mMonth + 1 < 10) {
                if (mDay < 10) {
                    StringBuffer sb = new StringBuffer();
                    days = sb.append(mYear).append("-").append("0").append(mMonth + 1).append("-").append("0").append(mDay).toString();
                } else {
                    days = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).append("-").append(mDay).toString();
                }
            } else {
                if (mDay < 10) {
                    days = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append("0").append(mDay).toString();
                } else {
                    days = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).toString();
                }
            }
            // The TextView text is the only place the chosen validity date is kept; the next-step
            // handler reads it back from here.
            tv_youxiaoqi.setText(days);
        }
    };
    @Override
    public void onClick(View v) {
        // Routes clicks by view id; ids not listed fall to default and do nothing.
        switch (v.getId()) {
            // Back and cancel behave the same: both close the screen without saving anything.
            case R.id.arl_back:
                finish();
                break;

            case R.id.arl_cancel:
                finish();
                break;

            case R.id.iv_uploadpic:
                // The picker opens only once both CAMERA and READ_EXTERNAL_STORAGE are held; a
                // missing one is requested first, and a denial does nothing.
                if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                    if(PermissionsUtil.hasPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)){
                        managerOfPicture.picOnclick(v);
                    }else {
                        PermissionsUtil.requestPermission(this, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permission) {
                                managerOfPicture.picOnclick(v);
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permission) {

                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                } else {
                    // With camera missing, it is requested first; once granted, storage is checked
                    // again and requested if still absent.
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permission) {
                            if(PermissionsUtil.hasPermission(AuthFourLiscenseForPracticingActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE)){
                                managerOfPicture.picOnclick(v);
                            }else {
                                PermissionsUtil.requestPermission(AuthFourLiscenseForPracticingActivity.this, new PermissionListener() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permission) {
                                        managerOfPicture.picOnclick(v);
                                    }

                                    @Override
                                    public void permissionDenied(@NonNull String[] permission) {

                                    }
                                }, Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permission) {

                        }
                    }, Manifest.permission.CAMERA);

                }
                break;

            case R.id.arl_youxianqi:
                // The picker opens on the last picked date, or on today if none has been picked
                // yet.
                DatePickerDialog dialog = new DatePickerDialog(this, onDateSetListener, mYear, mMonth, mDay);
                // The minimum is the current moment, so the user cannot pick a validity date in
                // the past.
                dialog.getDatePicker().setMinDate(new Date().getTime());
                dialog.show();
                break;

            case R.id.tv_nextstep:
                // Validation stops at the first missing value: license upload first, then the
                // validity date.
                if(TextUtils.isEmpty(licenceImg)){
                    ToastUtil.show("请上传执业许可证");
                    return;
                }
                if(TextUtils.isEmpty(tv_youxiaoqi.getText().toString().trim())){
                    ToastUtil.show("请选择有效期");
                    return;
                }
                // An absent preference defaults to the "非公" category, which maps to type "2"; any
                // other stored value maps to "3".
                String jigouliebie_one= SPUtil.getInstance().getPreferencesVal("jigoucategory_one","非公");
                String type;
                if("非公".equals(jigouliebie_one)){
                    type = "2";
                }else {
                    type = "3";
                }
                String jigouname_one=SPUtil.getInstance().getPreferencesVal("jigouname_one","");
                String linkman_one=SPUtil.getInstance().getPreferencesVal("linkman_one","");
                String linkphone_one=SPUtil.getInstance().getPreferencesVal("linkphone_one","");
                String suoshujituan_one=SPUtil.getInstance().getPreferencesVal("suoshujituan_one","");

                String email_one=SPUtil.getInstance().getPreferencesVal("email_one","");
                String goodsphone_one=SPUtil.getInstance().getPreferencesVal("goodsphone_one","");
                String houhuoren_one=SPUtil.getInstance().getPreferencesVal("houhuoren_one","");

                // Region ids default to 0 when they were never saved.
                int provinceId=SPUtil.getInstance().getPreferencesVal("provinceId_one",0);
                int cityId=SPUtil.getInstance().getPreferencesVal("cityId_one",0);
                int areaId=SPUtil.getInstance().getPreferencesVal("areaId_one",0);
                String detailaddress_one=SPUtil.getInstance().getPreferencesVal("detailaddress_one","");

                String nashuimancode_two=SPUtil.getInstance().getPreferencesVal("nashuimancode_two","");
                String bankaccount_two=SPUtil.getInstance().getPreferencesVal("bankaccount_two","");
                String phone_two=SPUtil.getInstance().getPreferencesVal("phone_two","");
                String yibannashuiren_two=SPUtil.getInstance().getPreferencesVal("yibannashuiren_two","");
                String isTaxpayer="";
                // Only an exact "否" sends "0"; any other value, including an empty or absent
                // preference, sends "1".
                if("否".equals(yibannashuiren_two)){
                    isTaxpayer="0";
                }else{
                    isTaxpayer="1";
                }
                String invoiceImg=SPUtil.getInstance().getPreferencesVal("invoiceImg","");
                String taxpayerAttest=SPUtil.getInstance().getPreferencesVal("taxpayerAttest","");

                String businessImg=SPUtil.getInstance().getPreferencesVal("businessImg","");
                String businessId=SPUtil.getInstance().getPreferencesVal("yingyezhizhaohao","");
                String yingyeqixian_three=SPUtil.getInstance().getPreferencesVal("yingyeqixian_three","");



                JSONObject jsonObject = new JSONObject();
                // A JSONException is only printed; the request is still sent with whatever fields
                // were added before it.
                try {
                    jsonObject.put("userId",InitApplication.instance.getYxUserBean().getUserId());
                    jsonObject.put("accesstoken",InitApplication.instance.getYxUserBean().getAccessToken());
                    jsonObject.put("type",type);
                    jsonObject.put("hospitalName",jigouname_one);
                    // Contact person, contact phone and group name are sent only when non-empty,
                    // while email, pickup phone and pickup person are always sent, even if empty.
                    if(!TextUtils.isEmpty(linkman_one)){
                        jsonObject.put("contactPerson",linkman_one);
                    }
                    if(!TextUtils.isEmpty(linkphone_one)){
                        jsonObject.put("contactPhone",linkphone_one);
                    }
                    if(!TextUtils.isEmpty(suoshujituan_one)){
                        jsonObject.put("groupName",suoshujituan_one);
                    }
                    jsonObject.put("email",email_one);
                    jsonObject.put("takePhone",goodsphone_one);
                    jsonObject.put("takePerson",houhuoren_one);

                    jsonObject.put("provinceId",provinceId);
                    jsonObject.put("cityId",cityId);
                    jsonObject.put("areaId",areaId);
                    jsonObject.put("address",detailaddress_one);
                    jsonObject.put("businessEntityName",nashuimancode_two);
                    jsonObject.put("businessEntityCardId",bankaccount_two);
                    jsonObject.put("businessEntityPhone",phone_two);
                    jsonObject.put("isTaxpayer",isTaxpayer);
                    // The invoice image and the preference stored under taxpayerAttest are sent
                    // only when non-empty; the latter goes out as licenceOpen.
                    if(!TextUtils.isEmpty(invoiceImg)){
                        jsonObject.put("invoiceImg",invoiceImg);
                    }
                    if(!TextUtils.isEmpty(taxpayerAttest)){
                        jsonObject.put("licenceOpen",taxpayerAttest);
                    }
                    // 非公机构才提交营业执照信息
                    if("非公".equals(jigouliebie_one)) {
                        if (!TextUtils.isEmpty(businessImg)) {
                            jsonObject.put("businessImg", businessImg);
                        }
                        // businessId and businessDate are sent even when empty, as long as the
                        // category is "非公".
                        jsonObject.put("businessId",businessId);
                        jsonObject.put("businessDate",yingyeqixian_three);
                    }
                    jsonObject.put("licenceImg",licenceImg);
                    // licenceDate is the trimmed TextView text, so it has the yyyy-MM-dd form
                    // built by the date listener.
                    jsonObject.put("licenceDate",tv_youxiaoqi.getText().toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // ProgressSubscriber is tied to this activity; only the string-based callbacks
                // onNext2 and onFailed2 act, while onNext and onFailed are left empty.
                RetrofitUtil.getInstance().submitToAuth(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }

                    @Override
                    public void onFailed(ResponseBody responseBody) {

                    }

                    @Override
                    public void onNext2(String response) {
                        LogUtils.e(response);
                        // Shows the completion dialog through the framework fragment manager, to
                        // match the android.app DialogFragment it extends.
                        authFinishRemindDialog=new AuthFinishRemindDialog();
                        authFinishRemindDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_default_style);
                        authFinishRemindDialog.show(getFragmentManager(), "authFinishRemindDialog");
                    }

                    @Override
                    public void onFailed2(String response) {
                        try {
                            // The error text is expected as JSON with an executeMessage field; a
                            // missing field shows an empty toast, and non-JSON text is only
                            // printed.
                            JSONObject jsonObject = new JSONObject(response);
                            String executeMessage = jsonObject.optString("executeMessage");
                            ToastUtil.show(executeMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, this));
                break;

            default:
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, so ManagerOfPicture must filter the
        // results it owns.
        managerOfPicture.picOnActivityResult(requestCode,resultCode,data);
    }
}
