/*
 * Collects the second authentication step: a legal representative's name, ID number and phone, a
 * general-taxpayer yes/no choice, and two uploaded images (an invoice and a licence). onCreate
 * reads an AuthBean from the intent, binds the views and prefills them from its detail, and reads
 * a stored category preference. Image taps pass camera and storage permission checks before
 * handing off to ManagerOfPicture; updateData later receives a bitmap, path and view, uploads the
 * file and keeps the returned URL in invoiceImg or licenceOpen. The next-step click validates
 * every field and both URLs, saves them through SPUtil, and opens one of two follow-up activities
 * chosen by the category.
 */
package com.norneto.sandeyiliao.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.wp.common.networkrequest.bean.AuthBean;
import com.wp.common.networkrequest.util.ApiUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.AddrChooseActivity;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.util.LogUtils;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthTwoAccountOpenInformationActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent and passed unchanged to whichever next-step activity is opened; here
     * its detail is used only to prefill the form.
     */
    private AuthBean authBean;
    /**
     * Created in init and used by both onClick and onActivityResult, so it must exist before any
     * image tap or activity result arrives.
     */
    private ManagerOfPicture managerOfPicture;
    private AutoRelativeLayout arl_back, arl_kaihuxinxi, arl_yibannashuiren;
    private AutoLinearLayout all_contentroot;
    private EditText et_nashuimancode, et_bankaccount, et_phone;
    private TextView tv_yibannashuiren, tv_nextstep;
    private ImageView iv_uploadpic, iv_uploadpic2;
    private InputMethodManager imm;
    /**
     * Stored category read in findViews with "非公" as the default; only the next-step click reads
     * it, to pick the following screen.
     */
    private String jigoucategory_one;
    /**
     * Server URL of the invoice image, set either from prefilled data or from a successful upload;
     * null or empty blocks the next step.
     */
    private String invoiceImg;
    /**
     * Server URL of the licence image, filled the same way as invoiceImg and checked the same way
     * on the next step.
     */
    private String licenceOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authtwoaccountopeninformation2);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        // Must be assigned before findViews, because findViews prefills the form from
        // authBean.detail.
        authBean = (AuthBean) getIntent().getSerializableExtra("authBean");
        findViews();
        init(savedInstanceState);
        setActions();
    }

    /**
     * Copies saved detail into the form. isTaxpayer "0" shows 否; any other value, null included,
     * shows 是. A non-empty image URL is both displayed and stored, so prefilled images count as
     * already uploaded during validation.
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
                invoiceImg = detailBean.invoiceImg;
                Glide.with(AuthTwoAccountOpenInformationActivity2.this).load(detailBean.invoiceImg).into(iv_uploadpic);
            }
            if (!TextUtils.isEmpty(detailBean.licenceOpen)) {
            // Storing the URL as well as loading it lets an unchanged licence pass the next-step
            // check without a new upload.
            licenceOpen = detailBean.licenceOpen;
                Glide.with(AuthTwoAccountOpenInformationActivity2.this).load(detailBean.licenceOpen).into(iv_uploadpic2);
            }
        }
    }

    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        all_contentroot = (AutoLinearLayout) findViewById(R.id.all_contentroot);
        arl_kaihuxinxi = (AutoRelativeLayout) findViewById(R.id.arl_kaihuxinxi);
        et_nashuimancode = (EditText) findViewById(R.id.et_nashuimancode);
        et_bankaccount = (EditText) findViewById(R.id.et_bankaccount);
        et_phone = (EditText) findViewById(R.id.et_phone);
        arl_yibannashuiren = (AutoRelativeLayout) findViewById(R.id.arl_yibannashuiren);
        tv_yibannashuiren = (TextView) findViewById(R.id.tv_yibannashuiren);
        iv_uploadpic = (ImageView) findViewById(R.id.iv_uploadpic);
        iv_uploadpic2 = (ImageView) findViewById(R.id.iv_uploadpic2);
        tv_nextstep = (TextView) findViewById(R.id.tv_nextstep);
        // Prefill runs here, right after every view is bound, so fuxianData never sees an
        // unassigned field.
        fuxianData(authBean.detail);
        jigoucategory_one = SPUtil.getInstance().getPreferencesVal("jigoucategory_one", "非公");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Runs after findViews in onCreate; the picture manager is tied to this activity so it can
        // start pickers and receive results.
        managerOfPicture = new ManagerOfPicture(this);
    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        all_contentroot.setOnClickListener(this);
        arl_yibannashuiren.setOnClickListener(this);
        iv_uploadpic.setOnClickListener(this);
        iv_uploadpic2.setOnClickListener(this);
        tv_nextstep.setOnClickListener(this);
    }

    /**
     * Acts only on exactly three arguments typed Bitmap, String and View; the bitmap itself is
     * ignored, the string is the image file path, and the view id chooses which image is uploaded.
     */
    @Override
    public void updateData(final Object... args) {
        super.updateData(args);
        if (null != args) {
            if (args.length == 3) {
                if (args[0] instanceof Bitmap && args[1] instanceof String && args[2] instanceof View) {
                    String path = (String) args[1];
                    LogUtils.e(path);
                    View paramView = (View) args[2];
                    switch (paramView.getId()) {
                        case R.id.iv_uploadpic:
                            File file = new File(path);
                            // Invoice upload form: imgType "1" marks the invoice, and the current
                            // user's id and access token come from the application's user bean.
                            MultipartBody.Builder builder = new MultipartBody.Builder()
                                    .setType(MultipartBody.FORM)
                                    .addFormDataPart("imgType", "1")
                                    .addFormDataPart("userId", InitApplication.instance.getYxUserBean().getUserId())
                                    .addFormDataPart("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken())
                                    .addFormDataPart("saveType", "1");

                            // The whole file is sent as the request body; the media type string is
                            // fixed rather than taken from the file.
                            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            //第一个参数，根据客户端和服务的来定，第二个可以自定义，第三个是文件源
                            builder.addFormDataPart("file", file.getName(), imageBody);
                            // Only the parts of the built multipart body are handed to
                            // ApiUtil.uploadMemberIcon, which builds the call.
                            List<MultipartBody.Part> parts = builder.build().parts();
                            ApiUtil.uploadMemberIcon(parts).enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        // Retrofit on Android delivers this callback on the main
                                        // thread, so writing the field and showing the toast
                                        // happen there. If reading or parsing throws, invoiceImg
                                        // keeps its previous value and a failure toast appears.
                                        String responseText = response.body().string();
                                        JSONObject jsonObject = new JSONObject(responseText);
                                        // optString returns an empty string when "fileUrl" is
                                        // missing, so the next-step check will still treat the
                                        // invoice as not uploaded.
                                        invoiceImg = jsonObject.optString("fileUrl");
                                        ToastUtil.show("发票上传成功");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.show("发票上传失败");
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    // A network failure leaves invoiceImg with whatever value it
                                    // had before.
                                    ToastUtil.show("发票上传失败");
                                }
                            });
                            break;
                        // Same upload as the invoice branch, except imgType is "2" and the result
                        // goes into licenceOpen.
                        case R.id.iv_uploadpic2:
                            File file2 = new File(path);
                            MultipartBody.Builder builder2 = new MultipartBody.Builder()
                                    .setType(MultipartBody.FORM)
                                    .addFormDataPart("imgType", "2")
                                    .addFormDataPart("userId", InitApplication.instance.getYxUserBean().getUserId())
                                    .addFormDataPart("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken())
                                    .addFormDataPart("saveType", "1");
                            RequestBody imageBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), file2);
                            //第一个参数，根据客户端和服务的来定，第二个可以自定义，第三个是文件源
                            builder2.addFormDataPart("file", file2.getName(), imageBody2);
                            List<MultipartBody.Part> parts2 = builder2.build().parts();
                            ApiUtil.uploadMemberIcon(parts2).enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        String responseText = response.body().string();
                                        JSONObject jsonObject = new JSONObject(responseText);
                                        // A missing "fileUrl" gives an empty string here as well,
                                        // which fails the licence check on the next step.
                                        licenceOpen = jsonObject.optString("fileUrl");
                                        ToastUtil.show("许可证上传成功");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.show("许可证上传失败");
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    // licenceOpen keeps its earlier value when the request fails.
                                    ToastUtil.show("许可证上传失败");
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.arl_back:
                finish();
                break;
            case R.id.all_contentroot:
                // The input method service is fetched once, on the first tap on the content root,
                // and reused.
                if (imm == null) { imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); }
                boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
                if (isOpen) {
                    arl_kaihuxinxi.requestFocus();//隐藏键盘
                    // focus was just moved to the header row, so getCurrentFocus returns that row
                    // and its window token is used to close the keyboard.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.arl_address:
                Intent intent0 = new Intent();
                intent0.setClass(this, AddrChooseActivity.class);
                startActivityForResult(intent0, 1);
                break;
            case R.id.arl_yibannashuiren:
                AlertDialog.Builder builder = new AlertDialog.Builder(AuthTwoAccountOpenInformationActivity2.this);
                builder.setCancelable(false);
                builder.setTitle("请选择是否一般纳税人");
                // Index 0 is 否 and index 1 is 是; the preselected row comes from the label text, so
                // any text other than 否 preselects 是.
                final String[] items = {"否", "是"};
                int checkedItem = 0;
                if ("否".equals(tv_yibannashuiren.getText().toString().trim())) {
                    checkedItem = 0;
                } else {
                    checkedItem = 1;
                }
                builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The label changes as soon as a row is tapped; the dialog can't be
                        // cancelled, and the confirm button only closes it.
                        tv_yibannashuiren.setText(items[which]);
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();
                break;
            case R.id.iv_uploadpic:
                // Camera permission is checked first, then storage; picOnclick runs only once both
                // are granted, and a denial at either step does nothing.
                if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                    if (PermissionsUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        managerOfPicture.picOnclick(v);
                    } else {
                        PermissionsUtil.requestPermission(this, new PermissionListener() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permission) {
                                        managerOfPicture.picOnclick(v);

                                    }

                                    @Override
                                    public void permissionDenied(@NonNull String[] permission) { }
                                },
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                } else {
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                                @Override
                                public void permissionGranted(@NonNull String[] permission) {
                                    // After camera access is granted, storage is checked again and
                                    // requested only if it is still missing.
                                    if (PermissionsUtil.hasPermission(AuthTwoAccountOpenInformationActivity2.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                                        managerOfPicture.picOnclick(v);
                                    } else {
                                        PermissionsUtil.requestPermission(AuthTwoAccountOpenInformationActivity2.this, new PermissionListener() {
                                                    @Override
                                                    public void permissionGranted(@NonNull String[] permission) {
                                                        managerOfPicture.picOnclick(v);

                                                    }

                                                    @Override
                                                    public void permissionDenied(@NonNull String[] permission) { }
                                                },
                                                Manifest.permission.READ_EXTERNAL_STORAGE);
                                    }
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permission) { }
                            },
                            Manifest.permission.CAMERA);

                }
                break;
            // Same permission sequence as the invoice image; the view passed to picOnclick later
            // comes back to updateData and selects the licence upload.
            case R.id.iv_uploadpic2:
                if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                    if (PermissionsUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        managerOfPicture.picOnclick(v);
                    } else {
                        PermissionsUtil.requestPermission(this, new PermissionListener() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permission) {
                                        managerOfPicture.picOnclick(v);

                                    }

                                    @Override
                                    public void permissionDenied(@NonNull String[] permission) { }
                                },
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                } else {
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                                @Override
                                public void permissionGranted(@NonNull String[] permission) {
                                    if (PermissionsUtil.hasPermission(AuthTwoAccountOpenInformationActivity2.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                                        managerOfPicture.picOnclick(v);
                                    } else {
                                        PermissionsUtil.requestPermission(AuthTwoAccountOpenInformationActivity2.this, new PermissionListener() {
                                                    @Override
                                                    public void permissionGranted(@NonNull String[] permission) {

                                                        managerOfPicture.picOnclick(v);

                                                    }

                                                    @Override
                                                    public void permissionDenied(@NonNull String[] permission) { }
                                                },
                                                Manifest.permission.READ_EXTERNAL_STORAGE);
                                    }
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permission) { }
                            },
                            Manifest.permission.CAMERA);

                }
                break;
            // Checks run in order: name, ID number, ID length, phone, phone length, invoice URL,
            // licence URL. The first failure shows its toast and stops, so nothing is saved or
            // opened.
            case R.id.tv_nextstep:
                if (TextUtils.isEmpty(et_nashuimancode.getText().toString().trim())) {
                    ToastUtil.show("请输入企业法人姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_bankaccount.getText().toString().trim())) {
                    ToastUtil.show("请输入法人身份证号");
                    return;
                }
                // Only the length is checked: 15 or 18 characters pass, so a 16-character value
                // such as "1234567890123456" is rejected while any 18 characters are accepted.
                if (et_bankaccount.getText().toString().trim().length() != 15 && et_bankaccount.getText().toString().trim().length() != 18) {
                    ToastUtil.show("请输入正确的身份证号");
                    return;
                }
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    ToastUtil.show("请输入法人手机号");
                    return;
                }
                // The phone needs exactly 11 characters after trimming; a 10-character entry shows
                // the error toast.
                if (11 != et_phone.getText().toString().trim().length()) {
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(invoiceImg)) {
                    ToastUtil.show("请上传发票资料");
                    return;
                }
                if (TextUtils.isEmpty(licenceOpen)) {
                    ToastUtil.show("请上传许可证");
                    return;
                }
                // Text values are saved under keys ending in "_two"; the two image URLs are saved
                // under their plain names.
                SPUtil.getInstance().putPreferencesVal("nashuimancode_two", et_nashuimancode.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("bankaccount_two", et_bankaccount.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("phone_two", et_phone.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("yibannashuiren_two", tv_yibannashuiren.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("invoiceImg", invoiceImg);
                SPUtil.getInstance().putPreferencesVal("licenceOpen", licenceOpen);
                // If the category is "非公", which is also the default when none is stored, the
                // business-licence screen opens next; any other category opens the
                // practicing-licence screen.
                if ("非公".equals(jigoucategory_one)) {
                    Intent intent1 = new Intent(this, AuthThreeBusinessLicenseActivity2.class);
                    intent1.putExtra("authBean", authBean);
                    startActivity(intent1);
                } else {
                    Intent intent11 = new Intent(this, AuthFourLiscenseForPracticingActivity2.class);
                    intent11.putExtra("authBean", authBean);
                    startActivity(intent11);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on to the picture manager so it can handle images picked or
        // captured through picOnclick.
        managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
    }
}
