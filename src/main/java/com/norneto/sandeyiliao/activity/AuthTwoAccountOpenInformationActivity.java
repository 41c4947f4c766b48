/*
 * Collects a set of account-opening details (three text fields, a yes/no choice and two uploaded
 * images), then saves them to preferences and moves on to the next screen. Tapping either image
 * box checks camera and storage permissions, then hands the tapped view to managerOfPicture.
 * updateData receives a bitmap, its file path and that view, and uploads the file as a multipart
 * form. The server's returned fileUrl is stored in invoiceImg or taxpayerAttest. The next-step
 * button refuses to continue until every field is valid and both URLs are non-empty, then branches
 * on the category saved under "jigoucategory_one".
 */
package com.norneto.sandeyiliao.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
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
import retrofit2.Response;

/**
 * 认证第二步 基本开户信息
 */
public class AuthTwoAccountOpenInformationActivity extends BaseActivity implements View.OnClickListener {


    private AutoRelativeLayout arl_back;

    private AutoRelativeLayout arl_cancel;
    private AutoLinearLayout all_contentroot;
    private AutoRelativeLayout arl_kaihuxinxi;
    private EditText et_nashuimancode;
    private EditText et_bankaccount;
    private EditText et_phone;
    private AutoRelativeLayout arl_yibannashuiren;
    private TextView tv_yibannashuiren;
    private ImageView iv_uploadpic;
    /**
     * Created in init and used by both image boxes; it must exist before any click or activity
     * result reaches it.
     */
    private ManagerOfPicture managerOfPicture;
    private TextView tv_uploadnashuitip;
    private ImageView iv_uploadpic2;
    private TextView tv_uploadfapiaotip;
    /**
     * Fetched lazily on the first tap of the content root and reused on later taps.
     */
    private InputMethodManager imm;
    private TextView tv_nextstep;


