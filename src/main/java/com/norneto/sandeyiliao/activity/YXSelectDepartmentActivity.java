/*
 * A department picker that shows a grid filled from a locally cached list and refreshes that cache
 * from the server. init shows whatever is already cached, and setActions starts a pull-to-refresh
 * head task that sends request 108 with parentId "1". The static ReturnCallBack stores the
 * response's pavilionsList JSON under keyPavilions, and onFinalResult then calls updateData on the
 * activity, which parses the cache again into the adapter. The title's right button returns the
 * adapter's selection as INTENT_DATA1 with result code 10.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.YXPavilion;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXDepartmentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YXSelectDepartmentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static so the static ReturnCallBack can use the same cache key. It is assigned in init,
     * before any request is sent.
     */
    private static String keyPavilions;

    private YXUserBean userBean;

    /**
     * Starts empty so the adapter has a list before the cache is read; updateData replaces the
     * instance.
     */
    private List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();

    // view
    private GridView gridView;
    private SlidLinearLayout slidView;

    private YXDepartmentAdapter pavilionsAdapter;


    // tool
    private UserInterface userInterface;
    private UserDbManager userDbManager;
    private NormalDbManager normalDbManager;

    //////////////////////////////////////////////////////////////////////////////
    //								request callback start
    //////////////////////////////////////////////////////////////////////////////
    private ReturnCallBack callBack = null;


    //////////////////////////////////////////////////////////////////////////////
    //								request callback end
    //////////////////////////////////////////////////////////////////////////////


    //////////////////////////////////////////////////////////////////////////////
    //								activity life start
    //////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_grid);
        findViews();
        init(savedInstanceState);
        setActions();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }
    //////////////////////////////////////////////////////////////////////////////
    //								activity life end
    //////////////////////////////////////////////////////////////////////////////


    //////////////////////////////////////////////////////////////////////////////
    //								inside cycle start
    //////////////////////////////////////////////////////////////////////////////
    @Override
    public void findViews() {
        slidView = (SlidLinearLayout) findViewById(R.id.slidViewId);
        gridView = (GridView) findViewById(R.id.gridView);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, this, null, "选定", "选择科室");

        // Built from request type 108 and "1", the same type and parentId the head task sends, so
        // the cache entry and the request refer to the same list.
        keyPavilions = UserInterface.getInterfaceKey(108, "1");


        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        normalDbManager = NormalDbManager.instance(this);

        this.userBean = userDbManager.queryLoginBean();
        // Needs slidView, so findViews must run first; the callback clears that view's indicators
        // when requests end.
        callBack = new ReturnCallBack(this, userBean, slidView);

        this.pavilionsAdapter = new YXDepartmentAdapter(this, gridView);
        this.pavilionsAdapter.setData(this.listBeans);
        gridView.setAdapter(pavilionsAdapter);


        // Fills the grid from the cache at once, before the network request started in setActions
        // returns.
        updateData();

    }

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);

        // load the cached department list
        String localData = normalDbManager.querySimpleData(keyPavilions);
        // Parses the cached JSON into YXPavilion beans and hands the new list to the adapter, so
        // the grid shows whatever the cache holds when this runs.
        this.listBeans = YXPavilion.gsonToBeans(new TypeToken<ArrayList<YXPavilion>>() {
        }.getType(), localData, null);
        this.pavilionsAdapter.setData(this.listBeans);


    }

    @Override
    public void setActions() {
        // Only the head task sends a request; the foot task is empty, so the list has no paging.
        slidView.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {

            @Override
            public void onStartHeadTask(Object... objects) {
                BasePostBean postBean = new BasePostBean();
                postBean.setParentId("1");
                userInterface.requestHttp(YXSelectDepartmentActivity.this, callBack, 108, postBean);
            }

            @Override
            public void onStartFootTask(Object... objects) {
            }
        });

        // Starts a refresh as soon as the screen opens, so the cache is updated on every visit.
        slidView.startHeadTask();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleRightOut:
                Intent data = new Intent();
                // Returns whatever the adapter reports as selected. The caller is expected to
                // check result code 10 in onActivityResult.
                data.putExtra("INTENT_DATA1", pavilionsAdapter.getSelected());
                setResult(10, data);
                finish();
                break;
        }

    }

    /**
     * A static nested class holds no hidden reference to the activity; it reaches the activity
     * only through the inherited baseActivity.
     */
    private static class ReturnCallBack extends TokenCallBack {

        private NormalDbManager normalDbManager;

        private ISlideView slideView;

        public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
            super(context, userBean);
            this.slideView = slideView;
            this.normalDbManager = NormalDbManager.instance(context);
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
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBeanR, Object dat, int type) {
            switch (type) {
                case 108:
                    // Skips caching when there is no payload or the execute result is not 1, so an
                    // error response does not overwrite the saved list.
                    if (null == dat || 1 != baseNetBean.getExecuteResult()) {
                        break;
                    }
                    // cache the department list for updateData
                    String resultDat = BaseResponseBean.jsonGetString((JSONObject) dat, "pavilionsList");
                    normalDbManager.saveSimpleData(keyPavilions, resultDat);
                    break;
            }
        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {
            super.onFailure(StatusCode, errorMsg, type);
            // requestNum is an inherited count of open requests. Once none remain it is clamped to
            // 0 and both indicators are hidden, so a failed request does not leave the spinner
            // running.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error, int type, String requestData) {
            switch (type) {
                case 108:
                    if (null == dat || 1 != baseNetBean.getExecuteResult()) {
                        // Shows the server's message when the request returned no data or a result
                        // other than 1.
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                        break;
                    }
                    // Reloads the grid from the cache that onBackResult filled under keyPavilions.
                    baseActivity.updateData();
                    break;
            }

            // Same reset as in onFailure: the indicators are hidden only after the last open
            // request has finished.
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
