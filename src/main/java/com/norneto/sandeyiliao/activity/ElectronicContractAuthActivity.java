/*
 * Shows the electronic contract authorization form, fills it from two queries and sends it back
 * with one of three submit requests. The company query runs on every creation and fills the
 * read-only company and legal-person fields. A detail query runs only for contract states "2",
 * "0", "3" and "404" and fills the authorization section and the service-book image. The contract
 * state, read from the stored user object in onCreate, decides which rendering method handles that
 * reply and which submit request the next-step button sends. A service-book picture is picked
 * after the permission checks, uploaded at once, and its returned URL is kept in serviceBookUrl
 * for the submit.
 */
package com.norneto.sandeyiliao.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.AuthBean;
import com.wp.common.networkrequest.bean.ConstractBean;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.ApiUtil;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.picselect.OnSinglePicSelectedListener;
import com.wp.common.picselect.SelectPicPopupWindow;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.LogUtils;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * description  电子签约（电子合同认证——认证资料 被驳回）
 */

public class ElectronicContractAuthActivity extends BaseActivity implements View.OnClickListener{
    private AutoRelativeLayout arl_back;
    /**
     * Tip banner, shown only for contract states "404" and "3", the same two states that take the
     * fileUrl-carrying branch of the next-step handler.
     */
    private AutoRelativeLayout arl_tipsroot;
    private TextView tv_companyname;
    private TextView tv_companyemail;
    private TextView tv_farenname;
    private TextView tv_farencode;
    private TextView tv_farenphone;
    /**
     * Row that opens the yes/no dialog; dealWaitAuthState removes its click listener, so the
     * answer cannot be changed in state "0".
     */
    private AutoRelativeLayout arl_yesornoaccou;
    /**
     * Holds "是" or "否"; every submit branch reads this label text, not a separate flag, to decide
     * whether isAuthorized is "1" or "0".
     */
    private TextView tv_yesornoaccou;
    /**
     * Container for the three authorized-person inputs; it is shown only while the answer label
     * reads "是".
     */
    private AutoLinearLayout all_threeroot;
    /**
     * This field and the two below hold the authorized person's name, ID number and phone; they
     * are validated and sent only when the answer is "是".
     */
    private EditText et_accourenname;
    private EditText et_accourencode;
    private EditText et_accourenphone;
    private ImageView iv_uploadpic;//营业执照照片
    private TextView tv_yingyezhizhaocode;//营业执照编码
    private ImageView iv_uploadpic2;//授权服务书照片
    /**
     * Opens AuthServiceBookActivity when tapped.
     */
    private TextView tv_looktemplate;
    /**
     * Upload hint, hidden after a successful upload.
     */
    private TextView tv_uploadbusinesspictip2;
    /**
     * Rejection block, made visible only in state "3" when the detail reply carries a non-empty
     * reject reason.
     */
    private AutoLinearLayout all_rejectroot;
    private TextView tv_rejectreason;
    /**
     * Stored user object whose getContractState value ("404", "3", "2", "0", "1" or other) steers
     * loading, rendering and submitting; it must be assigned before findViews runs.
     */
    private UserBean userBean;
    private TextView tv_nextstep;
    private SelectPicPopupWindow selectPicPopupWindow;//上传授权服务书的
    /**
     * Progress overlay, shown only while a service-book upload is in flight.
     */
    private AutoFrameLayout afl_pb_root;
    /**
     * Server URL of the last uploaded service book. It is null until an upload reply arrives, and
     * it becomes "" when the reply has no fileUrl key.
     */
    private String serviceBookUrl;
    /**
     * Row that opens the agreement page in a web view.
     */
    private AutoRelativeLayout arl_agreementroot;
    /**
     * Last parsed reply of the detail query; it stays null until that reply arrives, or for good
     * in states that skip the query, and the rejected-state submit reads it.
     */
    private ConstractBean constractBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electroniccontractauth);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"),true);
        // Must come before findViews, which reads the contract state straight away and would throw
        // a NullPointerException if userBean were null.
        userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
        findViews();
        // init has an empty body; all setup happens in findViews and setActions.
        init(savedInstanceState);
        // Listeners are registered only after findViews has started the queries.
        setActions();
    }

    @Override
    public void findViews() {
        // Binds every view used later; the state checks below need userBean already set.
        arl_back = findViewById(R.id.arl_back);
        arl_tipsroot = findViewById(R.id.arl_tipsroot);
        tv_companyname = findViewById(R.id.tv_companyname);
        tv_companyemail = findViewById(R.id.tv_companyemail);
        tv_farenname = findViewById(R.id.tv_farenname);
        tv_farencode = findViewById(R.id.tv_farencode);
        tv_farenphone = findViewById(R.id.tv_farenphone);
        arl_yesornoaccou = findViewById(R.id.arl_yesornoaccou);
        tv_yesornoaccou = findViewById(R.id.tv_yesornoaccou);
        all_threeroot = findViewById(R.id.all_threeroot);
        et_accourenname = findViewById(R.id.et_accourenname);
        et_accourencode = findViewById(R.id.et_accourencode);
        et_accourenphone = findViewById(R.id.et_accourenphone);
        iv_uploadpic = findViewById(R.id.iv_uploadpic);
        tv_yingyezhizhaocode = findViewById(R.id.tv_yingyezhizhaocode);
        iv_uploadpic2 = findViewById(R.id.iv_uploadpic2);
        tv_looktemplate = findViewById(R.id.tv_looktemplate);
        tv_uploadbusinesspictip2 = findViewById(R.id.tv_uploadbusinesspictip2);
        all_rejectroot = findViewById(R.id.all_rejectroot);
        tv_rejectreason = findViewById(R.id.tv_rejectreason);
        tv_nextstep = findViewById(R.id.tv_nextstep);
        arl_agreementroot = findViewById(R.id.arl_agreementroot);
        afl_pb_root = findViewById(R.id.afl_pb_root);

        // "404" is the first submission and "3" a rejected one; both show the tip banner.
        if("404".equals(userBean.getContractState()) || "3".equals(userBean.getContractState())){
            arl_tipsroot.setVisibility(View.VISIBLE);
        }else{
            arl_tipsroot.setVisibility(View.GONE);
        }
        // The company query always runs, and its reply fills the read-only fields through
        // dealData.
        loadData();
        // For state "1" or any other state the detail query is skipped, so constractBean stays
        // null and the authorization section keeps its layout defaults.
        if("2".equals(userBean.getContractState()) || "0".equals(userBean.getContractState()) || "3".equals(userBean.getContractState()) || "404".equals(userBean.getContractState())){
            loadElectronicData();
        }

    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {
        // Registers all six clickable views; the dealAlreadyState and dealWaitAuthState methods
        // later set some of these listeners back to null depending on the contract state.
        arl_back.setOnClickListener(this);
        arl_yesornoaccou.setOnClickListener(this);
        iv_uploadpic2.setOnClickListener(this);
        tv_looktemplate.setOnClickListener(this);
        tv_nextstep.setOnClickListener(this);
        arl_agreementroot.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; ids without a case are ignored.
        switch (view.getId()){
            case R.id.arl_back:
                finish();
                break;
            case R.id.iv_uploadpic2:
                // Photo selection needs both camera and read-storage permission. Each missing one
                // is requested in turn, camera first, and selectPhoto runs only when both are
                // held; any denial ends the flow without a message.
                if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                    // 有摄像头权限
                    if (PermissionsUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        //如果有存储权限
                        selectPhoto();
                    } else {
                        // Camera is already held, so only storage is requested here.
                        PermissionsUtil.requestPermission(this, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                //同意授权
                                selectPhoto();
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions) {
                                //拒绝授权
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }

                } else {
                    // Neither permission is assumed here: camera is requested first, and storage
                    // is checked or requested inside its grant callback.
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            //同意授权  是否有文件读写权
                            if (PermissionsUtil.hasPermission(ElectronicContractAuthActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                selectPhoto();
                            } else {
                                // Second nested request, reached only after the camera grant when
                                // storage is still missing.
                                PermissionsUtil.requestPermission(ElectronicContractAuthActivity.this, new PermissionListener() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permissions) {
                                        //同意授权
                                        selectPhoto();
                                    }

                                    @Override
                                    public void permissionDenied(@NonNull String[] permissions) {
                                        //拒绝授权
                                    }
                                }, Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            //拒绝授权
                        }
                    }, Manifest.permission.CAMERA);
                }
                break;
            case R.id.arl_yesornoaccou:
                // setCancelable(false) with only a confirm button means the dialog can be closed
                // only by confirming.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("是否授权他人签订合同");
                final String[] items = {"是","否"};
                // Preselects the current answer: label "是" gives index 0, and anything else,
                // including an empty label, gives index 1.
                int checkedItem = 0;
                if("是".equals(tv_yesornoaccou.getText().toString().trim())){
                    checkedItem = 0 ;
                }else{
                    checkedItem = 1;
                }
                builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The label changes as soon as an item is tapped; the confirm button then
                        // only brings the section's visibility in line with it.
                        tv_yesornoaccou.setText(items[which]);
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Shows the three inputs for "是" and hides them otherwise, without
                        // clearing what was typed.
                        if("是".equals(tv_yesornoaccou.getText().toString())){
                            all_threeroot.setVisibility(View.VISIBLE);
                        }else{
                            all_threeroot.setVisibility(View.GONE);
                        }
                    }
                });
                builder.show();
                break;
            case R.id.tv_looktemplate:
                // Opens the template screen; nothing is passed and no result is expected.
                Intent intent5 = new Intent(this,AuthServiceBookActivity.class);
                startActivity(intent5);
                break;
            case R.id.tv_nextstep:
                // States "404" and "3" share the checks below and send fileUrl; any other state
                // except "0" and "1" uses the alter request without a file; states "0" and "1" do
                // nothing on this tap.
                if("404".equals(userBean.getContractState()) || "3".equals(userBean.getContractState())){
                    String isAuthorized = "0";
                    if("是".equals(tv_yesornoaccou.getText().toString())){
                        isAuthorized = "1";
                        // Checks run in order and stop at the first failure with a toast: name
                        // present, ID present, ID length 15 or 18 (a 16-character entry fails),
                        // phone present, phone exactly 11 characters. Only lengths are checked,
                        // not content.
                        if(TextUtils.isEmpty(et_accourenname.getText().toString().trim())){
                            ToastUtil.show("请输入被授权人姓名");
                            return;
                        }
                        if(TextUtils.isEmpty(et_accourencode.getText().toString().trim())){
                            ToastUtil.show("请输入被授权人身份证号");
                            return;
                        }
                        if(et_accourencode.getText().toString().trim().length() != 15 &&  et_accourencode.getText().toString().trim().length() != 18){
                            ToastUtil.show("请输入正确的身份证号");
                            return;
                        }
                        if(TextUtils.isEmpty(et_accourenphone.getText().toString().trim())){
                            ToastUtil.show("请输入被授权人手机号");
                            return;
                        }
                        if(11 != et_accourenphone.getText().toString().trim().length()){
                            ToastUtil.show("请输入正确的手机号");
                            return;
                        }
                    }else{
                        isAuthorized = "0";
                    }

                    // Only the first submission requires a new upload. Because optString yields ""
                    // for a reply without fileUrl, such an upload also stops the submit here.
                    if("404".equals(userBean.getContractState()) && TextUtils.isEmpty(serviceBookUrl)){
                        ToastUtil.show("请上传授权服务书");
                        return;
                    }

                    if("404".equals(userBean.getContractState())){//初次提交阶段
                        // Builds the first-submission body; the three authorized-person keys are
                        // added only when isAuthorized is "1".
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("userId",InitApplication.instance.getYxUserBean().getUserId());
                            jsonObject.put("accesstoken",InitApplication.instance.getYxUserBean().getAccessToken());
                            jsonObject.put("isAuthorized",isAuthorized);//是否授权他人签订合同：1是；0否 默认0
                            jsonObject.put("fileUrl",serviceBookUrl);
                            if("1".equals(isAuthorized)){
                                jsonObject.put("authorizedPerson",et_accourenname.getText().toString().trim());
                                jsonObject.put("authorizedCard",et_accourencode.getText().toString().trim());
                                jsonObject.put("authorizedPhone",et_accourenphone.getText().toString().trim());
                            }
                        } catch (JSONException e) {
                            // A JSONException is only printed, so the request below is still sent
                            // with whatever keys were added before the failure.
                            e.printStackTrace();
                        }
                        // ProgressSubscriber takes the listener and this activity; only onNext2
                        // and onFailed2 act, and both receive the reply as a string.
                        RetrofitUtil.getInstance().firstElectronicAuth2(jsonObject,new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody responseBody) {

                            }

                            @Override
                            public void onFailed(ResponseBody responseBody) {

                            }

                            @Override
                            public void onNext2(String s) {
                                ToastUtil.show("提交成功");
                                Intent intent = new Intent(ElectronicContractAuthActivity.this, FrameActivity.class);
                                // The static tabPosition is set to 3 before FrameActivity starts;
                                // finish then removes this form from the back stack.
                                ElectronicContractAuthActivity.tabPosition=3;
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onFailed2(String s) {
                                // The failure text is parsed as JSON and its executeMessage is
                                // toasted; a reply that is not JSON is only printed, so the user
                                // sees no message.
                                LogUtils.e("接口返回的失败数据"+s);
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    String executeMessage = jsonObject.optString("executeMessage");
                                    ToastUtil.show(executeMessage);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },this));
                    }else{//被驳回阶段
                        // Rejected resubmission: it is built the same way as the first submission
                        // except for how fileUrl is chosen.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("userId",InitApplication.instance.getYxUserBean().getUserId());
                            jsonObject.put("accesstoken",InitApplication.instance.getYxUserBean().getAccessToken());
                            jsonObject.put("isAuthorized",isAuthorized);//是否授权他人签订合同：1是；0否 默认0
                            // A fresh upload takes priority over the service book stored from the
                            // detail reply.
                            if(!TextUtils.isEmpty(serviceBookUrl)){
                                jsonObject.put("fileUrl",serviceBookUrl);
                            }else if(constractBean != null && constractBean.contractData != null){
                                // constractBean is assigned by the detail query that findViews
                                // starts for state "3". Before that reply has arrived fileUrl is
                                // left out, and the server keeps the stored service book.
                                jsonObject.put("fileUrl",constractBean.contractData.serviceBook);
                            }

                            if("1".equals(isAuthorized)){
                                jsonObject.put("authorizedPerson",et_accourenname.getText().toString().trim());
                                jsonObject.put("authorizedCard",et_accourencode.getText().toString().trim());
                                jsonObject.put("authorizedPhone",et_accourenphone.getText().toString().trim());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Sends the rejected-state resubmission; the success path matches the
                        // first submission.
                        RetrofitUtil.getInstance().electronicAuthReplySubmit(jsonObject,new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody responseBody) {

                            }

                            @Override
                            public void onFailed(ResponseBody responseBody) {
                                try {
                                    // Reads the raw body of an unparsed failure and only logs it;
                                    // string() consumes the body, so it can be read just once.
                                    String responseText = responseBody.string();
                                    LogUtils.e("重点查看的东西"+responseText +"重点查看的东西");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNext2(String s) {
                                ToastUtil.show("提交成功");
                                Intent intent = new Intent(ElectronicContractAuthActivity.this, FrameActivity.class);
                                ElectronicContractAuthActivity.tabPosition=3;
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onFailed2(String s) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    String executeMessage = jsonObject.optString("executeMessage");
                                    // Same executeMessage toast as the other failure handlers.
                                    ToastUtil.show(executeMessage);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },this));

                    }
                }else if(!"0".equals(userBean.getContractState()) && !"1".equals(userBean.getContractState())){
                    String isAuthorized = "0";
                    if("是".equals(tv_yesornoaccou.getText().toString())){
                        isAuthorized = "1";
                        if(TextUtils.isEmpty(et_accourenname.getText().toString().trim())){
                            ToastUtil.show("请输入被授权人姓名");
                            return;
                        }
                        if(TextUtils.isEmpty(et_accourencode.getText().toString().trim())){
                            ToastUtil.show("请输入被授权人身份证号");
                            return;
                        }
                        if(et_accourencode.getText().toString().trim().length() != 15 &&  et_accourencode.getText().toString().trim().length() != 18){
                            ToastUtil.show("请输入正确的身份证号");
                            return;
                        }
                        if(TextUtils.isEmpty(et_accourenphone.getText().toString().trim())){
                            ToastUtil.show("请输入被授权人手机号");
                            return;
                        }
                        if(11 != et_accourenphone.getText().toString().trim().length()){
                            ToastUtil.show("请输入正确的手机号");
                            return;
                        }
                    }else{
                        isAuthorized = "0";
                    }

                    // This body never carries fileUrl, so a service book picked in these states is
                    // not sent.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("userId",InitApplication.instance.getYxUserBean().getUserId());
                        jsonObject.put("accesstoken",InitApplication.instance.getYxUserBean().getAccessToken());
                        jsonObject.put("isAuthorized",isAuthorized);//是否授权他人签订合同：1是；0否 默认0

                        if("1".equals(isAuthorized)){
                            jsonObject.put("authorizedPerson",et_accourenname.getText().toString().trim());
                            jsonObject.put("authorizedCard",et_accourencode.getText().toString().trim());
                            jsonObject.put("authorizedPhone",et_accourenphone.getText().toString().trim());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Sends the edited authorization data; on success it shows a different toast
                    // but then navigates the same way as the other submits.
                    RetrofitUtil.getInstance().alterElectronicAuthData(jsonObject,new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
                        @Override
                        public void onNext(ResponseBody responseBody) {

                        }

                        @Override
                        public void onFailed(ResponseBody responseBody) {

                        }

                        @Override
                        public void onNext2(String s) {
                            ToastUtil.show("信息提交成功");
                            Intent intent = new Intent(ElectronicContractAuthActivity.this, FrameActivity.class);
                            ElectronicContractAuthActivity.tabPosition=3;
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailed2(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String executeMessage = jsonObject.optString("executeMessage");
                                ToastUtil.show(executeMessage);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },this));
                }
                break;
            case R.id.arl_agreementroot:
                // Opens the agreement page in the web view activity with a fixed URL, a title and
                // a "from" value of "3".
                Intent intent1 = new Intent(this, X5WebViewActivity.class);
                intent1.putExtra("normalurl","https://www.medical-app.example/medical/yxyxH5/Pages/AppCommon/yxResule.html?agreementId=11");
                intent1.putExtra("title","电子合同认证服务协议");
                intent1.putExtra("from","3");
                startActivity(intent1);
                break;
        }
    }


    /**
     * description  电子认证合同详情查询
     */
    private void loadElectronicData() {
        // Detail query body with only userId and accesstoken; findViews calls this only for states
        // "2", "0", "3" and "404".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId",InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken",InitApplication.instance.getYxUserBean().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().getElectronicAuthDetail(jsonObject,new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String s) {
                // Stored in the field before the dispatch so the rejected-state submit can reuse
                // its service book later.
                constractBean = GsonUtil.GsonToBean(s,ConstractBean.class);
                // Each state string matches at most one of these checks, so one rendering method
                // runs per reply.
                if("2".equals(userBean.getContractState())){
                    dealAlreadyState(constractBean);
                }
                if("0".equals(userBean.getContractState())){//待认证
                    dealWaitAuthState(constractBean);
                }

                if("3".equals(userBean.getContractState())){//被驳回
                    dealBeibohuiState(constractBean);
                }
                if("404".equals(userBean.getContractState())){//初次提交电子认证合同 资料
                    dealFourZeroFourState(constractBean);
                }

            }

            // Failure: executeMessage is toasted, constractBean stays null, and the section keeps
            // its defaults.
            @Override
            public void onFailed2(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },this));
    }


    /**
     * description  认证资料查询
     */
    private void loadData() {
        // Company data query, sent on every creation regardless of contract state.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().getAuthZiliao(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String s) {
                // The parsed detail may be null; dealData then leaves every field unchanged.
                AuthBean authBean = GsonUtil.GsonToBean(s, AuthBean.class);
                dealData(authBean.detail);
            }

            @Override
            public void onFailed2(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }

    /**
     * description  赋值认证数据
     */
    private void dealData(AuthBean.DetailBean detailBean) {
        // Null detail is ignored, so the layout's placeholder values stay.
        if (detailBean != null) {
            tv_companyname.setText(detailBean.hospitalName);//公司名称
            tv_companyemail.setText(detailBean.email);//公司邮箱
            tv_farenname.setText(detailBean.businessEntityName);//法人姓名
            tv_farencode.setText(detailBean.businessEntityCardId);//法人身份证号
            tv_farenphone.setText(detailBean.businessEntityPhone);//法人手机号
            // The Glide load is skipped for an empty URL, so the licence image keeps its layout
            // default.
            if (!TextUtils.isEmpty(detailBean.businessImg)) {
                GlideUtil.showImageView(this, 0, detailBean.businessImg, iv_uploadpic);//营业执照照片
            }
            tv_yingyezhizhaocode.setText(detailBean.businessId);//营业执照编码
        }
    }

    /**
     * description  合同已签约的数据
     */
    private void dealAlreadyState(ConstractBean constractBean) {
        // Signed state: the answer and the three fields are filled but stay editable; only the
        // upload tap is removed, so no new service book can be picked.
        if("1".equals(constractBean.contractData.isAuthorized)){
            all_threeroot.setVisibility(View.VISIBLE);
            tv_yesornoaccou.setText("是");
            if(constractBean != null && constractBean.contractData != null){
                et_accourenname.setText(constractBean.contractData.authorizedPerson);
                et_accourencode.setText(constractBean.contractData.authorizedCard);
                et_accourenphone.setText(constractBean.contractData.authorizedPhone);
            }
        }else{
            all_threeroot.setVisibility(View.GONE);
            tv_yesornoaccou.setText("否");
        }

        // Shows the stored service book, which is the image a resubmission would otherwise have to
        // replace.
        GlideUtil.showImageView(this, 0, constractBean.contractData.serviceBook, iv_uploadpic2);
        iv_uploadpic2.setOnClickListener(null);
    }


    /**
     * description  待认证状态的数据
     */
    private void dealWaitAuthState(ConstractBean constractBean) {
        // Awaiting-review state: the fields are filled and disabled, the answer dialog and upload
        // taps are removed, and the button is greyed. Its click listener stays, but onClick does
        // nothing for state "0".
        if("1".equals(constractBean.contractData.isAuthorized)){
            all_threeroot.setVisibility(View.VISIBLE);
            tv_yesornoaccou.setText("是");
            if(constractBean != null && constractBean.contractData != null){
                et_accourenname.setText(constractBean.contractData.authorizedPerson);
                et_accourencode.setText(constractBean.contractData.authorizedCard);
                et_accourenphone.setText(constractBean.contractData.authorizedPhone);
                et_accourenname.setEnabled(false);
                et_accourencode.setEnabled(false);
                et_accourenphone.setEnabled(false);
            }
        }else{
            all_threeroot.setVisibility(View.GONE);
            tv_yesornoaccou.setText("否");
        }

        GlideUtil.showImageView(this, 0, constractBean.contractData.serviceBook, iv_uploadpic2);
        arl_yesornoaccou.setOnClickListener(null);
        iv_uploadpic2.setOnClickListener(null);
        // Only the background changes; the button remains clickable.
        tv_nextstep.setBackgroundResource(R.drawable.shape_nextstep_cccccc_4radius);
    }

    /**
     * description  被驳回状态的数据
     */
    private void dealBeibohuiState(ConstractBean constractBean) {
        // Rejected state: the previous answers are filled and stay editable so they can be
        // corrected and resent.
        if("1".equals(constractBean.contractData.isAuthorized)){
            all_threeroot.setVisibility(View.VISIBLE);
            tv_yesornoaccou.setText("是");
            if(constractBean != null && constractBean.contractData != null){
                et_accourenname.setText(constractBean.contractData.authorizedPerson);
                et_accourencode.setText(constractBean.contractData.authorizedCard);
                et_accourenphone.setText(constractBean.contractData.authorizedPhone);
            }
        }else{
            all_threeroot.setVisibility(View.GONE);
            tv_yesornoaccou.setText("否");
        }

        // The stored picture is shown, but serviceBookUrl stays null, so the submit falls back to
        // constractBean's service book unless a new upload happens.
        GlideUtil.showImageView(this, 0, constractBean.contractData.serviceBook, iv_uploadpic2);

        if(constractBean != null && constractBean.contractData != null){
            // The reason block appears only for a non-empty reason; otherwise it is hidden.
            if(!TextUtils.isEmpty(constractBean.contractData.rejectReason)){
                all_rejectroot.setVisibility(View.VISIBLE);
                tv_rejectreason.setText(constractBean.contractData.rejectReason);
            }else{
                all_rejectroot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * description  初次提交电子合同认证资料的数据展示状态
     */
    private void dealFourZeroFourState(ConstractBean constractBean) {
        // First-submission state: the data is filled in, and the upload tap stays active because
        // this submit requires serviceBookUrl.
        if("1".equals(constractBean.contractData.isAuthorized)){
            all_threeroot.setVisibility(View.VISIBLE);
            tv_yesornoaccou.setText("是");
            if(constractBean != null && constractBean.contractData != null){
                et_accourenname.setText(constractBean.contractData.authorizedPerson);
                et_accourencode.setText(constractBean.contractData.authorizedCard);
                et_accourenphone.setText(constractBean.contractData.authorizedPhone);
            }
        }else{
            all_threeroot.setVisibility(View.GONE);
            tv_yesornoaccou.setText("否");
        }

        // Shows any service book already stored; the submit still demands a new upload in this
        // state.
        GlideUtil.showImageView(this, 0, constractBean.contractData.serviceBook, iv_uploadpic2);
    }

    /**
     * description  拍照和文件选择
     */
    private void selectPhoto() {
        // A new popup on each call replaces the field, so onActivityResult forwards to the latest
        // one only.
        selectPicPopupWindow = new SelectPicPopupWindow(this);
        selectPicPopupWindow.showSelect(iv_uploadpic2, new OnSinglePicSelectedListener() {
            @Override
            public void chooseSelect(String path) {
                File file = new File(path);
                LogUtils.e("图片大小：" + file.length());
                // The limit is 20 × 1024 × 1024 = 20,971,520 bytes, so a 21,000,000-byte file is
                // refused before any request. A missing file reports length 0 and passes this
                // check.
                if(file.length() > 20*1024*1024){
                    ToastUtil.show("上传图片过大哦~");
                    return;
                }
                // The progress overlay is shown before the upload. It is hidden when the reply
                // is handled or by onFailure.
                afl_pb_root.setVisibility(View.VISIBLE);
                // Multipart form with imgType, userId and accesstoken text parts; the file part is
                // added after it.
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("imgType", "6")
                        .addFormDataPart("userId",InitApplication.instance.getYxUserBean().getUserId())
                        .addFormDataPart("accesstoken",InitApplication.instance.getYxUserBean().getAccessToken());
                // The file is sent whole under the content type "multipart/form-data" with its own
                // file name.
                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                builder.addFormDataPart("file", file.getName(), imageBody);
                // Only the parts list is passed on; the upload call builds its own request from
                // them.
                List<MultipartBody.Part> parts = builder.build().parts();
                // The upload is asynchronous, so the overlay stays until one of the two callbacks
                // below hides it.
                ApiUtil.uploadMemberIcon(parts).
                        enqueue(new retrofit2.Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // Any exception, such as a null body for an error status, an
                                // unreadable stream or text that is not JSON, lands in the catch,
                                // which reports failure and hides the overlay.
                                try {
                                    String responseText = response.body().string();
                                    LogUtils.e("===========" + responseText + "=======");
                                    JSONObject jsonObject = new JSONObject(responseText);
                                    // optString gives "" when the key is absent; success is still
                                    // toasted, but the first-submission check will then refuse the
                                    // empty URL.
                                    serviceBookUrl = jsonObject.optString("fileUrl");
                                    ToastUtil.show("授权服务书上传成功");
                                    afl_pb_root.setVisibility(View.GONE);
                                    // The preview shows the local file at path, while
                                    // serviceBookUrl holds the server URL. The application instance
                                    // is used as the context rather than this activity.
                                    GlideUtil.showImageView(InitApplication.instance, 0, path, iv_uploadpic2);
                                    // Hiding the hint marks that a picture is now in place.
                                    tv_uploadbusinesspictip2.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.show("授权服务书上传失败");
                                    afl_pb_root.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // Network-level failure: serviceBookUrl keeps its previous value.
                                ToastUtil.show("授权服务书上传失败");
                                afl_pb_root.setVisibility(View.GONE);
                            }
                        });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result first; then every result is forwarded to the popup, if
        // one exists.
        super.onActivityResult(requestCode, resultCode, data);
        if (selectPicPopupWindow != null) {
            // The popup gets every request code and must filter for its own.
            selectPicPopupWindow.onActivityResult(requestCode, resultCode, data);
        }

    }

}
