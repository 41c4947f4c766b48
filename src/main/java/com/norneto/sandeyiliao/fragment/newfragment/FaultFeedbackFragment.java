/*
 * Collects a fault report for one piece of equipment and submits it as a JSON request. When the
 * fragment starts, it fetches the first-level category list, builds items from the category names
 * in the same order and preselects the first one. The category row opens a single-choice dialog
 * over items. Media picked in the picker are each uploaded in their own request, and every
 * returned fileUrl is appended to uploadedPics and shown in the horizontal list. Submit checks the
 * fields in order, maps the shown category name back to its pavilionId by its position in items,
 * and sends the URLs joined by commas.
 */
package com.norneto.sandeyiliao.fragment.newfragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.wp.common.base.fragment.BaseFragment;
import com.wp.common.networkrequest.bean.CategoryNewBean;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.ApiUtil;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.LogUtils;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.FaultFeedbackPicAndVideoRVAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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
 * Acts as its own click listener; onClick switches on the view id of the four views wired in
 * initListener.
 */
public class FaultFeedbackFragment extends BaseFragment implements View.OnClickListener {


    private AutoRelativeLayout arl_back;
    private EditText et_equipmentname;
    private AutoRelativeLayout arl_equipmentcategory;
    private TextView tv_equipmentkemu;
    private EditText et_description;
    private RecyclerView rv_picandvideo;
    private ImageView iv_selectpic;
    private TextView ed_companyname;
    private EditText et_linkman;
    private EditText et_linkphone;
    private FaultFeedbackPicAndVideoRVAdapter faultFeedbackPicAndVideoRVAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Last category response. items is built from its pavilionsList in the same order, so an index
     * into items is also an index into pavilionsList.
     */
    private CategoryNewBean categoryNewBean;
    private AutoRelativeLayout arl_submit;
    /**
     * Null until the category request returns a non-empty list. Both the dialog and submit read
     * it.
     */
    private String[] items;
    /**
     * Server URLs of uploaded files, in the order their upload callbacks return, which need not be
     * the selection order. It is cleared whenever a new picker selection comes back.
     */
    private List<String> uploadedPics = new ArrayList<>();


    @Override
    protected int initLayoutId() {
        return R.layout.fragment_faultfeedback;
    }

    @Override
    protected void initUI(View view) {
        arl_back = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_back);

