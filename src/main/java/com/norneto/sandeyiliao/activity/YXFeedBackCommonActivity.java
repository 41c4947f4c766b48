/*
 * Shows a list of common questions that is cached locally and refreshed from the server. onCreate
 * runs findViews, init and setActions in that order. init builds the network callback and shows
 * whatever list is already cached. setActions then starts a header refresh that requests interface
 * 173. On success, ReturnCallBack replaces the cached JSON under the static key questionType, and
 * onFinalResult calls updateData so getData parses the cache again into the adapter.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.LogActs;
import com.wp.common.database.beans.YXPavilion;
import com.wp.common.database.beans.YXQuestionBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfContact;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXFeedbackCommonAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类名：YXFeedBackCommonActivity <br>
 * 功 能：常见问题 <br>
 */
public class YXFeedBackCommonActivity extends BaseActivity implements
        View.OnClickListener {
    private NormalDbManager normalDbManager;
    private UserDbManager userDbManager;
    private SlidLinearLayout slidLinearLayout;
    private UserInterface userInterface;
    private YXUserBean userBean;
    private ReturnCallBack callBack = null;
    /**
     * Static so the static nested ReturnCallBack can read it. It is the cache key built from
     * interface 173 with a null user id, so the cached list does not depend on who is logged in.
     */
    private static String questionType;
    /**
     * Replaced wholesale by each getData call and never appended to.
     */
    private List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();

    private ListView listView;
    private YXFeedbackCommonAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_feedbackcommon);
        findViews();
        // init must come before setActions, because setActions starts the header task at once and
        // that task uses userBean, userInterface and callBack.
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the login so the next header request sends the current user id. The callback
        // keeps the bean it was given in init.
        userBean = userDbManager.queryLoginBean();
    }

    /**
     * 查找View
     */
    @Override
    @SuppressLint("InflateParams")
    public void findViews() {
        slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
        listView = (ListView) findViewById(R.id.listView);
    }

    /**
     * 业务操作
     *
     * @param savedInstanceState
     */
    @Override
    public void init(Bundle savedInstanceState) {
        getIntent();
        userInterface = new UserInterface();
        normalDbManager = NormalDbManager.instance(this);
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        // The callback gets the slide layout so it can close the header and footer when requests
        // end.
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);

        questionType = UserInterface.getInterfaceKey(173, null);
        adapter = new YXFeedbackCommonAdapter(this, listView);
        listView.setAdapter(adapter);

        // Only a pull on the header triggers a network refresh; the footer is switched off because
        // the whole list comes in one page.
        slidLinearLayout.setHeadSwitch(true);
        slidLinearLayout.setFootSwitch(false);
        // Shows the cached list straight away, before any network reply arrives.
        updateData();
    }

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Reads the raw JSON array that onBackResult stored under the shared key.
        String localData = normalDbManager.querySimpleData(questionType);
        Type type = new TypeToken<ArrayList<YXQuestionBean>>() {
        }.getType();
        LogActs.a("localData-->" + localData);
        // Converts the cached JSON into YXQuestionBean objects using the generic list type
        // captured by the TypeToken above.
        listBeans = YXPavilion.gsonToBeans(type, localData, null);
        LogActs.d("getData-->" + listBeans.size());
        adapter.setData(listBeans);
    }

    @Override
    public void setActions() {
        slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
            @Override
            public void onStartHeadTask(Object... objects) {
                // 开始头部加载任务
                BasePostBean postBean = new BasePostBean();
                postBean.setUserId(userBean.getUserId());
                // Page size 1000 at page 1 fetches the whole list in a single request, so no
                // further pages are ever asked for.
                postBean.setPageSize(1000);
                postBean.setPagePos(1);
                userInterface.requestHttp(YXFeedBackCommonActivity.this,
                        callBack, 173,
                        postBean);
            }

            @Override
            public void onStartFootTask(Object... objects) {
                // 开始底部加载任务
                slidLinearLayout.clearFooter();
            }
        });
        // Fires the first refresh as soon as the listener is registered.
        slidLinearLayout.startHeadTask();
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleRightOut:
                // 联系客服
                ManagerOfContact.contact(this, null);
                break;
        }
    }

    /**
     * 类功能：自定义请求回掉 <br>
     */
    private static class ReturnCallBack extends TokenCallBack {
        private ISlideView slideView;
        private NormalDbManager normalDbManager;

        /**
         * 构造method
         *
         * @param context
         */
        public ReturnCallBack(BaseActivity context, YXUserBean userBean,
                              ISlideView slideView) {
            super(context, userBean);
            this.slideView = slideView;
            normalDbManager = NormalDbManager.instance(context);
        }

        @Override
        public void onStart(int type) {
            super.onStart(type);
        }

        @Override
        public void onRestart(final int type) {
        }

        @Override
        public void onLoading(long count, long current, final int type) {
        }

        @Override
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBean,
                                 Object dat, final int type) {
            switch (type) {
                case 173:
                    if (dat != null
                            && 1 == baseNetBean
                            .getExecuteResult()) {
                        // For type 173, dat is handled as the response JSON object.
                        JSONObject jsonObject = (JSONObject) dat;
                        String resultDat = BaseResponseBean.jsonGetString(
                                jsonObject, "commonProblemList");
                        // Deleting before saving leaves exactly one cached entry under the key,
                        // replaced on every successful refresh.
                        normalDbManager.deleteSimpleData(questionType);
                        normalDbManager.saveSimpleData(questionType, resultDat);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {
            super.onFailure(StatusCode, errorMsg, type);
            // The slide indicators are cleared only once the inherited requestNum is zero or
            // below. It is reset to 0 so it cannot stay negative.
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
                                  String error, final int type, String requestData) {
            switch (type) {
                case 173:
                    if (dat != null
                            && 1 == baseNetBean
                            .getExecuteResult()) {
                        // Re-parses the local cache, which onBackResult refreshes under the same
                        // success test, and redraws the list.
                        baseActivity.updateData();
                    } else {
                        // On failure the server's execute message is shown instead.
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
                default:
                    break;
            }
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
