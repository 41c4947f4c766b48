/*
 * Lets the user enter delivery records for one order whose id arrives as an intent string. The
 * adapter holds the editable entries; each pause writes them as JSON to the local user store under
 * a draft key for this order, and updateData(0) reads that draft back, adding one blank entry when
 * it is empty. The bottom button submits the entries as request 163. On success the callback calls
 * updateData(1), which shows a confirmation dialog, sets the isFreshOrderDetail and isFreshOrders
 * flags and closes the screen.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXOrderDiliverBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.AndroidBug5497Workaround;
import com.wp.common.ui.views.RelativeLayoutKeyboard;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXOrderAddDiliverAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加物流界面
 */
@SuppressLint("UseSparseArrays")
public class YXOrderDiliverAddActivity extends BaseActivity implements
        View.OnClickListener {

    private AndroidBug5497Workaround androidBug;

    private ListView listView;
    /**
     * Entries backing the adapter; replaced on each draft reload and appended to by addBean.
     */
    private List<BaseResponseBean> dataList = new ArrayList<>();
    // 键盘浮动View
    private View keyBottom;

    private RelativeLayoutKeyboard.UpDownListener upDownListener;
    private YXOrderAddDiliverAdapter adapter;
    private ReturnCallBack callBack = null;
    private UserInterface userInterface;
    private YXUserBean userBean;
    private UserDbManager userDbManager;
    private String orderId;
    private String keyDraft; // 临时保存KEY

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xb_activity_1wbapplylist);
        findViews();
        init(savedInstanceState);
        setActions();
        // init finishes early when the order id is missing, and the draft is not loaded in that
        // case.
        if (!isFinishing()) {
            updateData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        userBean = userDbManager.queryLoginBean();
        if (!ToolOfSafe.isLoginSUP(userBean)) {
            finish();
        } else {
            LogActs.d("onResume-->");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // false is passed here while submit passes true; a result that is not a List makes this
        // save an empty list.
        Object kuaidiList = adapter.getDataJson(false);
        ArrayList<BaseResponseBean> draftList = new ArrayList<>();
        if (null != kuaidiList && kuaidiList instanceof List) {
            draftList = (ArrayList<BaseResponseBean>) kuaidiList;
        }
        LogActs.d("kuaidiList-->" + kuaidiList);
        String resultDat = YXOrderDiliverBean.beanToGson(draftList);
        LogActs.d("resultDat-->" + resultDat);
        // The old draft is removed before the new JSON is saved under the same key.
        userDbManager.deleteSimpleData(keyDraft);
        userDbManager.saveSimpleData(keyDraft, resultDat);
    }


    public void findViews() {

        keyBottom = findViewById(R.id.keyBottom);
        listView = (ListView) findViewById(R.id.slidViewId);

    }

    public void init(Bundle savedInstanceState) {

        initTitle(finishBaseActivity, this, R.drawable.yx_add_diliver, null,
                "提交物流信息");

        androidBug = new AndroidBug5497Workaround(this);
        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        callBack = new ReturnCallBack(this, userBean, null);
        orderId = getIntent().getStringExtra("INTENT_DATA");
        if (TextUtils.isEmpty(orderId)) {
            finish();
        } else {
            // Built from request 163 and "T" plus the order id, so each order keeps its own draft.
            keyDraft = UserInterface.getInterfaceKey(
                    163, "T" + orderId);
            adapter = new YXOrderAddDiliverAdapter(this, listView);
            listView.setAdapter(adapter);
            updateData();
        }
    }

    public void setActions() {

        keyBottom.setOnClickListener(this);

    }

    public void updateData(Object... objects) {
        // With no argument, num stays 0 and the draft is reloaded; the callback passes 1 after a
        // successful submit.
        Integer num = 0;
        if (null != objects && objects.length >= 1) {
            num = (Integer) objects[0];
        }
        switch (num) {
            case 0:
                String draftJson = userDbManager.querySimpleData(keyDraft);
                Type type = new TypeToken<ArrayList<YXOrderDiliverBean>>() {
                }.getType();
                dataList = YXOrderDiliverBean.gsonToBeans(type, draftJson, null);
                // An order with no draft starts with one blank entry, so the list is not shown
                // empty.
                if (dataList.size() <= 0) {
                    addBean();
                } else {
                    adapter.setDataReal(dataList);
                }

                break;
            case 1:
                showEnsureDialog(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The flags are set only when the dialog is dismissed, just before
                        // finishing, so the order detail screen re-requests on its next resume.
                        isFreshOrderDetail = true;
                        isFreshOrders = true;
                        finish();
                    }
                }, null, null, "提交成功");
                break;

            default:
                break;
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.keyBottom:
                // With true, the adapter returns a List to submit, some other object whose text is
                // shown in a dialog, or null, in which case nothing happens.
                Object kuaidiList = adapter.getDataJson(true);
                if (null != kuaidiList) {

                    if (kuaidiList instanceof List) {
                        YXOrderDiliverBean postBean = new YXOrderDiliverBean();
                        postBean.setUserId(userBean.getUserId());
                        postBean.setOrderId(orderId);
                        postBean.setKuaidiList((ArrayList) kuaidiList);

                        userInterface.requestHttp(YXOrderDiliverAddActivity.this, callBack,
                                163, postBean);
                    } else {
                        showEnsureDialog(null, null, kuaidiList.toString());
                    }
                }
                break;
            // The title's right button, registered through initTitle with this listener, adds a
            // blank entry.
            case R.id.titleRightOut:
                addBean();
                break;
            default:
                break;
        }
    }

    private void addBean() {
        YXOrderDiliverBean bean = new YXOrderDiliverBean();
        dataList.add(bean);
        adapter.setDataReal(dataList);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only request 1 with result code 10 is handled: the draft is reloaded first, then
                // the returned bean is handed to the adapter at its position, and a missing
                // position of -1 skips that step.
                if (resultCode == 10) {
                    LogActs.d("onActivityResult-->");
                    updateData();
                    int position = data.getIntExtra("INTENT_DATA", -1);
                    if (position >= 0) {
                        Serializable obj = data.getSerializableExtra("INTENT_DATA2");
                        if (obj != null) {
                            YXOrderDiliverBean bean = (YXOrderDiliverBean) obj;
                            adapter.onActivityResult(bean, position);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Callback for request 163; this screen passes a null slide view, so the header cleanup only
     * resets requestNum.
     */
    private static class ReturnCallBack extends TokenCallBack {

        private ISlideView slideView;

        public ReturnCallBack(BaseActivity context, YXUserBean userBean,
                              ISlideView slideView) {
            super(context, userBean);
            this.slideView = slideView;
            // Adds 163 to the inherited progressTypes collection of this callback.
            progressTypes.add(163);
        }

        @Override
        public void onStart(int type) {
            super.onStart(type);
        }

        @Override
        public void onRestart(int type) {

        }

        @Override
        public void onLoading(long count, long current, int type) {
        }

        @Override
        public void onBackResult(BaseNetBean baseNetBean,
                                 YXUserBean userBeanResult, Object dat, int type) {
            switch (type) {
                case 164:
                    if (null != dat && 1 == baseNetBean.getExecuteResult()) {
                    }
                    break;
                default:

                    break;
            }

        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {

            super.onFailure(StatusCode, errorMsg, type);

            if (requestNum <= 0) {
                requestNum = 0;
                if (null != slideView) {
                    slideView.clearHeader();
                }

            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object dat,
                                  String error, int type, String requestData) {

            switch (type) {
                case 163:
                    // On failure the server's execute message is shown and the screen stays open.
                    if (null != dat && 1 == baseNetBean.getExecuteResult()) {
                        //执行刷新
                        baseActivity.updateData(1);
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
                default:
                    break;
            }
            if (requestNum <= 0) {
                requestNum = 0;
                if (null != slideView) {
                    slideView.clearHeader();
                }

            }
        }
    }

}
