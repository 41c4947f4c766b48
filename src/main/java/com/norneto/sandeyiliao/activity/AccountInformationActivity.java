/*
 * Shows the signed-in account's name, avatar, applicant type and certification status from a
 * UserBean passed in the starting intent. It also lets the user replace the avatar or open the
 * certification screens. onCreate reads the "userbean" extra before init calls bindData, which
 * turns status codes into labels on tv_renzheng. The click on the unit-information row then
 * branches on that displayed label, so the labels in bindData and the strings in onClick must
 * match exactly. Tapping the avatar row asks for camera and then storage permission, after which
 * getPhoto opens a crop picker and uploads the chosen file as a multipart form.
 */
package com.norneto.sandeyiliao.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.githang.statusbar.StatusBarCompat;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.util.ApiUtil;
import com.wp.common.picselect.OnSinglePicSelectedListener;
import com.wp.common.picselect.SelectPicPopupWindow;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.GlideCircleTransform;
import com.wp.common.util.LogUtils;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountInformationActivity extends BaseActivity implements View.OnClickListener {

    private AutoRelativeLayout arl_back, arl_head, arl_danweiinformation;
    private TextView tv_danweimingcheng,tv_shenfenleixing,tv_renzheng;
    private ImageView iv_head;
    /**
     * Created on the first avatar tap and null until then, which onActivityResult checks for.
     */
    private SelectPicPopupWindow selectPicPopupWindow;
    /**
     * Overlay shown during an upload; every upload outcome hides it again.
     */
    private AutoFrameLayout afl_pb_root;
    /**
     * Null when the intent carries no "userbean" extra, in which case bindData leaves the layout's
     * default texts.
     */
    private UserBean userBean1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountinformation);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        userBean1 = (UserBean) getIntent().getSerializableExtra("userbean");
        findViews();
        init(savedInstanceState);
        setActions();

    }

    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        tv_danweimingcheng = (TextView) findViewById(R.id.tv_danweimingcheng);
        arl_head = (AutoRelativeLayout) findViewById(R.id.arl_head);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_shenfenleixing = (TextView) findViewById(R.id.tv_shenfenleixing);
        arl_danweiinformation = (AutoRelativeLayout) findViewById(R.id.arl_danweiinformation);
        tv_renzheng = (TextView) findViewById(R.id.tv_renzheng);
        afl_pb_root = (AutoFrameLayout) findViewById(R.id.afl_pb_root);


    }

    @Override
    public void init(Bundle savedInstanceState) {
        bindData();
    }

    private void bindData() {
        if (userBean1 != null){
            tv_danweimingcheng.setText(userBean1.getNickName());
            // Only an empty-string URL skips loading; the SimpleTarget puts the circle-cropped
            // drawable on iv_head itself instead of Glide binding to the view.
            if (!"".equals(userBean1.getUserHeadPhotoUrl())){
                Glide.with(this)
                        .load(userBean1.getUserHeadPhotoUrl())
                        .placeholder(R.drawable.yx_headimg)
                        .transform(new GlideCircleTransform(this))
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                iv_head.setImageDrawable(resource);
                            }
                        });

            }
            // Type "1" shows the nickname as the type text; "2" gets the non-public institution
            // label, and any other value, including null, gets the public institution label.
            if ("1".equals(userBean1.getApplyType())){
                tv_shenfenleixing.setText(userBean1.getNickName());
            }else if ("2".equals(userBean1.getApplyType())){
                tv_shenfenleixing.setText("非公-医疗机构");
            }else {
                tv_shenfenleixing.setText("公立-医疗机构");
            }

            // States map to labels: "0" uncertified, "3" rejected, "1" in review, "2" and "5" both
            // certified, "6" change rejected, "4" change in review. Any other state leaves
            // tv_renzheng unchanged, and then no branch in onClick matches.
            if ("0".equals(userBean1.getState())){
                tv_renzheng.setText("未认证");
            }else if ("3".equals(userBean1.getState())){
                tv_renzheng.setText("被驳回");
            }else if ("1".equals(userBean1.getState())){
                tv_renzheng.setText("认证中");
            }else if ("2".equals(userBean1.getState()) || "5".equals(userBean1.getState())){
                tv_renzheng.setText("已认证");
            }else if ("6".equals(userBean1.getState())){
                tv_renzheng.setText("变更驳回");
            }else if ("4".equals(userBean1.getState())){
                tv_renzheng.setText("变更中");
            }

        }

    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        arl_head.setOnClickListener(this);
        arl_danweiinformation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arl_back:
                finish();
                break;
            case R.id.arl_head:
                // Permissions are requested one at a time, camera first and then storage, and
                // getPhoto runs only when both are held. A denial at either step does nothing, so
                // the user must tap again to retry.
                if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                    if (PermissionsUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        getPhoto();
                    } else {
                        PermissionsUtil.requestPermission(this, new PermissionListener() {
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
                    //如果没有权限，程序会自动申请，并回调结果
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            // Storage may already have been granted earlier, so it is checked
                            // again before asking for it.
                            if (PermissionsUtil.hasPermission(AccountInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                getPhoto();
                            } else {
                                PermissionsUtil.requestPermission(AccountInformationActivity.this, new PermissionListener() {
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
            case R.id.arl_danweiinformation:
                // Branches on the label text set in bindData: uncertified opens the first form
                // screen; rejected, certified and change rejected open the second screen; in
                // review only shows a toast; change in review opens the third screen.
                if ("未认证".equals(tv_renzheng.getText().toString().trim())){//跳转授权页面
                    Intent intent = new Intent(this, AuthOneBasicInformationActivity.class);
                    startActivity(intent);
                }else if ("被驳回".equals(tv_renzheng.getText().toString().trim())){//跳转授权页面
                    Intent intent = new Intent(this, AuthOneBasicInformationActivity2.class);
                    startActivity(intent);
                }else if ("认证中".equals(tv_renzheng.getText().toString().trim())){
                    ToastUtil.show("资料认证中，不可查看");
                }else if ("已认证".equals(tv_renzheng.getText().toString().trim())){//跳转认证资料显示页面
                    Intent intent = new Intent(this, AuthOneBasicInformationActivity2.class);
                    startActivity(intent);
                }else if ("变更驳回".equals(tv_renzheng.getText().toString().trim())){//跳转认证资料显示页面
                    Intent intent = new Intent(this, AuthOneBasicInformationActivity2.class);
                    startActivity(intent);
                }else if ("变更中".equals(tv_renzheng.getText().toString().trim())){//跳转提交待审核页面
                    Intent intent = new Intent(this, AuthOneBasicInformationActivity3.class);
                    startActivity(intent);
                }
                break;
        }
    }

    private void getPhoto() {

        selectPicPopupWindow = new SelectPicPopupWindow(this);
        // The picker is anchored to the avatar row and crops to 600 by 600 before calling back
        // with the local file path.
        selectPicPopupWindow.showCropSelect(arl_head, 600, 600, new OnSinglePicSelectedListener() {
            @Override
            public void chooseSelect(final String path) {
                afl_pb_root.setVisibility(View.VISIBLE);
                File file = new File(path);
                // The form carries imgType "5" plus the user id and access token from the
                // application's user bean, which must already be set when this runs; the file part
                // is added after these fields.
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)//表单类型
                        .addFormDataPart("imgType", "5")
                        .addFormDataPart("userId", InitApplication.instance.getYxUserBean().getUserId())
                        .addFormDataPart("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                builder.addFormDataPart("file", file.getName(), imageBody);
                // Only the parts are handed over, so uploadMemberIcon builds its own multipart
                // request from them.
                List<MultipartBody.Part> parts = builder.build().parts();
                Call<ResponseBody> call = ApiUtil.uploadMemberIcon(parts);
                // Retrofit on Android delivers these callbacks on the main thread, which is why
                // the views are changed directly inside them.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A null body or a reply that is not JSON also throws inside this try, so
                        // each such case ends in the failure toast and hides the overlay.
                        try {
                            // the body can only be read once
                            String res = response.body().string();
                            LogUtils.e("==========="+res+"=======");
                            // A rejected upload answers without a fileUrl and ends in the failure
                            // toast below.
                            if (TextUtils.isEmpty(new JSONObject(res).optString("fileUrl")))
                                throw new JSONException(res);
                            ToastUtil.show("头像上传成功");
                            afl_pb_root.setVisibility(View.GONE);
                            //刷新
                            BitmapFactory.decodeFile(path);
                            // The avatar is refreshed from the local cropped file, not from the
                            // returned fileUrl, with default_head as the placeholder.
                            GlideUtil.showImageViewToCircle(InitApplication.instance, R.drawable.default_head, path, iv_head);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("头像上传失败");
                            afl_pb_root.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Transport failures such as no connection or a timeout end the same way
                        // as a rejected upload.
                        ToastUtil.show("头像上传失败");
                        afl_pb_root.setVisibility(View.GONE);
                    }
                });
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (selectPicPopupWindow != null) {
            // Lets the picker receive the camera or gallery result it started; before the first
            // avatar tap there is nothing to forward.
            selectPicPopupWindow.onActivityResult(requestCode, resultCode, data);
        }
    }
}