    /**
     * Holds the URL returned by the iv_uploadpic upload; null or empty blocks the next step.
     */
    private String invoiceImg; //发票资料
    private String taxpayerAttest; //开户许可证资料
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: findViews fills the view fields that setActions registers listeners on,
        // and init creates managerOfPicture before any tap can reach it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authtwoaccountopeninformation);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        arl_cancel = (AutoRelativeLayout) findViewById(R.id.arl_cancel);
        all_contentroot = (AutoLinearLayout) findViewById(R.id.all_contentroot);
        arl_kaihuxinxi = (AutoRelativeLayout) findViewById(R.id.arl_kaihuxinxi);
        et_nashuimancode = (EditText) findViewById(R.id.et_nashuimancode);
        et_bankaccount = (EditText) findViewById(R.id.et_bankaccount);
        et_phone = (EditText) findViewById(R.id.et_phone);
        arl_yibannashuiren = (AutoRelativeLayout) findViewById(R.id.arl_yibannashuiren);
        tv_yibannashuiren = (TextView) findViewById(R.id.tv_yibannashuiren);
        iv_uploadpic = (ImageView) findViewById(R.id.iv_uploadpic);
        iv_uploadpic2 = (ImageView) findViewById(R.id.iv_uploadpic2);
        tv_uploadnashuitip = (TextView) findViewById(R.id.tv_uploadnashuitip);
        tv_uploadfapiaotip = (TextView) findViewById(R.id.tv_uploadfapiaotip);
        tv_nextstep = (TextView) findViewById(R.id.tv_nextstep);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        managerOfPicture=new ManagerOfPicture(AuthTwoAccountOpenInformationActivity.this);
    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        arl_cancel.setOnClickListener(this);
        all_contentroot.setOnClickListener(this);
        arl_yibannashuiren.setOnClickListener(this);
        iv_uploadpic.setOnClickListener(this);
        iv_uploadpic2.setOnClickListener(this);
        tv_nextstep.setOnClickListener(this);
    }


    /**
     * Uploads a picked image as a multipart form and records the server's URL for the view it was
     * picked for. The view's id decides both the imgType form value and which field receives the
     * URL.
     */
    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        // Calls with anything other than exactly three arguments are ignored, as are calls whose
        // arguments are not a Bitmap, a String and a View in that order.
        if (objects == null || objects.length != 3) {
            return;
        }
        Object ob1 = objects[0];
        Object ob2 = objects[1];
        Object ob3 = objects[2];
        if ((ob1 instanceof Bitmap) && (ob2 instanceof String) && (ob3 instanceof View)) {
            String picPath = (String) ob2;
            LogUtils.e(picPath);
            View view = (View) ob3;
            switch (view.getId()) {
                // Both cases send the same form fields, userId, accesstoken and saveType "1",
                // taken from the current user bean. Only imgType ("1" here, "2" below) and the
                // field and tip that change on success differ.
                case R.id.iv_uploadpic:
                    //上传发票
                    File file = new File(picPath);
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("imgType", "1")
                            .addFormDataPart("userId", InitApplication.instance.getYxUserBean().getUserId())
                            .addFormDataPart("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken())
                            .addFormDataPart("saveType", "1");
                    // The whole file is read as the body of the "file" part, with the file's own
                    // name as the filename.
                    RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    builder.addFormDataPart("file", file.getName(), imageBody);


                    // Only the parts of the built body are passed on, so ApiUtil.uploadMemberIcon
                    // assembles the request from this list.
                    List<MultipartBody.Part> parts = builder.build().parts();
                    ApiUtil.uploadMemberIcon(parts).enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            String responseText = "";
                            try {
                                // A non-success response has a null body. The resulting exception
                                // is caught and printed, so invoiceImg stays unset and a failure
                                // toast is shown.
                                responseText = response.body().string();
                                JSONObject jsonObject = new JSONObject(responseText);
                                // optString returns "" when fileUrl is missing, so a well-formed
                                // reply without that key still shows the success toast but leaves
                                // invoiceImg empty, and the next step keeps asking for the upload.
                                invoiceImg = jsonObject.optString("fileUrl");
                                ToastUtil.show("发票资料上传成功");
                                // Hiding the tip keeps its space in the layout (INVISIBLE rather
                                // than GONE), so the screen does not shift.
                                tv_uploadnashuitip.setVisibility(View.INVISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show("发票资料上传失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            ToastUtil.show("发票资料上传失败");

                        }
                    });
                    break;
                // Same upload as above with imgType "2"; a success fills taxpayerAttest and hides
                // tv_uploadfapiaotip.
                case R.id.iv_uploadpic2:
                    File file1 = new File(picPath);
                    MultipartBody.Builder builder1 = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("imgType", "2")
                            .addFormDataPart("userId", InitApplication.instance.getYxUserBean().getUserId())
                            .addFormDataPart("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken())
                            .addFormDataPart("saveType", "1");
                    RequestBody imageBody1 = RequestBody.create(MediaType.parse("multipart/form-data"), file1);
                    builder1.addFormDataPart("file", file1.getName(), imageBody1);


                    List<MultipartBody.Part> parts1 = builder1.build().parts();
                    ApiUtil.uploadMemberIcon(parts1).enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            String responseText = "";
                            try {
                                // Same handling as the first upload: a null body or bad JSON
                                // leaves taxpayerAttest unset with a failure toast.
                                responseText = response.body().string();
                                JSONObject jsonObject = new JSONObject(responseText);
                                // As with invoiceImg, a missing fileUrl stores "" here and still
                                // blocks the next step.
                                taxpayerAttest = jsonObject.optString("fileUrl");
                                ToastUtil.show("开户许可证上传成功");
                                tv_uploadfapiaotip.setVisibility(View.INVISIBLE);

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show("开户许可证上传失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            ToastUtil.show("开户许可证上传失败");


                        }
                    });
                    break;
            }

        }

    }

    @Override
    public void onClick(View view) {
        // Each case handles one registered view. Back and cancel both just close this screen.
        switch (view.getId()) {
            case R.id.arl_back:
                finish();
                break;
            case R.id.arl_cancel:
                finish();
                break;
            case R.id.all_contentroot:
                if (imm == null) {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                // isActive is used as the test for whether the soft keyboard is showing before
                // hiding it.
                boolean isOpen = imm.isActive();
                if (isOpen) {//软键盘已弹出，
                    //软键盘显示状态
                    arl_kaihuxinxi.requestFocus();
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.arl_yibannashuiren:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请选择是否一般纳税人");
                // The dialog cannot be dismissed by back or an outside tap; only the 确定 button
                // closes it.
                builder.setCancelable(false);

                final String[] items = {"否", "是"};
                int checkedItem;
                // Only the exact text "否" preselects the first item. Any other text, including
                // whatever the layout starts with, preselects "是", index 1.
                if ("否".equals(tv_yibannashuiren.getText().toString().trim())) {
                    checkedItem = 0;
                } else {
                    checkedItem = 1;
                }
                builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The label changes as soon as an item is tapped, before 确定 is pressed, so
                        // there is nothing left to apply when the dialog closes.
                        tv_yibannashuiren.setText(items[which]);
                    }
                });
                // The listener is empty; pressing the button only closes the dialog, and the
                // choice is already in tv_yibannashuiren.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();

                break;
            case R.id.iv_uploadpic:
                // The picker opens only once both CAMERA and READ_EXTERNAL_STORAGE are held. A
                // missing permission is requested, and on each grant the other one is checked in
                // turn. Any denial leaves the tap with no effect and no message.
                if (PermissionsUtil.hasPermission(AuthTwoAccountOpenInformationActivity.this, Manifest.permission.CAMERA)) {
                    if (PermissionsUtil.hasPermission(AuthTwoAccountOpenInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // The tapped view is passed through, so its id later tells updateData
                        // which upload to run.
                        managerOfPicture.picOnclick(view);
                    } else {
                        //有相机权限，无sd卡读写权限
                        PermissionsUtil.requestPermission(AuthTwoAccountOpenInformationActivity.this, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                //支持相机操作
                                managerOfPicture.picOnclick(view);

                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions) {
                                //不支持相机操作

                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                } else {
                    //无相机权限
                    PermissionsUtil.requestPermission(AuthTwoAccountOpenInformationActivity.this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            //支持相机操作
                            if (PermissionsUtil.hasPermission(AuthTwoAccountOpenInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                managerOfPicture.picOnclick(view);
                            } else {
                                //有相机权限，无sd卡读写权限
                                PermissionsUtil.requestPermission(AuthTwoAccountOpenInformationActivity.this, new PermissionListener() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permissions) {
                                        //支持相机操作
                                        managerOfPicture.picOnclick(view);

                                    }

                                    @Override
                                    public void permissionDenied(@NonNull String[] permissions) {
                                        //不支持相机操作

                                    }
                                }, Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            //不支持相机操作

                        }
                    }, Manifest.permission.CAMERA);
                    // The camera request runs asynchronously, so onClick returns at once; the
                    // picker opens later from the grant callback.
                    return;
                }
                break;
            case R.id.iv_uploadpic2:
                // Same permission chain as iv_uploadpic, for the second image box.
                if (PermissionsUtil.hasPermission(AuthTwoAccountOpenInformationActivity.this, Manifest.permission.CAMERA)) {
                    if (PermissionsUtil.hasPermission(AuthTwoAccountOpenInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        managerOfPicture.picOnclick(view);
                    } else {
                        //有相机权限，无sd卡读写权限
                        PermissionsUtil.requestPermission(AuthTwoAccountOpenInformationActivity.this, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                //支持相机操作
                                managerOfPicture.picOnclick(view);

                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions) {
                                //不支持相机操作

                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                } else {
                    //无相机权限
                    PermissionsUtil.requestPermission(AuthTwoAccountOpenInformationActivity.this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            //支持相机操作
                            if (PermissionsUtil.hasPermission(AuthTwoAccountOpenInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                managerOfPicture.picOnclick(view);
                            } else {
                                //有相机权限，无sd卡读写权限
                                PermissionsUtil.requestPermission(AuthTwoAccountOpenInformationActivity.this, new PermissionListener() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permissions) {
                                        //支持相机操作
                                        managerOfPicture.picOnclick(view);

                                    }

                                    @Override
                                    public void permissionDenied(@NonNull String[] permissions) {
                                        //不支持相机操作

                                    }
                                }, Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            //不支持相机操作

                        }
                    }, Manifest.permission.CAMERA);
                    return;
                }
                break;

            case R.id.tv_nextstep:
                // Checks run in a fixed order. The first failure shows its toast and leaves the
                // switch, so only one message appears per tap and nothing is saved.
                if (TextUtils.isEmpty(et_nashuimancode.getText().toString().trim())) {
                    ToastUtil.show("请输入企业法人姓名");
                    break;
                }

                if (TextUtils.isEmpty(et_bankaccount.getText().toString().trim())) {
                    ToastUtil.show("请输入法人身份证号");
                    break;
                }
                // After trimming, the length must be exactly 15 or 18; for example, a 17-character
                // entry stops here.
                if (et_bankaccount.getText().toString().trim().length() != 15 && et_bankaccount.getText().toString().trim().length() != 18) {
                    ToastUtil.show("请输入正确的身份证号");
                    break;
                }
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    ToastUtil.show("请输入法人手机号");
                    break;
                }
                // Only the trimmed length is checked, so any 11 characters pass.
                if (11 != et_phone.getText().toString().trim().length()) {
                    ToastUtil.show("请输入正确的手机号");
                    break;
                }

                // TextUtils.isEmpty covers both states: null before any upload, and "" from a
                // reply without fileUrl.
                if (TextUtils.isEmpty(invoiceImg)) {
                    ToastUtil.show("请上传发票资料");
                    break;
                }
                if (TextUtils.isEmpty(taxpayerAttest)) {
                    ToastUtil.show("请上传开户许可证照片");
                    break;
                }
                // Everything is saved to preferences before navigating, under the keys the later
                // steps can read. The two URLs use their own names as keys.
                SPUtil.getInstance().putPreferencesVal("nashuimancode_two", et_nashuimancode.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("bankaccount_two", et_bankaccount.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("phone_two", et_phone.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("yibannashuiren_two", tv_yibannashuiren.getText().toString().trim());
                SPUtil.getInstance().putPreferencesVal("invoiceImg", invoiceImg);
                SPUtil.getInstance().putPreferencesVal("taxpayerAttest", taxpayerAttest);
                // When "jigoucategory_one" was never saved, the default "非公" applies and the flow
                // goes to AuthThreeBusinessLicenseActivity; any other stored value goes to
                // AuthFourLiscenseForPracticingActivity. This screen is not finished, so going
                // back returns to it with its fields intact.
                if ("非公".equals(SPUtil.getInstance().getPreferencesVal("jigoucategory_one", "非公"))) {
                    Intent intent = new Intent(AuthTwoAccountOpenInformationActivity.this, AuthThreeBusinessLicenseActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AuthTwoAccountOpenInformationActivity.this,
                            AuthFourLiscenseForPracticingActivity.class);
                    startActivity(intent);
                }


                break;
            default:
                break;
        }
    }

    /**
     * Every result, whatever its request code, goes on to managerOfPicture after the base class
     * has handled it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
    }
}
