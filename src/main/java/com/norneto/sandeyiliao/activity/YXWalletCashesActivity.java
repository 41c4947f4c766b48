/*
 * Shows the wallet's cash detail list with pull-to-refresh and load-more, backed by a local
 * database cache. Pulling down resets to page 1 and sends request 134 for the first page plus
 * request 115 for the wallet summary. Pulling up sends request 135 for the next page.
 * ReturnCallBack writes each successful response into UserDbManager (the summary as a JSON string
 * under keyData, list rows in the "yx_wallet_money" table) and then calls updateData, which
 * rebuilds the view only from that store. The pull indicators are cleared once the inherited
 * request counter is zero or below.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXCashBean;
import com.wp.common.database.beans.YXCashTicketBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXWalletCouponsAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 钱包_现金明细列表
 */
@SuppressLint("NewApi")
public class YXWalletCashesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page size sent with each list request, and the multiplier for how many cached rows
     * updateData loads.
     */
    private int limit = 20;
    /**
     * Row offset for the cache query. It is never changed, so updateData always reloads from the
     * first row.
     */
    private int start = 0;
    /**
     * Highest page requested so far. It is 1 after a pull-down refresh, raised by load-more, and
     * read by updateData to size the cache query.
     */
    private int nowPage = 1;
    private int nowCount;

    private SlidListView slidViewId;//下拉刷新滑动视图

    // 钱包的列表实现
    private YXWalletCouponsAdapter walletAdapter;
    /**
     * Rows currently shown. updateData replaces this list with a fresh one from the database, and
     * its size decides the next page number.
     */
    private List<BaseResponseBean> listBeans = new ArrayList<>();

    /**
     * Wallet summary, parsed from the cached JSON of request 115 and handed to the adapter.
     */
    private YXCashBean cashBean = new YXCashBean();
    /**
     * Static so the static nested ReturnCallBack can read it when saving the request 115 response.
     * It is reassigned in every init from the logged-in user's id.
     */
    private static String keyData;
    private YXUserBean userBean;
    private UserInterface userInterface;
    private UserDbManager userDbManager;

    private ReturnCallBack callBack = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng = false;

        setContentView(R.layout.yx_activity_walltetlist);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Login is rechecked on every resume, and the activity closes itself when no valid login
        // is found.
        userBean = userDbManager.queryLoginBean();
        if (!ToolOfSafe.isLoginSUP(userBean)) {
            // 未登录,强制退出
            finish();
        }
    }

    @Override
    public void findViews() {
        slidViewId = (SlidListView) findViewById(R.id.slidViewId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, "明细");

        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();

        // The callback receives the list view so it can stop the header and footer animations when
        // requests end.
        callBack = new ReturnCallBack(this, userBean, slidViewId);

        // Cache key for the summary, built from request id 115 and the user id.
        // YXWalletCouponsActivity builds its key from the same arguments.
        keyData = UserInterface.getInterfaceKey(115, userBean.getUserId());

        // Same adapter class as the coupon list, created here with the mode string "1".
        walletAdapter = new YXWalletCouponsAdapter(this, "1");
        walletAdapter.setData(listBeans);
        slidViewId.setAdapter(walletAdapter);

        slidViewId.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {

            @Override
            public void onStartHeadTask(Object... objects) {
                // A refresh always restarts at page 1, so the next updateData loads at most 20
                // rows.
                nowPage = 1;
                userBean = userDbManager.queryLoginBean();
                BasePostBean postBean = new BasePostBean();
                postBean.setPageSize(limit);
                postBean.setPagePos(nowPage);
                postBean.setUserId(userBean.getUserId());
                // Request 134 fetches the first page and, on success, replaces the whole cached
                // list. Request 115 reuses the same post bean to refresh the summary.
                userInterface.requestHttp(YXWalletCashesActivity.this, callBack, 134, postBean);

                userInterface.requestHttp(YXWalletCashesActivity.this, callBack, 115, postBean);
            }

            @Override
            public void onStartFootTask(Object... objects) {
                // The next page comes from the rows already shown. With 40 rows, 40 / 20 = 2,
                // which is incremented to page 3. Because of integer division, a partial last page
                // such as 45 rows also gives page 3.
                nowCount = listBeans.size();
                nowPage = nowCount / limit;
                ++nowPage;

                userBean = userDbManager.queryLoginBean();
                BasePostBean postBean = new BasePostBean();
                postBean.setPageSize(limit);
                postBean.setPagePos(nowPage);
                postBean.setUserId(userBean.getUserId());
                // Request 135 appends the returned page to the cached table without clearing it.
                userInterface.requestHttp(YXWalletCashesActivity.this, callBack, 135, postBean);
            }
        });

        slidViewId.startHeadTask();

        // Fills the list from whatever is already stored locally. Each successful response later
        // calls updateData again through ReturnCallBack.onFinalResult.
        updateData();
    }

    /**
     * Rebuilds the screen only from local storage. It parses the cached summary into cashBean,
     * then loads nowPage * limit rows starting at row 0 of "yx_wallet_money". For example, after
     * page 2, allNum is 40. If only 33 rows come back, the footer is switched off because nothing
     * further exists. Exactly 40 rows keeps load-more enabled.
     */
    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        userBean = userDbManager.queryLoginBean();
        String localDat = userDbManager.querySimpleData(keyData);
        cashBean = (YXCashBean) cashBean.gsonToBean(localDat);
        walletAdapter.setCashBean(cashBean);
        int allNum = nowPage * limit;
        listBeans = userDbManager.queryPageDatas(start, allNum, "yx_wallet_money", YXCashTicketBean.class);
        walletAdapter.setData(listBeans);
        if (listBeans.size() < allNum) {
            slidViewId.setFootSwitch(false);
        } else {
            slidViewId.setFootSwitch(true);
        }
    }


    @Override
    public void setActions() {

    }

    @Override
    public void onClick(View v) {
        // Login is re-read on each click so the branch below follows the current state.
        userBean = userDbManager.queryLoginBean();
        Intent intent;
        switch (v.getId()) {
            // The message button opens messages when logged in, and the login screen otherwise.
            case R.id.titleRightOut:// 消息
                if (toolOfSafe.isLogin(userBean)) {
                    intent = new Intent();
                    intent.setClass(this, YXMessageActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent();
                    intent.setClass(this, XBZLoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the responses to requests 115, 134 and 135. Being static, it reaches the activity
     * only through the inherited baseActivity and the static keyData.
     */
    private static class ReturnCallBack extends TokenCallBack {

        private UserDbManager userDbManager;
        private ISlideView slideView;

        public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView view) {
            super(context, userBean);

            slideView = view;
            userDbManager = UserDbManager.instance(context);
            progressTypes.add(115);
        }

        @Override
        public void onStart(int whatId) {
            super.onStart(whatId);
        }

        @Override
        public void onLoading(long len, long load, int whatID) {
        }

        @Override
        public void onRestart(int whatId) {

        }

        /**
         * Persists successful responses only. A null result or an execute result other than 1
         * leaves the cache unchanged.
         */
        @Override
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBeanR, Object resultDat, int whatID) {
            switch (whatID) {
                case 115:
                    if (resultDat != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) resultDat;
                        String newDat = jsonObject.toString();
                        // Deletes and then saves, replacing the previously stored summary for this
                        // key.
                        userDbManager.deleteSimpleData(keyData);
                        userDbManager.saveSimpleData(keyData, newDat);
                    }
                    break;
                case 134:
                    if (resultDat != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) resultDat;

                        Type typeDate = new TypeToken<ArrayList<YXCashTicketBean>>() {
                        }.getType();
                        ResponsePagesData pagesData = new ResponsePagesData();
                        pagesData.gsonToBean(jsonObject.toString());
                        // Items are read from the response's "cashList" array as YXCashTicketBean
                        // rows.
                        pagesData.initItems(jsonObject, "cashList", typeDate);

                        // A first-page response clears the table first, so a refresh discards rows
                        // added by earlier load-more calls.
                        userDbManager.deleteAllPageDatas("yx_wallet_money", null);
                        userDbManager.savePageDatas(pagesData, "yx_wallet_money", null);
                    }
                    break;
                case 135:
                    if (resultDat != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) resultDat;

                        Type typeDate = new TypeToken<ArrayList<YXCashTicketBean>>() {
                        }.getType();
                        ResponsePagesData pagesData = new ResponsePagesData();
                        pagesData.gsonToBean(jsonObject.toString());
                        pagesData.initItems(jsonObject, "cashList", typeDate);

                        // Load-more pages are added to the existing rows without clearing them.
                        userDbManager.savePageDatas(pagesData, "yx_wallet_money", null);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(Integer statusCode, String errorDat, int whatID) {
            super.onFailure(statusCode, errorDat, whatID);

            // requestNum is inherited. Once it is zero or below, it is clamped to 0 and both pull
            // indicators are stopped, so a failed request does not leave them running.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object resultDat, String errorDat, int whatID, String requestData) {
            // Each successful response makes the activity reload from the cache. Requests 134 and
            // 135 share a branch because both only change the list table.
            switch (whatID) {
                case 115:
                    if (resultDat != null && 1 == baseNetBean.getExecuteResult()) {
                        baseActivity.updateData();
                    }
                    break;
                case 134:
                case 135:
                    if (resultDat != null && 1 == baseNetBean.getExecuteResult()) {
                        baseActivity.updateData();
                    }
                    break;
                default:
                    break;
            }
            // Same check as in onFailure, so the indicators clear only when requestNum is zero or
            // below.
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
