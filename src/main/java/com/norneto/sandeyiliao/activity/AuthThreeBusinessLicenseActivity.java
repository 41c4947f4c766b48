/*
 * Authentication step where the user uploads a business-license photo, types its number and picks
 * a validity date before moving on to AuthFourLiscenseForPracticingActivity. Tapping the image
 * asks for camera permission, then storage permission, and only with both held hands the tap to
 * ManagerOfPicture; activity results are also routed to it. updateData, when given a Bitmap, a
 * file path and the upload view, sends that file as a multipart form and stores the returned
 * fileUrl in businessImg. The date picker and its listener share mYear, mMonth and mDay with init,
 * which seeds them with today. "Next" checks the three values, writes them to shared preferences
 * and starts the following screen.
 */
package com.norneto.sandeyiliao.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.wp.common.networkrequest.util.ApiUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.util.LogUtils;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthThreeBusinessLicenseActivity extends BaseActivity implements View.OnClickListener {
    private AutoRelativeLayout arl_back;//返回
    private AutoRelativeLayout arl_cancel;//取消
    private ImageView iv_uploadpic;//上传营业执照图片
    private TextView tv_uploadbusinesspictip;//上传营业执照提示
    private AutoRelativeLayout arl_yingyeqixian;//营业期限布局
    private TextView tv_yingyeqixian;//营业期限弹框
    private TextView tv_nextstep;//下一步

    /**
     * Created in init with this activity; onClick starts picture selection through it and
     * onActivityResult forwards every result to it.
     */
    private ManagerOfPicture managerOfPicture;
    /**
     * Bound in setActions rather than findViews; it must be bound before any click handler reads
     * it, which holds because listeners are attached in that same method.
     */
    private EditText et_linkphone;//营业执照号码

    /**
     * Null until an upload response parses; the "next" check treats null and "" alike as not
     * uploaded.
     */
    private String businessImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auththreebusinesslicense);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        this.findViews();
        this.init(savedInstanceState);
        this.setActions();
    }

    @Override
    public void findViews() {
        this.arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        this.arl_cancel = (AutoRelativeLayout) findViewById(R.id.arl_cancel);
        this.iv_uploadpic = (ImageView) findViewById(R.id.iv_uploadpic);
        this.tv_uploadbusinesspictip = (TextView) findViewById(R.id.tv_uploadbusinesspictip);
        this.arl_yingyeqixian = (AutoRelativeLayout) findViewById(R.id.arl_yingyeqixian);
        this.tv_yingyeqixian = (TextView) findViewById(R.id.tv_yingyeqixian);
        this.tv_nextstep = (TextView) findViewById(R.id.tv_nextstep);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        managerOfPicture = new ManagerOfPicture(this);

        // Seeds the picker with today. Calendar.MONTH is zero-based, so March is stored as 2.
        Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 选择营业执照时间
     */
    private int mYear, mMonth, mDay;
    /**
     * Stores the picked date and shows it as year-month-day with month and day padded to two
     * digits. For example, monthOfYear 2 and dayOfMonth 5 give "-03-05" after the year;
     * monthOfYear 10 and day 12 give "-11-12".
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year; //获取DatePicker组件的“年”
            mMonth = monthOfYear; //获取DatePicker组件的“月”
            mDay = dayOfMonth; //获取DatePicker组件的“日”
            //更新TextView控件日期 小于10加0
            String dateText;
            // Adds 1 before comparing because the picker's month is zero-based; padding decisions
            // for month and day are made separately, giving four branches.
            if ((mMonth + 1) < 10) {
                if (mDay < 10) {
                    dateText = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).append("-").append("0").append(mDay).toString();
                } else {
                    dateText = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).append("-").append(mDay).toString();
                }
            } else {
                if (mDay < 10) {
                    dateText = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append("0").append(mDay).toString();
                } else {
                    dateText = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).toString();
                }
            }
            tv_yingyeqixian.setText(dateText);
        }
    };

    @Override
    public void setActions() {
        this.arl_back.setOnClickListener(this);
        this.arl_cancel.setOnClickListener(this);
        this.iv_uploadpic.setOnClickListener(this);
        this.et_linkphone = (EditText) findViewById(R.id.et_linkphone);
        this.arl_yingyeqixian.setOnClickListener(this);
        this.tv_nextstep.setOnClickListener(this);
    }

    @Override
    public void updateData(Object... args) {
        super.updateData(args);
        // Anything other than exactly three arguments is ignored after the superclass has seen
        // them.
        if (null == args || args.length != 3) {
            return;
        }

        Object o1 = args[0];
        Object o2 = args[1];
        Object o3 = args[2];
        // Acts only on a Bitmap, String, View triple; the Bitmap itself is not used, because the
        // upload reads the file from the path in o2.
        if (o1 instanceof Bitmap && o2 instanceof String && o3 instanceof View) {
            String picPath = (String) o2;
            LogUtils.e(picPath);
            View view = (View) o3;
            switch (view.getId()) {
                case R.id.iv_uploadpic:
                    File imageFile = new File(picPath);
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    // The form carries fixed imgType and saveType values, sent as they stand,
                    // alongside the user's id and access token from the application's user bean.
                    builder.addFormDataPart("imgType", "3");
                    builder.addFormDataPart("userId", InitApplication.instance.getYxUserBean().getUserId());
                    builder.addFormDataPart("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
                    builder.addFormDataPart("saveType", "1");

                    // Wraps the file's bytes with "multipart/form-data" as the part's content
                    // type; the file part is added last, after the text fields.
                    RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
                    //添加图片字节数据
                    builder.addFormDataPart("file", imageFile.getName(), imageBody);
                    // Only the list of parts is passed to ApiUtil.uploadMemberIcon, and the call
                    // is enqueued, so the result arrives later through the callback below.
                    List<MultipartBody.Part> parts1 = builder.build().parts();

                    ApiUtil.uploadMemberIcon(parts1).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // businessImg changes only if the body parses as JSON. A null body or
                            // bad JSON throws, is caught, and leaves it and the tip unchanged with
                            // a failure toast. A missing fileUrl gives "", which still blocks "next".
                            try {
                                String responseText = response.body().string();
                                JSONObject jsonObject = new JSONObject(responseText);
                                businessImg = jsonObject.optString("fileUrl");
                                ToastUtil.show("营业执照上传成功");
                                tv_uploadbusinesspictip.setVisibility(View.INVISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show("营业执照上传失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // A network failure leaves businessImg and the upload tip as they
                            // were, so an earlier successful upload still counts.
                            ToastUtil.show("营业执照上传失败");
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arl_back:
                this.finish();
                break;
            case R.id.arl_cancel:
                this.finish();
                break;
            case R.id.iv_uploadpic:
                // Camera is checked first, then storage; picOnclick runs only once both are held.
                // Every denial callback is empty, so a refusal simply ends the tap with no
                // message.
                if (PermissionsUtil.hasPermission(AuthThreeBusinessLicenseActivity.this, Manifest.permission.CAMERA)) {
                    if (PermissionsUtil.hasPermission(AuthThreeBusinessLicenseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        managerOfPicture.picOnclick(v);
                    } else {
                        PermissionsUtil.requestPermission(AuthThreeBusinessLicenseActivity.this, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                managerOfPicture.picOnclick(v);
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions) {

                            }
                        }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                    }
                } else {
                    PermissionsUtil.requestPermission(AuthThreeBusinessLicenseActivity.this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            // After camera is granted, storage is checked again, since it may
                            // already be held, before asking for it separately.
                            if (PermissionsUtil.hasPermission(AuthThreeBusinessLicenseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                managerOfPicture.picOnclick(v);
                            } else {
                                PermissionsUtil.requestPermission(AuthThreeBusinessLicenseActivity.this, new PermissionListener() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permissions) {
                                        managerOfPicture.picOnclick(v);
                                    }

                                    @Override
                                    public void permissionDenied(@NonNull String[] permissions) {

                                    }
                                }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                            }
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {

                        }
                    }, new String[]{Manifest.permission.CAMERA});
                }
                break;
            case R.id.tv_nextstep:
                // Checks run in order (image, number, date); the first missing value shows its
                // toast and returns without leaving the screen.
                if (TextUtils.isEmpty(businessImg)) {
                    ToastUtil.show("请上传营业执照");
                    return;
                }
                if (TextUtils.isEmpty(et_linkphone.getText().toString().trim())) {
                    ToastUtil.show("请输入营业执照号");
                    return;
                }
                if (TextUtils.isEmpty(tv_yingyeqixian.getText().toString().trim())) {
                    ToastUtil.show("请选择营业期限");
                    return;
                }
                // The three values go to shared preferences under these keys rather than into the
                // Intent, so the next screen is started with no extras.
                SPUtil.getInstance().putPreferencesVal("businessImg", businessImg);
                SPUtil.getInstance().putPreferencesVal("yingyezhizhaohao", et_linkphone.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("yingyeqixian_three", tv_yingyeqixian.getText().toString().trim());
                Intent intent = new Intent(AuthThreeBusinessLicenseActivity.this, AuthFourLiscenseForPracticingActivity.class);
                startActivity(intent);
                break;
            case R.id.arl_yingyeqixian:
                // Opens at the last picked date, or today if none has been picked yet.
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        this,
                        this.onDateSetListener,
                        mYear, mMonth, mDay);
                // The minimum is the current moment, so only today and later dates can be chosen.
                datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
                datePickerDialog.show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // Only request code 2 with result code 10 sets the date from three int extras,
                // each defaulting to -1, joined without padding; month 3 and day 5 show as "-3-5",
                // not the picker's "-03-05".
                if (requestCode == 2 && resultCode == 10) {
                    int year = data.getIntExtra("INTENT_DATA1", -1);
                    int month = data.getIntExtra("INTENT_DATA2", -1);
                    int day = data.getIntExtra("INTENT_DATA3", -1);
                    tv_yingyeqixian.setText(year + "-" + month + "-" + day);
                }
                break;
        }

        // Runs after the switch for every request code, 2 included, so picture results always
        // reach ManagerOfPicture.
        this.managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
    }
}
