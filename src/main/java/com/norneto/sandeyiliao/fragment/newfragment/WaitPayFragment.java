/*
 * Shows the user's orders of orderType "2,3,4" as a paged, pull-to-refresh list backed by
 * queryOrderList. A reload comes from onResume, a pull-down refresh or an UploadPayFinishEvent;
 * each resets to page 1 with a fresh list, while pull-up load more asks for the next page as long
 * as hasMore holds. loadData captures the list that is current when the request is sent, appends
 * the answer to it and hands the whole list to the adapter. refreshTask ends the spinner and is
 * posted on completion and after a 1500 ms delay. The fragment registers with EventBus in initUI
 * and unregisters in onDestroy.
 */
package com.norneto.sandeyiliao.fragment.newfragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.wp.common.base.fragment.BaseFragment;
import com.wp.common.networkrequest.bean.MyOrderBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.RVUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.MyOrderActivity;
import com.norneto.sandeyiliao.adapter.WaitPayRVAdapter;
import com.norneto.sandeyiliao.event.UploadPayFinishEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitPayFragment extends BaseFragment implements View.OnClickListener {
    private PtrClassicFrameLayout        ptrClassicFrameLayout;
    private RecyclerView                 rv_goodslist;
    private LinearLayoutManager          linearLayoutManager;
    private WaitPayRVAdapter             waitPayRVAdapter;
    /**
     * One-based page number sent with each request; load more raises it, and both failure
     * callbacks lower it again but never below 1.
     */
    private int                          pagePos  = 1;// 加载页码
    /**
     * A response with fewer items than this marks the last page and sets hasMore to false.
     */
    private int                          pageSize = 10;
    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that builds the
     * fragment; it is used only to post refreshTask.
     */
    private Handler                      handler  = new Handler();
    // 结束下拉刷新/加载更多
    private Runnable                     refreshTask = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };
    private boolean                      hasMore  = true;
    /**
     * Holds every page loaded since the last reset. Resets assign a new ArrayList instead of
     * clearing this one, so a list that loadData captured earlier is not affected.
     */
    private List<MyOrderBean.OrderListBean> list     = new ArrayList<>();
    private View              emptyView;
    private ImageView         iv_looklook;

    @Override
    public void onResume() {
        // Rows already shown stay on screen until the page-1 response calls setNewData with the
        // new list.
        list = new ArrayList<>();
        hasMore = true;
        pagePos = 1;
        loadData();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_waitpay;
    }

    @Override
    protected void initUI(View view) {
        // EventBus throws if the same subscriber registers twice, so a second initUI on this
        // instance must not register again.
        if(! EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        ptrClassicFrameLayout = (PtrClassicFrameLayout) mRootView
                .findViewById(R.id.ptrClassicFrameLayout);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(final PtrFrameLayout frame, final View content, final View footer) {
                return super.checkCanDoLoadMore(frame, content, footer);
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }

            // 加载更多
            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                // Example: pagePos 2 with hasMore true requests page 3. If that request fails,
                // pagePos returns to 2 and the next pull asks for page 3 again.
                if (hasMore) {
                    pagePos = pagePos + 1;// 页数++
                    loadData();
                } else {
                    ToastUtil.show("没有更多了哦~");
                    // With no more pages the spinner ends at once, and the delayed post below runs
                    // it a second time on a layout that has already finished.
                    handler.post(refreshTask);// 移除刷新
                }
                // Ends the spinner after 1.5 s even when the response is slow or fails through
                // onFailed2, which does not post refreshTask.
                handler.postDelayed(refreshTask, 1500);// 移除刷新
            }

            // 刷新
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                list = new ArrayList<>();// 清除数据
                hasMore = true;
                pagePos = 1;
                loadData();
                handler.postDelayed(refreshTask, 1500);// 移除刷新
            }
        });
        rv_goodslist = (RecyclerView) mRootView.findViewById(R.id.rv_goodslist);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // The adapter starts with null data, and setEmptyView below supplies the view it shows
        // while it has no rows.
        waitPayRVAdapter = new WaitPayRVAdapter(R.layout.rv_item_waitpay,
                null, getActivity());
        rv_goodslist.setLayoutManager(linearLayoutManager);
        rv_goodslist.setAdapter(waitPayRVAdapter);


        emptyView = View.inflate(getActivity(),R.layout.order_empty_view,null);
        iv_looklook = (ImageView) emptyView.findViewById(R.id.iv_looklook);
        waitPayRVAdapter.setEmptyView(emptyView);
    }

    @Override
    public void initListener(View view) {
        iv_looklook.setOnClickListener(this);
    }

    @Override
    public void initData(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_looklook:// 去逛逛
                // The host activity must be MyOrderActivity, or this cast throws
                // ClassCastException.
                MyOrderActivity parentActivity = (MyOrderActivity) getActivity();
                parentActivity.toLookLook();
                break;
        }
    }

    /**
     * 加载列表数据
     */
    private void loadData() {
        // A reset that runs while this request is pending replaces the field, so the response is
        // still appended to this older list and stays out of the new one.
        final List<MyOrderBean.OrderListBean> pages = list; // a reload started meanwhile has a new list
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("orderType", "2,3,4");
            // Page number and size are sent as strings.
            jsonObject.put("pagePos",""+pagePos);
            jsonObject.put("pageSize",""+pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().queryOrderList(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody o) {
            }

            @Override
            public void onFailed(ResponseBody o) {
                if (pagePos > 1) pagePos--;
                handler.post(refreshTask);
            }

            @Override
            public void onNext2(String s) {
                MyOrderBean myOrderBean = GsonUtil.GsonToBean(s,MyOrderBean.class);
                // Example: 7 items with pageSize 10 sets hasMore to false. A full last page of 10
                // leaves it true, so one more load-more request is made and its shorter answer
                // ends paging.
                if(myOrderBean.orderList.size() < pageSize ){
                    hasMore = false;
                }else {
                    hasMore = true;
                }
                // Pages accumulate in list, and the adapter is handed the whole list each time.
                // Every reset path starts a new list, so a reload answered late is not appended again.
                pages.addAll(myOrderBean.orderList);
                waitPayRVAdapter.setNewData(pages);
                handler.post(refreshTask);
            }

            @Override
            public void onFailed2(String s) {
                // Undoes this call's page increment. Any message shown comes from the response's
                // executeMessage field.
                if (pagePos > 1) pagePos--;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, getActivity()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadPayFinishEvent uploadPayFinishEvent){
        // On a finished upload this runs the same reset as pull-down refresh, on the main thread.
        if(uploadPayFinishEvent != null){
            list = new ArrayList<>();
            hasMore = true;
            pagePos = 1;
            loadData();
            handler.postDelayed(refreshTask, 1500);// 移除刷新
        }
    }
}
