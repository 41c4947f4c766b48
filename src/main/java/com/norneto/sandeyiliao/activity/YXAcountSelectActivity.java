/*
 * Shows an identity-selection list (dealer, medical institution and, when no INTENT_DATA extra is
 * given, supplier) and keeps the logged-in user's account data current. onCreate sets up the list
 * view and builds the entries, then starts a head task that posts request 104 with the user's id.
 * The static ReturnCallBack caches the JSON reply in UserDbManager under keyAccount and then calls
 * updateData. onResume closes the screen when the user is not logged in, and both onResume and
 * updateData close it when the apply type is not "0".
 */
package com.norneto.sandeyiliao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXMessageBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXAccountSelectAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YXAcountSelectActivity extends BaseActivity implements View.OnClickListener {

    private SlidListView listView;
    private ArrayList<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
    private YXAccountSelectAdapter selectAdapter;
    private ReturnCallBack callBack = null;
    private YXUserBean userBean;
    private UserInterface userInterface;
    private UserDbManager userDbManager;
    private String isOrder;
    private String isCancel;
    /**
     * Static so that the static ReturnCallBack can read it; init fills it with the interface key
     * for request 104, and the callback uses it as the cache key for the reply.
     */
    private static String keyAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_e1list);
        // findViews must run before init, because init passes listView to ReturnCallBack and the
        // adapter. init must run before setActions, whose first head task uses userDbManager,
        // userInterface and callBack.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        super.onResume();

        userBean = userDbManager.queryLoginBean();
        if (!ToolOfSafe.isLoginSUP(userBean)) {
            showMgs("未登录");
            finish();
        } else if (!"0".equals(userBean.getApplyType())) {
            finish();
        } else {
            // The flag is cleared before the refresh, so a later resume does not refresh again
            // unless the flag is set once more.
            if (isFreshAccount) {
                isFreshAccount = false;
                listView.startHeadTask();//刷新账号信息
            }
        }
    }

    @Override
    public void findViews() {
        listView = (SlidListView) findViewById(R.id.slidViewId);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, "选择身份");

        isOrder = getIntent().getStringExtra("INTENT_DATA");
        // isCancel is always the same extra as isOrder; the adapter receives the two values
        // separately.
        isCancel = isOrder;

        keyAccount = UserInterface.getInterfaceKey(104, null);
        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        // The callback keeps the login bean as read here, and it needs the found listView, since
        // failures and final results clear that view's header and footer.
        callBack = new ReturnCallBack(this, userBean, listView);

        List<YXMessageBean> identities = new ArrayList<YXMessageBean>();

        YXMessageBean bean2 = new YXMessageBean();
        bean2.setTitle("我是经销商");
        bean2.setMessageContent("The Dealer");
        bean2.setfId(R.drawable.ac_select2);
        identities.add(bean2);

        YXMessageBean bean0 = new YXMessageBean();
        bean0.setTitle("我是医疗机构");
        bean0.setMessageContent("The Medical institution");
        bean0.setfId(R.drawable.ac_select0);
        identities.add(bean0);

        // In order mode ("order") the supplier entry is left out.
        if (TextUtils.isEmpty(isOrder)) {
            YXMessageBean bean1 = new YXMessageBean();
            bean1.setTitle("我是供应商");
            bean1.setMessageContent("The Manufacturer");
            bean1.setfId(R.drawable.ac_select1);
            identities.add(bean1);
        }

        selectAdapter = new YXAccountSelectAdapter(this);
        selectAdapter.setIsOrder(isOrder);
        selectAdapter.setIsCancel(isCancel);
        selectAdapter.setData(identities);
        listView.setAdapter(selectAdapter);
        // Footer loading is switched off; if a foot task still fires, onStartFootTask clears the
        // footer at once.
        listView.setFootSwitch(false);
    }

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        userBean = userDbManager.queryLoginBean();
        // ReturnCallBack calls this after a successful 104 reply, so the login record is read
        // again and any apply type other than "0" closes the screen.
        if (!"0".equals(userBean.getApplyType())) {
            finish();
        }
    }

    @Override
    public void setActions() {
        listView.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {

            @Override
            public void onStartHeadTask(Object... values) {

                userBean = userDbManager.queryLoginBean();
                if (ToolOfSafe.isLoginSUP(userBean)) {
                    BasePostBean postBean = new BasePostBean();
                    postBean.setUserId(userBean.getUserId());
                    userInterface.requestHttp(YXAcountSelectActivity.this, callBack, 104, postBean);
                } else {
                    // Without a login there is nothing to fetch; the header is cleared so that the
                    // refresh indicator does not stay on while the screen closes.
                    finish();
                    listView.clearHeader();
                }
            }

            @Override
            public void onStartFootTask(Object... values) {
                listView.clearFooter();
            }
        });

        // Starts the first load at once through onStartHeadTask above.
        listView.startHeadTask();
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity; it reaches the
     * activity only through the baseActivity handed to its parent.
     */
    private static class ReturnCallBack extends TokenCallBack {

        private ISlideView slideView;
        private UserDbManager userDbManager;

        public ReturnCallBack(BaseActivity baseActivity, YXUserBean userBean, ISlideView slideView) {
            super(baseActivity, userBean);
            this.slideView = slideView;
            userDbManager = UserDbManager.instance(baseActivity);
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
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean accountBean, Object data, int type) {
            switch (type) {
                case 104:
                    if (data != null) {
                        // Only a non-null reply with an execute result of 1 is cached; anything
                        // else leaves the earlier cached value untouched.
                        if (1 == baseNetBean.getExecuteResult()) {
                            JSONObject jsonObject = (JSONObject) data;
                            String resultDat = jsonObject.toString();
                            // Deleting before saving replaces any earlier reply, so the key holds
                            // only the latest JSON text.
                            userDbManager.deleteSimpleData(keyAccount);
                            userDbManager.saveSimpleData(keyAccount, resultDat);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {
            super.onFailure(StatusCode, errorMsg, type);
            // requestNum is the parent's count of pending requests. The header and footer are
            // cleared only when none remain, and a negative count is reset to zero.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object data, String errorMsg, int type, String requestData) {
            switch (type) {
                case 104:
                    if (data != null) {
                        if (1 == baseNetBean.getExecuteResult()) {
                            // The success test here matches onBackResult, so updateData runs only
                            // after a reply that was also cached.
                            baseActivity.updateData();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Same end-of-request cleanup as in onFailure, run after the success branch.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // No view id has a case here, so every click reaches default and does nothing.
        switch (v.getId()) {

            default:
                break;
        }
    }

}
