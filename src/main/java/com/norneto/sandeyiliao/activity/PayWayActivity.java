/*
 * Lets the user select the arl_xianxia payment option, upload a photo of a payment voucher, and
 * confirm that voucher for the order named by the orderId extra. Tapping the upload image runs a
 * camera-then-storage permission chain and opens a SelectPicPopupWindow. The chosen file is posted
 * as multipart form data, and the fileUrl from the reply is kept in a field. The confirm button
 * sends a request only when the option is selected and fileUrl is non-empty. On success it posts
 * UploadPayFinishEvent and closes the screen.
 */
package com.norneto.sandeyiliao.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.ApiUtil;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.picselect.OnSinglePicSelectedListener;
import com.wp.common.picselect.SelectPicPopupWindow;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.LogUtils;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.event.UploadPayFinishEvent;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 支付方式选择Activity
 */

public class PayWayActivity extends BaseActivity implements View.OnClickListener {
    private AutoRelativeLayout arl_back;
    private AutoRelativeLayout arl_xianxia;
    private ImageView iv_xianxiaselect;
    private TextView tv_tips;
    private AutoLinearLayout arl_payliscense;
    private ImageView iv_uploadpic;
    private TextView tv_uploadfapiaotip;
    private AutoRelativeLayout arl_ok;
    private AutoFrameLayout afl_pb_root;

    /**
     * Flipped by each tap on arl_xianxia. It gates the confirm button and decides whether the tips
     * text or the voucher area is shown. It starts false, so the voucher area's initial visibility
     * comes from the layout until the first tap.
     */
    private boolean isSelectedXianxia = false;

