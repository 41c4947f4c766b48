/*
 * Shows a unit-information menu for a logged-in user, with five rows that each open a separate
 * detail screen; two of those rows appear only for certain manage types. On creation it fires a
 * slide-view head task that requests interface 104. When 104 succeeds, its response is cached and
 * a second head task requests 193. The 193 response is cached under a per-user key and then
 * triggers updateData. updateData rebuilds a working user bean from that cache, a locally saved
 * copy and the login record, and uses the bean's manage type to toggle the two optional rows. The
 * static cache keys are set in init and read by the static callback, so init must run before any
 * response is handled.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;

import org.json.JSONObject;

public class YXApplyDealerRootActivity extends BaseActivity implements View.OnClickListener {

    private YXUserBean userBean;
    private UserDbManager userDbManager;
    private UserInterface userInterface;
    private ManagerOfPicture managerOfPicture;
    private NormalDbManager normalDbManager;
    private ReturnCallBack callBack = null;
    /**
     * Static so the static ReturnCallBack can read them without an outer reference; every init
     * reassigns them, so each new instance of this screen overwrites them with the current user's
     * keys.
     */
    private static String keyAccount, keyFresh;
    /**
     * Per-user key for a locally stored copy of the bean; this class only reads it, in getBean.
     */
    private String keyLocal;
    private SyncBitmap syncBitmap;

    /**
     * Working bean rebuilt by getBean on every updateData; initInfo reads its manage type.
     */
    private YXUserBean userBeanTmp = new YXUserBean();
    private SlidLinearLayout slidLinearLayout;
    /**
     * Containers for the goOut3 and goOut4 rows, hidden unless the manage type allows them.
     */
    private View goOut3Hide;
    private View goOut4Hide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng = false; // 是否启用友盟页面监听
        setContentView(R.layout.yx_activity_applydealer_root);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the login record on every resume, so a logout made on another screen closes
        // this one.
        userBean = userDbManager.queryLoginBean();
        if (!ToolOfSafe.isLoginSUP(userBean)) {
            showMgs("未登录");
            finish();
        } else {
            // isFreshAccount is inherited; when set, the whole 104-then-193 chain runs again so
            // that changes made in a child screen show up here.
            if (isFreshAccount) {
                slidLinearLayout.startHeadTask(0);
                isFreshAccount = false; // 信息编辑下来是否刷新
            }
        }
    }


    @Override
    public void findViews() {
        slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
        View  goOut0 = findViewById(R.id.goOut0);
        goOut0.setOnClickListener(this);

        View goOut1 = findViewById(R.id.goOut1);
        goOut1.setOnClickListener(this);

        View  goOut2 = findViewById(R.id.goOut2);
        goOut2.setOnClickListener(this);

        goOut3Hide = findViewById(R.id.goOut3Hide);
        View goOut3 = findViewById(R.id.goOut3);
        goOut3.setOnClickListener(this);

        goOut4Hide = findViewById(R.id.goOut4Hide);
        View goOut4 = findViewById(R.id.goOut4);
        goOut4.setOnClickListener(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, "单位资料");

        syncBitmap = SyncBitmap.create(this); // 异步Bitmap
        userDbManager = UserDbManager.instance(this); // 数据库
        normalDbManager = NormalDbManager.instance(this); // 数据库：普通数据
        userBean = userDbManager.queryLoginBean(); // 登录数据库
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
        managerOfPicture = new ManagerOfPicture(this);
        userInterface = new UserInterface();

        // keyFresh and keyLocal both use interface 193 and differ only in the suffix passed with
        // the user id, e.g. "423" versus "42A3" for user id 42.
        keyAccount = UserInterface.getInterfaceKey(104, null);
        keyFresh = UserInterface.getInterfaceKey(193, (userBean.getUserId() + "3"));
        keyLocal = UserInterface.getInterfaceKey(193, (userBean.getUserId() + "A3"));

        // The head task is the only entry point for network requests here; its integer parameter
        // picks which step of the chain to send.
        slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
            @Override
            public void onStartHeadTask(Object... params) {
                userBean = userDbManager.queryLoginBean();
                if (toolOfSafe.isLogin(userBean)) {
                    // With no parameters the code stays 0, so a bare head task requests 104; any
                    // code other than 0 or 1 sends nothing.
                    Integer code = 0;
                    if (params != null && params.length >= 1) {
                        code = (Integer) params[0];
                    }
                    switch (code) {
                        case 0:
                            BasePostBean postBean0 = new BasePostBean();
                            postBean0.setUserId(userBean.getUserId());
                            // Step one: 104 needs only the user id, and on success the callback
                            // starts head task 1.
                            userInterface.requestHttp(YXApplyDealerRootActivity.this, callBack, 104, postBean0);
                            break;

                        case 1:
                            BasePostBean postBean1 = new BasePostBean();
                            postBean1.setUserId(userBean.getUserId());
                            postBean1.setAccessToken(userBean.getAccessToken());
                            // Step two: 193 also sends the access token; on success its data is
                            // stored under keyFresh and updateData runs.
                            userInterface.requestHttp(YXApplyDealerRootActivity.this, callBack, 193, postBean1);
                            break;
                    }
                } else {
                    // Clears the refresh header before finishing, since no request was sent that
                    // could clear it later.
                    slidLinearLayout.clearHeader();
                    showMgs("未登录");
                    finish();
                }
            }

            @Override
            public void onStartFootTask(Object... params) {
            }
        });
        // The request starts before updateData, so the rows are first drawn from whatever an
        // earlier visit cached and are redrawn when the 193 response arrives.
        slidLinearLayout.startHeadTask(0); // 初始化 数据
        updateData(); // 刷新操作栏
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to ManagerOfPicture without filtering by request code.
        managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateData(Object... params) {
        super.updateData(params);
        // initInfo takes no arguments, so values passed to updateData reach only the superclass.
        initInfo(); // 信息
    }

    /**
     * 信息
     */
    private void initInfo() {
        getBean();
        // Both optional rows are hidden first, so a manage type that no longer contains "2" or "3"
        // after a refresh hides them again.
        goOut3Hide.setVisibility(View.GONE);
        goOut4Hide.setVisibility(View.GONE);
        if(ToolOfSafe.isLoginSUP(userBean)) {
            String manageType = userBeanTmp.getManageType();
            if (!TextUtils.isEmpty(manageType)) {
                // contains checks substrings: e.g. "23" shows both rows, while "1" shows neither.
                if (manageType.contains("2")) {
                    goOut3Hide.setVisibility(View.VISIBLE);
                }
                if (manageType.contains("3")) {
                    goOut4Hide.setVisibility(View.VISIBLE);
                }
            }
        }else{
            // Closes the screen when the login record no longer passes isLoginSUP.
            finish();
        }
    }


    @Override
    public void setActions() {
    }


    /**
     * 获取对应的Bean数据
     */
    private void getBean() {
        userBean = userDbManager.queryLoginBean(); // 登录数据库
        String freshDat = userDbManager.querySimpleData(keyFresh);
        YXUserBean freshBean = new YXUserBean();
        if (!TextUtils.isEmpty(freshDat)) {
            freshBean = (YXUserBean) freshBean.gsonToBean(freshDat);
            // A cached profile with no user name falls back to its nick name, so the state test
            // below can treat it as usable.
            if (TextUtils.isEmpty(freshBean.getUserName()))
                freshBean.setUserName(freshBean.getNickName());
        }
        YXUserBean localBean = new YXUserBean();
        String localDat = userDbManager.querySimpleData(keyLocal);
        if (!TextUtils.isEmpty(localDat)) {
            localBean = (YXUserBean) localBean.gsonToBean(localDat);
        }
        String state = userBean.getState();
        LogActs.d("getState nn-->" + state);
        // Unless the login state is "2", a cached server bean with a user name replaces the local
        // copy. E.g. state "1" with a named server bean uses the server copy, while state "2"
        // keeps the local copy even when the server copy is complete. With neither cache present
        // both beans stay empty.
        if (!"2".equals(state) && !TextUtils.isEmpty(freshBean.getUserName())) {
            localBean = freshBean;
        }
        // The id, token and password always come from the login record, never from the cached
        // JSON.
        localBean.setUserId(userBean.getUserId()); // Userid
        localBean.setAccessToken(userBean.getAccessToken()); // 验证
        localBean.setPassWord(userBean.getPassWord()); // 密码
        userBeanTmp = localBean;
    }

    @Override
    public void onClick(View v) {
        // Each click re-reads the login record. Every row passes the phone number as INTENT_DATA,
        // or closes this screen instead if the user is no longer logged in.
        userBean = userDbManager.queryLoginBean();
        Intent ini = new Intent();
        switch (v.getId()) {
            case R.id.goOut0:
                if (toolOfSafe.isLogin(userBean)) {
                    ini.setClass(this, YXApplyDealerBaseActivity.class);
                    ini.putExtra("INTENT_DATA", userBean.getPhone());
                    startActivity(ini);
                } else {
                    finish();
                }
                break;
            case R.id.goOut1:
                if (toolOfSafe.isLogin(userBean)) {
                    ini.setClass(this, YXApplyDealerOpenActivity.class);
                    ini.putExtra("INTENT_DATA", userBean.getPhone());
                    startActivity(ini);
                } else {
                    finish();
                }
                break;
            case R.id.goOut2:
                if (toolOfSafe.isLogin(userBean)) {
                    ini.setClass(this, YXApplyDealerLicenseActivity.class);
                    ini.putExtra("INTENT_DATA", userBean.getPhone());
                    startActivity(ini);
                } else {
                    finish();
                }
                break;

            case R.id.goOut3:
                if (toolOfSafe.isLogin(userBean)) {
                    ini.setClass(this, YXApplyDealerRecordActivity.class);
                    ini.putExtra("INTENT_DATA", userBean.getPhone());
                    startActivity(ini);
                } else {
                    finish();
                }
                break;

            case R.id.goOut4:
                if (toolOfSafe.isLogin(userBean)) {
                    ini.setClass(this, YXApplyDealerManagActivity.class);
                    ini.putExtra("INTENT_DATA", userBean.getPhone());
                    startActivity(ini);
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Static nested callback that keeps the slide view and its own database handle rather than
     * using the activity's fields; it caches responses under the outer static keys and moves the
     * request chain forward from onFinalResult.
     */
    private static class ReturnCallBack extends TokenCallBack {

        private UserDbManager userDbManager;
        private ISlideView slideView;

        public ReturnCallBack(BaseActivity baseActivity, YXUserBean userBean, ISlideView slideView) {
            super(baseActivity, userBean);
            this.slideView = slideView;
            userDbManager = UserDbManager.instance(baseActivity); // 数据库
            progressTypes.add(2114);
            progressTypes.add(144);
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
        public void onBackResult(BaseNetBean baseBean, YXUserBean userBean, Object object, int type) {
            // onBackResult only persists data; the follow-up for the same types is decided in
            // onFinalResult.
            switch (type) {
                case 104:
                    // The response is cached only when it is non-null and has an execute result of
                    // 1; the old entry is deleted before the new one is saved.
                    if (object != null && 1 == baseBean.getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) object;
                        String resultDat = jsonObject.toString();
                        userDbManager.deleteSimpleData(keyAccount);
                        userDbManager.saveSimpleData(keyAccount, resultDat);
                    }
                    break;
                case 193:
                    if (object != null && 1 == baseBean.getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) object;
                        String resultDat = jsonObject.toString();
                        userDbManager.deleteSimpleData(keyFresh);
                        userDbManager.saveSimpleData(keyFresh, resultDat);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(Integer statusCode, String errorMsg, int type) {
            super.onFailure(statusCode, errorMsg, type);
            // requestNum is an inherited counter; header and footer are cleared only when it is at
            // or below zero, and a negative value is reset to 0.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseBean, Object object, String msg, int type, String requestData) {
            switch (type) {
                case 104:
                    if (object != null && 1 == baseBean.getExecuteResult()) {
                        // Success of 104 starts head task 1, which sends 193.
                        slideView.startHeadTask(1);
                    } else {
                        baseActivity.showMgs(baseBean.getExecuteMessage());
                    }
                    break;
                case 193:
                    if (object != null && 1 == baseBean.getExecuteResult()) {
                        // Success of 193 reruns updateData, which rebuilds the bean from the
                        // keyFresh data just stored.
                        baseActivity.updateData();
                    } else {
                        baseActivity.showMgs(baseBean.getExecuteMessage());
                    }
                    break;
                case 2114:
                    if (object != null && 1 == baseBean.getExecuteResult()) {
                        // 2114 passes 0 and the returned file URL to updateData; its failures show
                        // a dialog rather than a short message.
                        baseActivity.updateData(0, baseBean.getFileUrl());
                    } else {
                        baseActivity.showEnsureDialog(null, null, baseBean.getExecuteMessage());
                    }
                    break;
            }
            // The same clearing as in onFailure, run after every type, including types this switch
            // does not handle.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }
    }

}
