/*
 * Shows a paged list of fund coupons with a totals header, driven by a slide layout that fires a
 * head task for a refresh and a foot task for the next page. Both tasks send a request through
 * UserInterface: type 175 for page 1 and type 176 for a later page. The static ReturnCallBack
 * writes each successful response into the local database under keyFunds and keyMoney. Whether the
 * request succeeds or fails, it then calls back into updateData, which rebuilds the adapter and
 * decides whether the footer may load more. init must set both keys before the first head task
 * runs.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.YXCouponBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXCouponNewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows the fund coupon list. Network results are written to the local database under keyFunds and
 * keyMoney, and updateData always reads the list back from there.
 */
@SuppressLint("NewApi")
public class YXCouponNewActivity extends BaseActivity implements
        View.OnClickListener {
    /*binding viewid*/
    private SlidLinearLayout slidLinearLayout;
    private ListView listView;
    private YXCouponNewAdapter fundAdapter;

    /**
     * limit is the page size. nowPage counts pages and sets how many rows updateData reads, namely
     * nowPage * limit. start is the read offset and is never reassigned here, so reads always
     * begin at row 0.
     */
    private int limit = 10, start = 0, nowCount, nowPage = 1;
    private YXUserBean userBean;
    /**
     * Static, so the static ReturnCallBack can read them without an activity reference. As a
     * result they are shared by every instance of this activity, and each init overwrites them.
     */
    private static String keyFunds, keyMoney;
    /**
     * Starts empty for the adapter. updateData replaces the reference with each database read, and
     * onStartFootTask counts it to work out the next page.
     */
    private List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
    private UserDbManager userDbManager;
    /*对象使用*/
    private ReturnCallBack callBack = null;
    private UserInterface userInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng = false;
        /*layout*/
        setContentView(R.layout.yx_activity_equipment);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the field is refreshed; callBack keeps the bean it was given in init. The request
        // listeners read this field, so later requests use the refreshed user id.
        userBean = userDbManager.queryLoginBean();
    }

    @Override
    public void findViews() {
        slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
        listView = (ListView) findViewById(R.id.slidViewId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTitle(finishBaseActivity, this, this, null, null, "奖励说明", "我的基金", null);
        /*javabeans*/
        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(YXCouponNewActivity.this);
        /*userinfo*/
        userBean = userDbManager.queryLoginBean();
        /*returncall*/
        callBack = new ReturnCallBack(YXCouponNewActivity.this, userBean, slidLinearLayout);
        /*adapters*/
        fundAdapter = new YXCouponNewAdapter(YXCouponNewActivity.this, listView, slidLinearLayout);
        // The adapter is first bound to the empty list and only shows rows once updateData hands
        // it the database result.
        fundAdapter.setData(listBeans);
        // Both keys must be set before startHeadTask, because the callback skips saving while
        // keyFunds is empty. The "A" suffix keeps the totals key apart from the page-list key.
        keyFunds = UserInterface.getInterfaceKey(175, userBean.getUserId());
        keyMoney = UserInterface.getInterfaceKey(175, userBean.getUserId() + "A");
        listView.setAdapter(fundAdapter);
        /*listview*/
        slidLinearLayout.setFootSwitch(true);
        slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {

            @Override
            public void onStartHeadTask(Object... objects) {
                // A head pull always restarts at page 1, so after it ends updateData reads only
                // the first limit rows.
                nowPage = 1;
                // 初始化
                BasePostBean postBean = new BasePostBean();
                postBean.setPageSize(limit);
                postBean.setPagePos(nowPage);
                postBean.setUserId(userBean.getUserId());
                userInterface.requestHttp(YXCouponNewActivity.this, callBack, 175, postBean);
            }

            @Override
            public void onStartFootTask(Object... objects) {
                // Next page comes from the rows already loaded: 20 rows with limit 10 gives 20 /
                // 10 = 2, so page 3 is requested. With 25 rows the division also gives 2. In that
                // case the earlier updateData (allNum 30, 25 < 30) has already switched the footer
                // off.
                nowCount = listBeans.size();
                nowPage = nowCount / limit;
                nowPage++;
                // 初始化
                BasePostBean postBean = new BasePostBean();
                postBean.setPageSize(limit);
                postBean.setPagePos(nowPage);
                postBean.setUserId(userBean.getUserId());
                // Type 176 tells the callback to append to the stored list instead of clearing it
                // first.
                userInterface.requestHttp(YXCouponNewActivity.this, callBack, 176, postBean);
            }

        });
        slidLinearLayout.startHeadTask();
        // Fills the list from whatever the database already holds under the two keys; the callback
        // calls updateData again when the request ends.
        updateData();
    }

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        userBean = userDbManager.queryLoginBean();
        /*查询总资产*/
        String mainInfo = userDbManager.querySimpleData(keyMoney);
        YXCouponBean mainBean = new YXCouponBean();
        mainBean = (YXCouponBean) mainBean.gsonToBean(mainInfo);
        fundAdapter.setMoney(mainBean);
        /*itemsinfo*/
        int allNum = nowPage * limit;
        listBeans = userDbManager.queryPageDatas(start, allNum, "yx_search",
                YXCouponBean.class, keyFunds, null);
        fundAdapter.setData(listBeans);
        if (listBeans.size() < allNum) {
            slidLinearLayout.setFootSwitch(false);
        } else {
            slidLinearLayout.setFootSwitch(true);
        }
    }

    @Override
    public void setActions() {
    }

    @Override
    public void onClick(View v) {
        userBean = userDbManager.queryLoginBean();
        Intent intent = null;
        switch (v.getId()) {
            case R.id.titleRightOut:
                intent = new Intent();
                intent.setClass(YXCouponNewActivity.this,
                        WebNormalActivity.class);
                // Opens the reward explanation page in WebNormalActivity, passing its address in
                // the INTENT_DATA extra.
                intent.putExtra("INTENT_DATA", "https://www.fund-info.example/medical/yxyxH5/Pages/AppCommon/myFundIntroductions.html?type=0");
                startActivity(intent);
                break;
        }
    }

    /**
     * Static nested class, so it holds no implicit activity reference. userDbManager and
     * baseActivity here are fields TokenCallBack provides, since the activity's instance fields
     * are out of reach from a static class.
     */
    private static class ReturnCallBack extends TokenCallBack {
        private NormalDbManager normalDbManager;
        private ISlideView slideView;

        @SuppressWarnings("static-access")
        public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
            super(context, userBean);
            this.slideView = slideView;
            normalDbManager = NormalDbManager.instance(context);
            progressTypes.add(146);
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
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBeanR,
                                 Object dat, int type) {
            switch (type) {
                case 175:
                    // Saves only when the key is set, a payload came back and the execute result
                    // is 1; otherwise the stored list is left as it was.
                    if (!TextUtils.isEmpty(keyFunds) && dat != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) dat;
                        String str = jsonObject.toString();
                        Type typeDate = new TypeToken<ArrayList<YXCouponBean>>() {
                        }.getType();
                        ResponsePagesData pagesData = new ResponsePagesData();
                        pagesData.gsonToBean(str);
                        pagesData.initItems(jsonObject, "fundList", typeDate);
                        // A refresh deletes every stored page under keyFunds before saving, so
                        // page 1 replaces the list instead of being added to it.
                        userDbManager.deleteAllPageDatas("yx_search", keyFunds);
                        userDbManager.savePageDatas(pagesData, "yx_search", keyFunds);
                        userDbManager.saveSimpleData(keyMoney, str);
                    }
                    break;
                case 176:
                    if (!TextUtils.isEmpty(keyFunds) && dat != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) dat;
                        String str = jsonObject.toString();
                        Type typeDate = new TypeToken<ArrayList<YXCouponBean>>() {
                        }.getType();
                        ResponsePagesData pagesData = new ResponsePagesData();
                        pagesData.gsonToBean(str);
                        pagesData.initItems(jsonObject, "fundList", typeDate);
                        // Unlike case 175 there is no delete, so this page's items are added to
                        // those already stored. The totals under keyMoney are still overwritten
                        // with this latest response.
                        userDbManager.savePageDatas(pagesData, "yx_search", keyFunds);
                        userDbManager.saveSimpleData(keyMoney, str);
                    }
                    break;
            }

        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {
            super.onFailure(StatusCode, errorMsg, type);
            switch (type) {
                case 175:
                case 176:
                    // On failure the activity still redraws from the database, so cached rows stay
                    // visible and the footer state is recomputed.
                    baseActivity.updateData();
                    break;
            }
            // 完成状态
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object dat,
                                  String error, int type, String requestData) {
            switch (type) {
                case 175:
                case 176:
                    // Unlike onFailure, a final result only redraws when the payload is present
                    // and the execute result is 1.
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        baseActivity.updateData();
                    }
                    break;
            }
            // 完成状态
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