    /**
     * Read once in onCreate and sent unchanged with the confirm request. If the extra is missing
     * it stays null, and JSONObject.put with a null value leaves the "orderId" key out of the
     * request.
     */
    private String orderId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payway);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);

        orderId = getIntent().getStringExtra("orderId");

        // findViews must run before setActions, because setActions attaches listeners to the
        // fields that findViews assigns.
        findViews();
        init(savedInstanceState);
        setActions();
    }


    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        arl_xianxia = (AutoRelativeLayout) findViewById(R.id.arl_xianxia);
        iv_xianxiaselect = (ImageView) findViewById(R.id.iv_xianxiaselect);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        arl_payliscense = (AutoLinearLayout) findViewById(R.id.arl_payliscense);
        iv_uploadpic = (ImageView) findViewById(R.id.iv_uploadpic);
        tv_uploadfapiaotip = (TextView) findViewById(R.id.tv_uploadfapiaotip);
        arl_ok = (AutoRelativeLayout) findViewById(R.id.arl_ok);
        afl_pb_root = (AutoFrameLayout) findViewById(R.id.afl_pb_root);
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        arl_xianxia.setOnClickListener(this);
        iv_uploadpic.setOnClickListener(this);
        arl_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arl_back:
                finish();
                break;
            // getPhoto is reached only once both CAMERA and READ_EXTERNAL_STORAGE are held. Each
            // permission already granted is skipped, a missing one is requested, and every
            // permissionDenied callback is empty, so a refusal just leaves the screen as it was.
            case R.id.iv_uploadpic:
                // 检测相机权限
                if (PermissionsUtil.hasPermission(PayWayActivity.this, Manifest.permission.CAMERA)) {
                    // 检测存储权限
                    if (PermissionsUtil.hasPermission(PayWayActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        getPhoto();
                    } else {
                        PermissionsUtil.requestPermission(PayWayActivity.this, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                getPhoto();

                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions) {

                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE);

                    }
                } else {
                    // 申请相机权限
                    PermissionsUtil.requestPermission(PayWayActivity.this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            // 检测存储权限
                            if (PermissionsUtil.hasPermission(PayWayActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                getPhoto();
                            } else {
                                // Same storage request as the outer branch, nested here because
                                // the camera grant arrives asynchronously in this callback.
                                PermissionsUtil.requestPermission(PayWayActivity.this, new PermissionListener() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permissions) {
                                        getPhoto();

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
            case R.id.arl_xianxia:
                // Turning the option off does not clear fileUrl, so a voucher uploaded earlier
                // still counts if the option is turned back on.
                isSelectedXianxia = !isSelectedXianxia;
                if (isSelectedXianxia) {
                    iv_xianxiaselect.setImageResource(R.drawable.icon_xuanding);
                    tv_tips.setVisibility(View.GONE);
                    arl_payliscense.setVisibility(View.VISIBLE);

                } else {
                    iv_xianxiaselect.setImageResource(R.drawable.icon_weixuanding);
                    tv_tips.setVisibility(View.VISIBLE);
                    arl_payliscense.setVisibility(View.GONE);
                }
                break;
            case R.id.arl_ok:
                // When the option is not selected, the tap does nothing at all, with no toast and
                // no request.
                if (isSelectedXianxia) {
                    // fileUrl is only assigned in the upload callback in getPhoto, so this blocks
                    // confirmation until one upload reply has been parsed.
                    if (TextUtils.isEmpty(fileUrl)) {
                        ToastUtil.show("请先上传付款凭证");
                    } else {
                        // 现在开始向服务器发送确认
                        JSONObject jsonObject = new JSONObject();
                        // A JSONException here is only printed, and the request below is still
                        // sent with whatever keys were added before the failure.
                        try {
                            // Both credentials are read from the application-wide user bean each
                            // time, not cached by this screen.
                            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
                            jsonObject.put("orderId", orderId);
                            jsonObject.put("fileUrl", fileUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Of the four listener methods, only onNext2 acts, so a failed submit
                        // leaves the screen open with no message of its own from this code.
                        RetrofitUtil.getInstance().submitPayAccording(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody resultStr) {

                            }

                            @Override
                            public void onFailed(ResponseBody resultStr) {

                            }

                            @Override
                            public void onNext2(String resultStr) {
                                ToastUtil.show("付款凭证提交成功");
                                // The event goes to the default EventBus before finish(), so
                                // subscribers can react to the completed voucher submission.
                                EventBus.getDefault().post(new UploadPayFinishEvent());
                                finish();
                            }

                            @Override
                            public void onFailed2(String msg) {

                            }
                        }, PayWayActivity.this));
                    }
                }
                break;
        }
    }

    /**
     * Replaced with a new instance on every getPhoto call, so onActivityResult forwards only to
     * the most recently opened popup.
     */
    private SelectPicPopupWindow selectPicPopupWindow;// 自定义的选取照片的PopupWindow
    /**
     * Holds the server's address for the uploaded voucher. Empty or null means no usable upload
     * yet.
     */
    private String fileUrl;//上传成功后的文件地址；

    private void getPhoto() {
        selectPicPopupWindow = new SelectPicPopupWindow(PayWayActivity.this);
        selectPicPopupWindow.showSelect(iv_uploadpic, new OnSinglePicSelectedListener() {
            @Override
            public void chooseSelect(final String path) {
                afl_pb_root.setVisibility(View.VISIBLE);// 由于上传时耗时操作，需要展示进度条

                final File file = new File(path);

                // The form has four parts: imgType, userId, accesstoken and the file itself. Only
                // the list of parts is passed to uploadMemberIcon, not the built body.
                final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("imgType", "7")
                        .addFormDataPart("userId", InitApplication.instance.getYxUserBean().getUserId())
                        .addFormDataPart("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                builder.addFormDataPart("file", file.getName(), imageBody);
                List<MultipartBody.Part> parts = builder.build().parts();

                // The upload runs asynchronously. The overlay shown above is hidden again on every
                // outcome: a parsed reply, an exception while reading it, or a transport failure.
                ApiUtil.uploadMemberIcon(parts).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // For a non-2xx reply Retrofit's body() is null, so string() throws and
                        // the catch shows the failure toast and hides the overlay.
                        try {
                            // The response body can be read only once, so the text is kept in
                            // responseText for logging and parsing.
                            String responseText = response.body().string();
                            LogUtils.e("===========" + responseText + "=======");
                            JSONObject jsonObject = new JSONObject(responseText);
                            // optString returns an empty string when the key is absent. The
                            // confirm button then still asks for an upload even though the success
                            // toast below is shown.
                            fileUrl = jsonObject.optString("fileUrl");
                            ToastUtil.show("付款凭证上传成功");
                            tv_uploadfapiaotip.setVisibility(View.GONE);
                            afl_pb_root.setVisibility(View.GONE);
                            BitmapFactory.decodeFile(path);// 打开本地的图片
                            // Loads the picked local file at path into the upload image, so the
                            // user sees the voucher they chose.
                            GlideUtil.showImageView(InitApplication.instance, R.drawable.default_head, path, iv_uploadpic);
                            // The blue background is set only after a parsed upload, marking the
                            // confirm button as ready.
                            arl_ok.setBackgroundColor(Color.parseColor("#1b9af6"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("付款凭证上传失败");
                            afl_pb_root.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtil.show("付款凭证上传失败");
                        afl_pb_root.setVisibility(View.GONE);
                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until getPhoto has run once, so results arriving before any photo picking are not
        // forwarded.
        if (selectPicPopupWindow != null) {
            selectPicPopupWindow.onActivityResult(requestCode, resultCode, data);
        }
    }
}
