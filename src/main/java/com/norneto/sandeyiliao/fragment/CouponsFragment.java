/*
 * Shows a paged coupon list for one coupon type in a pull-to-refresh list, with a local database
 * as the only source the adapter reads from. A head pull sends request type 117 and a foot pull
 * sends 118 through UserInterface. The nested callback writes each returned page into the
 * database, replacing the stored pages for the type on 117 and appending on 118, and then asks the
 * fragment to reload. updateData reads back nowPage × limit rows for the current type, hands them
 * to the adapter and switches the footer on or off depending on whether a full set came back.
 */
package com.norneto.sandeyiliao.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.LogActs;
import com.wp.common.database.beans.YXCouponBean;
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
import com.norneto.sandeyiliao.activity.YXCouponsActivity;
import com.norneto.sandeyiliao.adapter.YXCouponAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class CouponsFragment extends BaseFragment {
    private SlidListView slidListView;
    private ArrayList<BaseResponseBean> listBeans = new ArrayList<>();
    /**
     * Page size sent with each request and used to work out how many cached rows to read; onCreate
     * raises it to 100 when the activity passes a non-empty selection.
     */
    private int limit = 20;
    private int start = 0;
    /**
     * Page number, starting at 1, of the last request; updateData reads nowPage × limit rows, so
     * it also sets how much of the cache is shown.
     */
    private int nowPage = 1;
    private int nowCount;
    private UserDbManager userDbManager;
    /**
     * Coupon type sent with every request and used as the database key for stored pages; it
     * defaults to "1" and setTypeTab replaces it.
     */
    private String keyUpdate = "1";
    private YXUserBean userBean;
    private ISlideView.OnStartTaskListener onStartTaskListener = new ISlideView.OnStartTaskListener() {
        @Override
        public void onStartHeadTask(Object... objects) {
            // A head refresh always starts again at page 1, so the following updateData shows only
            // the first limit rows.
            nowPage = 1;
            // The callback keeps its own copy of the type, so it is set again before each request
            // in case setTypeTab changed it.
            callBack.setKeyUpdate(keyUpdate);
            BasePostBean postBean = new BasePostBean();
            postBean.setUserId(userBean.getUserId());
            postBean.setType(keyUpdate);
            postBean.setPagePos(nowPage);
            postBean.setPageSize(limit);
            userInterface.requestHttp(activity, callBack, 117, postBean);
        }

        @Override
        public void onStartFootTask(Object... objects) {
            // The next page comes from the rows already held: with limit 20 and 40 rows, 40 / 20 =
            // 2, so page 3 is requested; integer division also gives page 3 for a partial set such
            // as 45 rows.
            nowCount = listBeans.size();
            nowPage = nowCount / limit;
            nowPage++;
            callBack.setKeyUpdate(keyUpdate);
            BasePostBean postBean = new BasePostBean();
            postBean.setUserId(userBean.getUserId());
            postBean.setType(keyUpdate);
            postBean.setPagePos(nowPage);
            postBean.setPageSize(limit);
            userInterface.requestHttp(activity, callBack, 118, postBean);
        }
    };
    private YXCouponAdapter adapter;
    private UserInterface userInterface;
    private ReturnCallBack callBack = null;
    private YXCouponsActivity activity;
    /**
     * Database key for the stored count, built in onCreate by UserInterface.getInterfaceKey for
     * request type 117; it is static so the static nested callback can reach it.
     */
    private static String keyCount;

    public interface OrderType {
        String all = "0";//全部
        String door = "1";
        String fix = "2";
        String apprise = "3";
        String pay = "4";
    }

    /**
     * Only stores the type; the next head or foot task passes it to the callback and the request,
     * and updateData reads rows under it.
     */
    public void setTypeTab(String type) {
        keyUpdate = type;
    }

    public void setData() {
        adapter.setRestult();
    }

    /**
     * Does nothing until onCreateView has set slidListView.
     */
    public void freshData() {
        if (slidListView != null) {
            slidListView.startHeadTask();
        }
    }

    @Override
    public void updateData() {
        // Example: after page 2 with limit 20, up to 40 rows are read, starting at offset start,
        // which stays 0.
        int allNum = nowPage * limit;
        LogActs.d("allNum-->" + allNum);
        listBeans = userDbManager.queryPageDatas(start, allNum, "yx_coupons", YXCouponBean.class, keyUpdate, null);
        LogActs.d("listBeans-->" + listBeans.size());
        adapter.setData(listBeans);
        // Fewer rows than requested means the cache is used up, so foot loading is turned off; an
        // exact multiple leaves it on, so one more foot pull may return an empty page.
        if (listBeans.size() < allNum) {
            slidListView.setFootSwitch(false);
        } else {
            slidListView.setFootSwitch(true);
        }
        activity.showTop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast to YXCouponsActivity, so this fragment can only be attached to that
        // activity.
        activity = (YXCouponsActivity) getActivity();
        keyCount = UserInterface.getInterfaceKey(117, "count");
        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(activity);
        // The logged-in user is read once here and supplies the user id for every request.
        userBean = userDbManager.queryLoginBean();
        // The callback starts with no slide view; onCreateView attaches the list once it exists.
        callBack = new ReturnCallBack(activity, this, userBean, null);
        callBack.setKeyUpdate(keyUpdate);
        adapter = new YXCouponAdapter(activity, this);
        ArrayList<String> list = activity.getSelectedList();
        if (list != null && list.size() > 0) {
            limit = 100;
        }
        adapter.setSelectedList(list);
        adapter.setData(listBeans);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root element are not
        // applied.
        View root = inflater.inflate(R.layout.yx_fragment_coupons, null);
        slidListView = (SlidListView) root.findViewById(R.id.slidListView);
        slidListView.setAdapter(adapter);
        callBack.setSlideView(slidListView);
        // Fills the list from the cache before the network refresh started below returns.
        updateData();

        slidListView.setOnStartTaskListener(onStartTaskListener);
        // Starting the head task calls onStartHeadTask, which sends the 117 request.
        slidListView.startHeadTask();
        System.out.println("keyUpdatet-->" + keyUpdate);
        adapter.setRoot(root);
        adapter.setData(listBeans);
        return root;
    }

    /**
     * Static nested callback that holds the fragment, list view, database manager and type itself
     * rather than referring to the outer instance.
     */
    private static class ReturnCallBack extends TokenCallBack {
        private ISlideView slideView;
        private BaseFragment baseFragment;
        private UserDbManager userDbManager;
        private String keyUpdate;

        public ReturnCallBack(BaseActivity context, BaseFragment baseFragment, YXUserBean userBean, ISlideView slideView) {
            super(context, userBean);
            setSlideView(slideView);
            this.baseFragment = baseFragment;
            userDbManager = UserDbManager.instance(context);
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
                case 117:
                    // Only a non-null payload with execute result 1 is stored; any other outcome
                    // is reported to the user in onFinalResult.
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) dat;
                        Type typeDate = new TypeToken<ArrayList<YXCouponBean>>() {
                        }.getType();
                        ResponsePagesData pagesData = new ResponsePagesData();
                        pagesData.gsonToBean(jsonObject.toString());
                        pagesData.initItems(jsonObject, "couponsList", typeDate);
                        // A fresh first page replaces every stored page of this type, so cached
                        // rows beyond page 1 are dropped.
                        userDbManager.deleteAllPageDatas("yx_coupons", keyUpdate);
                        userDbManager.savePageDatas(pagesData, "yx_coupons", keyUpdate);
                        // The countList value is stored as a single string under keyCount,
                        // replacing the previous value.
                        String resultDat = BaseResponseBean.jsonGetString(jsonObject, "countList");
                        userDbManager.deleteSimpleData(keyCount);
                        userDbManager.saveSimpleData(keyCount, resultDat);
                    }
                    break;
                case 118:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) dat;
                        Type typeDate = new TypeToken<ArrayList<YXCouponBean>>() {
                        }.getType();
                        ResponsePagesData pagesData = new ResponsePagesData();
                        pagesData.gsonToBean(jsonObject.toString());
                        pagesData.initItems(jsonObject, "couponsList", typeDate);
                        // Later pages are appended without clearing, so the cache grows by one
                        // page for each foot load.
                        userDbManager.savePageDatas(pagesData, "yx_coupons", keyUpdate);
                    }
                    break;
            }

        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {
            super.onFailure(StatusCode, errorMsg, type);
            // requestNum comes from TokenCallBack; header and footer are cleared only once no
            // requests remain, and a negative count is reset to 0.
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
                case 117:
                case 118:
                    // On failure the response's execute message is shown; on success updateData
                    // rereads the cache and refreshes the adapter and footer.
                    if (dat == null || 1 != baseNetBean.getExecuteResult()) {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    } else {
                        baseFragment.updateData();
                    }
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

        public void setSlideView(ISlideView slideView) {
            this.slideView = slideView;
        }

        public void setKeyUpdate(String keyUpdate) {
            this.keyUpdate = keyUpdate;
        }
    }

    @Override
    public SlidListView getSlidListView() {
        return slidListView;
    }

    public void setSlidListView(SlidListView slidListView) {
        this.slidListView = slidListView;
    }
}
