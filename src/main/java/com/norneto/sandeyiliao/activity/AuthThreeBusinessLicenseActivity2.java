/*
 * Collects the business-license image, license number and term date for one step of an
 * authentication flow, then passes the AuthBean on to AuthFourLiscenseForPracticingActivity2. On
 * creation the authBean extra is read, and any existing detail prefills the image, number and
 * date. Tapping the image checks camera and then storage permission, opens a picture selector and
 * uploads the chosen file as a multipart form. The returned fileUrl is kept in businessImg, which
 * the next-step check requires. The term date comes from a DatePickerDialog whose listener writes
 * into tv_yingyeqixian, and all three values are saved to SPUtil before moving on.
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

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.AuthBean;
import com.wp.common.networkrequest.util.ApiUtil;
import com.wp.common.picselect.OnSinglePicSelectedListener;
import com.wp.common.picselect.SelectPicPopupWindow;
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

/**
 * t身份认证第三步营业执照
 */
public class AuthThreeBusinessLicenseActivity2 extends BaseActivity implements View.OnClickListener {

    private AutoRelativeLayout arl_back;
    private AutoRelativeLayout arl_cancel;
    private ImageView iv_uploadpic;
    private AutoRelativeLayout arl_yingyeqixian;
    private TextView tv_yingyeqixian;
    private TextView tv_nextstep;
    /**
     * Year, zero-based month and day that the date dialog opens on; init seeds them with today and
     * each pick overwrites them, so reopening the dialog starts at the last chosen date.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Created in init during onCreate, before any activity result can arrive; onActivityResult
     * forwards every result to it without a null check.
     */
    private ManagerOfPicture managerOfPicture;
    /**
     * Comes from the authBean intent extra and is forwarded unchanged to the next step; findViews
     * reads its detail, so the extra must be present.
     */
    private AuthBean authBean;
    private EditText et_linkphone;
    /**
     * Kept so onActivityResult can hand camera or gallery results back to the selector; it stays
     * null until the first getPhoto call.
     */
    private SelectPicPopupWindow selectPicPopupWindow;
    /**
     * URL of the license image, either prefilled from detail or set from the upload response's
     * fileUrl; the next-step button refuses to proceed while it is empty.
     */
    private String businessImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auththreebusinesslicense2);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        // Read before findViews, because findViews prefills the fields from authBean.detail.
        authBean = (AuthBean) getIntent().getSerializableExtra("authBean");
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        arl_back = findViewById(R.id.arl_back);
        arl_cancel = findViewById(R.id.arl_cancel);
        iv_uploadpic = findViewById(R.id.iv_uploadpic);
        arl_yingyeqixian = findViewById(R.id.arl_yingyeqixian);
        tv_yingyeqixian = findViewById(R.id.tv_yingyeqixian);
        tv_nextstep = findViewById(R.id.tv_nextstep);
        et_linkphone = findViewById(R.id.et_linkphone);

        // Prefill runs only after all views are bound, because it writes to iv_uploadpic,
        // et_linkphone and tv_yingyeqixian.
        fuxianData(authBean.detail);
    }

    /**
     * A null detail leaves all fields blank. The image and number are applied only when non-empty,
     * but the date text is set as is, so a null businessDate leaves the view empty. Copying
     * businessImg here lets the user proceed without uploading again.
     */
    private void fuxianData(AuthBean.DetailBean detail) {
        if (detail != null) {
            if (!TextUtils.isEmpty(detail.businessImg)) {
                businessImg = detail.businessImg;
                Glide.with(this).load(businessImg).into(iv_uploadpic);
            }
            if (!TextUtils.isEmpty(detail.businessId)) {
                et_linkphone.setText(detail.businessId);
            }

            tv_yingyeqixian.setText(detail.businessDate);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        managerOfPicture = new ManagerOfPicture(this);
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        arl_cancel.setOnClickListener(this);
        iv_uploadpic.setOnClickListener(this);
        arl_yingyeqixian.setOnClickListener(this);
        tv_nextstep.setOnClickListener(this);
    }

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        if (objects != null && objects.length == 3) {
            Object bitmap = objects[0];
            Object photoPath = objects[1];
            Object view = objects[2];
            if (bitmap instanceof Bitmap && photoPath instanceof String && view instanceof View) {
                String path = (String) photoPath;
                LogUtils.e(path);
                View viewT = (View) view;
                switch (viewT.getId()) {
                    case R.id.iv_uploadpic:
                        File imageFile = new File(path);
                        LogUtils.e("图片大小：" + imageFile.length());
                        // Form fields sent with the file: fixed imgType and saveType values, plus
                        // the current user's id and access token from InitApplication.
                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("imgType", "3")
                                .addFormDataPart("userId", InitApplication.instance.getYxUserBean().getUserId())
                                .addFormDataPart("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken())
                                .addFormDataPart("saveType", "1");
                        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
                        //TODO 根据文件名设置contentType
                        builder.addFormDataPart("file", imageFile.getName(), imageBody);
                        List<MultipartBody.Part> parts = builder.build().parts();

                        Call<ResponseBody> responseBodyCall = ApiUtil.uploadMemberIcon(parts);
                        // The callback runs asynchronously. The response body is parsed as JSON
                        // and its fileUrl is stored in businessImg. optString yields an empty
                        // string when the key is missing, so businessImg is then empty and the
                        // next-step check still blocks.
                        responseBodyCall.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    //成功返回
                                    String responseText = response.body().string();
                                    JSONObject jsonObject = new JSONObject(responseText);
                                    businessImg = jsonObject.optString("fileUrl");
                                    ToastUtil.show("营业执照上传成功");
                                    Glide.with(AuthThreeBusinessLicenseActivity2.this).load(businessImg).into(iv_uploadpic);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    ToastUtil.show("营业执照上传失败");
                                }

                            }

                            // Network-level failure only shows a toast; businessImg keeps its
                            // previous value.
                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                //失败返回
                                ToastUtil.show("营业执照上传失败");
                            }
                        });
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arl_back:
                finish();
                break;
            case R.id.arl_cancel:
                finish();
                break;
            // Camera permission is checked first, then read-storage permission. getPhoto opens
            // only once both are held, and a denial at either stage does nothing.
            case R.id.iv_uploadpic:
                if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                    if (PermissionsUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        getPhoto();
                    } else {
                        PermissionsUtil.requestPermission(this, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permission) {
                                getPhoto();
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permission) {
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                } else {
                    // 先申请相机权限，授权后再检查存储权限
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                        // After camera permission is granted, storage is checked again because it
                        // may already be held.
                        @Override
                        public void permissionGranted(@NonNull String[] permission) {
                            if (PermissionsUtil.hasPermission(AuthThreeBusinessLicenseActivity2.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                getPhoto();
                            } else {
                                PermissionsUtil.requestPermission(AuthThreeBusinessLicenseActivity2.this, new PermissionListener() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permission) {
                                        getPhoto();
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
            // Checks run in order: image, then license number, then term, and only the first
            // missing one is reported. The trimmed values are written to SPUtil under businessImg,
            // yingyezhizhaohao and yingyeqixian_three, and authBean goes on to the next step. This
            // screen is not finished here, so back navigation returns to it.
            case R.id.tv_nextstep:
                if (TextUtils.isEmpty(businessImg)) {
                    ToastUtil.show("请上传营业执照");
                } else if (TextUtils.isEmpty(et_linkphone.getText().toString().trim())) {
                    ToastUtil.show("请输入营业执照号");
                } else if (TextUtils.isEmpty(tv_yingyeqixian.getText().toString().trim())) {
                    ToastUtil.show("请输入营业期限");
                } else {
                    SPUtil.getInstance().putPreferencesVal("businessImg", businessImg);
                    SPUtil.getInstance().putPreferencesVal("yingyezhizhaohao", et_linkphone.getText().toString().trim());
                    SPUtil.getInstance().putPreferencesVal("yingyeqixian_three", tv_yingyeqixian.getText().toString().trim());
                    Intent intent = new Intent(this, AuthFourLiscenseForPracticingActivity2.class);
                    intent.putExtra("authBean", authBean);
                    startActivity(intent);
                }
                break;
            case R.id.arl_yingyeqixian:
                // Opens at mYear/mMonth/mDay. setMinDate with the current time blocks any date
                // before today.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, onDateSetListener, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
                datePickerDialog.show();
                break;
        }
    }

    /**
     * Opens the picture selector anchored to iv_uploadpic and uploads the chosen file with the
     * same form fields as updateData. Files over 20971520 bytes (20 × 1024 × 1024, or 20 MiB) are
     * refused with a toast and never sent.
     */
    private void getPhoto() {
        selectPicPopupWindow = new SelectPicPopupWindow(this);
        selectPicPopupWindow.showSelect(iv_uploadpic, new OnSinglePicSelectedListener() {
            @Override
            public void chooseSelect(String path) {
                File imageFile = new File(path);
                LogUtils.e("图片大小：" + imageFile.length());
                if (imageFile.length() > 20971520) {
                    ToastUtil.show("上传图片过大哦~");
                } else {
                    //TODO 此处添加完一个文件，后续添加的文件需要以文件名加区分,例如：MultipartBody.part.createFormData("avatar",file.getName(),requestBody)
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("imgType", "3")
                            .addFormDataPart("userId", InitApplication.instance.getYxUserBean().getUserId())
                            .addFormDataPart("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken())
                            .addFormDataPart("saveType", "1");
                    RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
                    //TODO 根据文件名设置contentType
                    builder.addFormDataPart("file", imageFile.getName(), imageBody);
                    List<MultipartBody.Part> parts = builder.build().parts();

                    Call<ResponseBody> responseBodyCall = ApiUtil.uploadMemberIcon(parts);
                    // On success the image view shows the local file at path through GlideUtil,
                    // while businessImg holds the server's fileUrl.
                    responseBodyCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                //成功返回
                                String responseText = response.body().string();
                                JSONObject jsonObject = new JSONObject(responseText);
                                businessImg = jsonObject.optString("fileUrl");
                                ToastUtil.show("营业执照上传成功");
                                GlideUtil.showImageView(InitApplication.instance, 0, path, iv_uploadpic);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                ToastUtil.show("营业执照上传失败");
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            //失败返回
                            ToastUtil.show("营业执照上传失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Stores the picked date back into mYear/mMonth/mDay and formats it as year-MM-dd. It adds one
     * to the zero-based month and zero-pads month and day below 10. For example, month index 2 and
     * day 5 give year-03-05, and month index 10 and day 21 give year-11-21.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {

            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            String days;
            if (mMonth + 1 < 10) {
                if (mDay < 10) {
                    days = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).append("-").append("0").append(mDay).toString();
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
            tv_yingyeqixian.setText(days);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (selectPicPopupWindow != null) {
            selectPicPopupWindow.onActivityResult(requestCode, resultCode, data);
        }
        // Request code 2 with result code 10 carries a date in three int extras. These are joined
        // without padding or month adjustment, so month 3 and day 7 give year-3-7, and a missing
        // extra shows as -1.
        if (requestCode == 2 && resultCode == 10) {
            //返回选择的年月日，显示为营业期限
            int year = data.getIntExtra("INTENT_DATA1", -1);
            int month = data.getIntExtra("INTENT_DATA2", -1);
            int day = data.getIntExtra("INTENT_DATA3", -1);
            String yingyeqixian = year + "-" + month + "-" + day;
            tv_yingyeqixian.setText(yingyeqixian);
        }
        managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
    }
}