        et_equipmentname = (EditText) mRootView.findViewById(R.id.et_equipmentname);
        arl_equipmentcategory = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_equipmentcategory);
        tv_equipmentkemu = (TextView) mRootView.findViewById(R.id.tv_equipmentkemu);
        et_description = (EditText) mRootView.findViewById(R.id.et_description);
        rv_picandvideo = (RecyclerView) mRootView.findViewById(R.id.rv_picandvideo);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // The adapter starts with no data; onActivityResult later gives it uploadedPics through
        // setNewData.
        faultFeedbackPicAndVideoRVAdapter = new FaultFeedbackPicAndVideoRVAdapter(R.layout.rv_item_faultfeedback, null, getActivity());
        rv_picandvideo.setLayoutManager(linearLayoutManager);
        rv_picandvideo.setAdapter(faultFeedbackPicAndVideoRVAdapter);
        iv_selectpic = (ImageView) mRootView.findViewById(R.id.iv_selectpic);
        ed_companyname = (TextView) mRootView.findViewById(R.id.ed_companyname);
        et_linkman = (EditText) mRootView.findViewById(R.id.et_linkman);
        et_linkphone = (EditText) mRootView.findViewById(R.id.et_linkphone);
        arl_submit = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_submit);
        // The company field is prefilled only for a user who is both logged in and authenticated,
        // using the UserBean cached under "userinfobean".
        if (InitApplication.instance.isLogin() && InitApplication.instance.isAuth()) {
            UserBean userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
            ed_companyname.setText(userBean.getNickName());
        }
    }

    @Override
    public void initListener(View view) {
        arl_back.setOnClickListener(this);
        arl_equipmentcategory.setOnClickListener(this);
        iv_selectpic.setOnClickListener(this);
        arl_submit.setOnClickListener(this);
    }

    @Override
    public void initData(View view) {
        // Categories are requested at start so items is filled before the user opens the dialog or
        // submits.
        loadFirstCategoryData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arl_back:
                getActivity().finish();
                break;
            case R.id.arl_equipmentcategory: {
                // Until categories arrive, or if the list came back empty, tapping the row does
                // nothing.
                if (categoryNewBean == null || categoryNewBean.pavilionsList.size() == 0) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("请选择设备分类");
                builder.setCancelable(false);
                // Preselects the entry whose name matches the current text. indexOf gives -1 when
                // nothing matches, which opens the dialog with no item checked.
                final int index=Arrays.asList(items).indexOf(tv_equipmentkemu.getText().toString().trim());
                // Each tap writes the choice straight into the text view, which is why the OK
                // button needs no action of its own.
                builder.setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_equipmentkemu.setText(items[which]);
                    }
                });

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                // Cancel restores the name shown when the dialog opened. When index is -1 there is
                // nothing to restore, so the last tapped choice stays.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (index >= 0) {
                            tv_equipmentkemu.setText(items[index]);
                        }
                    }
                });
                builder.show();

                break;
            }
            case R.id.iv_selectpic:
                //只能放三张
                openMediaPicker();
                break;
            case R.id.arl_submit:
                // The checks run in this order and stop at the first failure with a single toast.
                // The trimmed description must be at least 10 characters long: 9 characters fails
                // and 10 passes.
                if (TextUtils.isEmpty(et_equipmentname.getText().toString().trim())) {
                    ToastUtil.show("请输入产品名称");
                    return;
                }
                if (TextUtils.isEmpty(et_description.getText().toString().trim())) {
                    ToastUtil.show("请输入故障描述");
                    return;
                }
                if (et_description.getText().toString().trim().length()<10) {
                    ToastUtil.show("故障描述不能少于10个字哦~");
                    return;
                }
                if (TextUtils.isEmpty(ed_companyname.getText().toString().trim())) {
                    ToastUtil.show("请输入客户单位");
                    return;
                }
                if (TextUtils.isEmpty(et_linkman.getText().toString().trim())) {
                    ToastUtil.show("请输入联系人");
                    return;
                }
                if (TextUtils.isEmpty(et_linkphone.getText().toString().trim())) {
                    ToastUtil.show("请输入联系电话");
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("productName", et_equipmentname.getText().toString().trim());
                    // The category is resolved from the shown name, not from the dialog. With
                    // items {A, B} and text B, index is 1 and pavilionsList.get(1) supplies the
                    // id. The result is -1 if categories never loaded or the text matches no
                    // entry.
                    int index=items == null ? -1 : Arrays.asList(items).indexOf(tv_equipmentkemu.getText().toString().trim());
                    if (index < 0) {
                        ToastUtil.show("请选择设备分类");
                        return;
                    }
                    jsonObject.put("classifyId", categoryNewBean.pavilionsList.get(index).pavilionId);
                    jsonObject.put("unitName", ed_companyname.getText().toString().trim());
                    jsonObject.put("contactName", et_linkman.getText().toString().trim());
                    jsonObject.put("contactPhone", et_linkphone.getText().toString().trim());
                    jsonObject.put("breakdownDesc", et_description.getText().toString().trim());
                    // Every URL gets a trailing comma, so two uploads u1 and u2 give "u1,u2," and
                    // no uploads give an empty value.
                    StringBuilder stringBuilder = new StringBuilder();
                    if (uploadedPics.size() != 0) {
                        for (int i = 0; i < uploadedPics.size(); i++) {
                            stringBuilder.append(uploadedPics.get(i) + ",");
                        }
                    }
                    jsonObject.put("picUrls", stringBuilder);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the string callbacks do anything: onNext2 reports success and onFailed2
                // shows the server's executeMessage.
                RetrofitUtil.getInstance().faultFeedback(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }

                    @Override
                    public void onFailed(ResponseBody responseBody) {

                    }

                    @Override
                    public void onNext2(String str) {
                        ToastUtil.show("提交成功");
                    }

                    @Override
                    public void onFailed2(String str) {
                        JSONObject jsonObject = null;
                        try {
                            String message = "";
                            jsonObject = new JSONObject(str);
                            message = jsonObject.optString("executeMessage");
                            ToastUtil.show(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, getActivity()));
                break;
        }
    }

    /**
     * Requests the category level whose parentId is "1".
     */
    private void loadFirstCategoryData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("parentId", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().getFirstClassCategory(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody
                >() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String str) {
                // An empty or missing list returns before items is built, leaving the category
                // text unchanged.
                categoryNewBean = GsonUtil.GsonToBean(str, CategoryNewBean.class);
                if (categoryNewBean == null || categoryNewBean.pavilionsList.size() == 0) {
                    return;
                }
                items = new String[categoryNewBean.pavilionsList.size()];
                for (int i = 0; i < categoryNewBean.pavilionsList.size(); i++) {
                    items[i] = categoryNewBean.pavilionsList.get(i).pavilionName;
                }
                // Defaults the selection to the first category, so submit can succeed without the
                // dialog ever being opened.
                tv_equipmentkemu.setText(categoryNewBean.pavilionsList.get(0).pavilionName);
            }

            @Override
            public void onFailed2(String str) {
                JSONObject jsonObject = null;
                try {
                    String message = "";
                    jsonObject = new JSONObject(str);
                    message = jsonObject.optString("executeMessage");
                    ToastUtil.show(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, getActivity()));
    }


    /**
     * Opens the picker for at most 3 files and passes selectedMedia so the previous choice shows
     * as checked. Request code 200 is the one onActivityResult matches.
     */
    void openMediaPicker() {
        Intent intent = new Intent(getActivity(), PickerActivity.class);
        intent.putExtra("select_mode", 101);//设置选择类型
        // 100 × 1024 × 1024, passed to the picker as its size limit.
        long maxSize = 104857600L;
        intent.putExtra("max_select_size", maxSize); //最大选择大小
        intent.putExtra("max_select_count", 3);  //最大数量
        intent.putExtra("default_list", selectedMedia); // 默认选中的列表
        startActivityForResult(intent, 200);
    }

    /**
     * Latest picker result. Each new result replaces it as a whole rather than merging with it.
     */
    ArrayList<Media> selectedMedia = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200 with the picker's own result code is handled. Any other result leaves
        // the earlier uploads in place.
        if (requestCode == 200 && resultCode == 19901026) {
            selectedMedia = data.getParcelableArrayListExtra("select_result");
            // Clears the old URLs and the list first, because the new selection replaces the old
            // one and every file in it is uploaded again.
            uploadedPics.clear();
            faultFeedbackPicAndVideoRVAdapter.setNewData(uploadedPics);
            for (Media media : selectedMedia) {
                LogUtils.e(media.path);
                LogUtils.e(media.size + "大小");
            }


            // Builds one multipart request per file, each with imgType "1" and a part named
            // "file". Each request is enqueued without waiting for the one before it.
            for (int j = 0; j < selectedMedia.size(); j++) {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("imgType", "1");
                File file = new File(selectedMedia.get(j).path);
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                builder.addFormDataPart("file", file.getName(), requestFile);
                List<MultipartBody.Part> parts = builder.build().parts();


                Call<ResponseBody> call = ApiUtil.generalUploadFile(parts);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // The body must be JSON holding fileUrl. A read or parse error is
                            // caught and logged, so that file adds no URL and shows the failure toast.
                            String body = response.body().string();
                            LogUtils.e("===========" + body + "=======");
                            JSONObject object = new JSONObject(body);
                            String fileUrl = object.optString("fileUrl");
                            // A body without fileUrl still adds an entry, because optString
                            // returns "" instead of throwing.
                            uploadedPics.add(fileUrl);
                            faultFeedbackPicAndVideoRVAdapter.setNewData(uploadedPics);
                            ToastUtil.show("上传成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("上传失败");
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure adds nothing, so uploadedPics can end up shorter than
                        // selectedMedia.
                        ToastUtil.show("上传失败");
                    }
                });

            }
        }
    }


}
