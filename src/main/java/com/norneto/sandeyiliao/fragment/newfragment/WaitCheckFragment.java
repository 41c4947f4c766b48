/*
 * Lists the current user's orders of type "1" in a paged RecyclerView with pull-to-refresh and
 * load-more. onResume and onRefreshBegin both empty the shared list and reset to page 1 before
 * calling loadData, while onLoadMoreBegin advances pagePos first. Each successful response appends
 * its page to the list, hands the whole list to the adapter and recomputes hasMore from the page
 * size. refreshTask closes the pull indicator; it is posted when a response is handled and also
 * after a fixed 1.5 s delay. initUI must have created the adapter before onResume, which uses it.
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
import com.norneto.sandeyiliao.adapter.WaitCheckRVAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitCheckFragment extends BaseFragment implements View.OnClickListener {

    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView rv_goodslist;
    private LinearLayoutManager linearLayoutManager;
    private WaitCheckRVAdapter waitCheckRVAdapter;
    /**
     * One-based page number sent to the server. It is incremented before a load-more request and
     * stepped back when that request fails.
     */
    private int pagePos = 1;
    /**
     * Sent with every request and compared with the returned count to decide hasMore.
     */
    private int pageSize = 10;
    private Handler handler = new Handler();
    /**
     * Ends the refresh or load-more animation. The null check covers a run before initUI has bound
     * the layout.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };
    private boolean hasMore = true;
    /**
     * Every page loaded since the last reset, in arrival order. The adapter is given this same
     * list object.
     */
    private List<MyOrderBean.OrderListBean> list = new ArrayList<>();
    private View emptyView;
    private ImageView iv_looklook;

    @Override
    public void onResume() {
        // Emptying the list and notifying first clears the screen, so the reload on each resume
        // starts from page 1 instead of appending to old pages.
        list.clear();
        waitCheckRVAdapter.notifyDataSetChanged();
        hasMore = true;
        pagePos = 1;
        loadData();
        super.onResume();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_waitcheck;
    }

    @Override
    protected void initUI(View rootView) {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) mRootView.findViewById(R.id.ptrClassicFrameLayout);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            // Both checks defer to the library's default handling.
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // After a short page no request is made: the toast shows and the indicator closes
                // at once.
                if (hasMore) {
                    pagePos++;
                    loadData();
                } else {
                    ToastUtil.show("没有更多了哦~");
                    handler.post(refreshTask);
                }
                // Posted on both paths, so the indicator closes after 1.5 s even when no handler
                // posts refreshTask, as in onFailed.
                handler.postDelayed(refreshTask, 1500);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                list.clear();
                waitCheckRVAdapter.notifyDataSetChanged();
                hasMore = true;
                pagePos = 1;
                loadData();
                handler.postDelayed(refreshTask, 1500);
            }
        });
        rv_goodslist = (RecyclerView) mRootView.findViewById(R.id.rv_goodslist);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // The adapter is created with null data; the rows arrive later through setNewData.
        waitCheckRVAdapter = new WaitCheckRVAdapter(R.layout.rv_item_waitcheck, null, getActivity());
        rv_goodslist.setLayoutManager(linearLayoutManager);
        rv_goodslist.setAdapter(waitCheckRVAdapter);
        // Inflated without a parent and set as the adapter's empty view. Its iv_looklook image is
        // the one initListener wires to onClick.
        emptyView = View.inflate(getActivity(), R.layout.order_empty_view, null);
        iv_looklook = (ImageView) emptyView.findViewById(R.id.iv_looklook);
        waitCheckRVAdapter.setEmptyView(emptyView);
    }

    @Override
    public void initListener(View rootView) {
        iv_looklook.setOnClickListener(this);
    }

    @Override
    public void initData(View rootView) {

    }

    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("orderType", "1");
            // Paging values go out as strings; for example, the second page becomes pagePos "2"
            // and pageSize "10".
            jsonObject.put("pagePos", "" + pagePos);
            jsonObject.put("pageSize", "" + pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().queryOrderList(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {
                // Undoes the increment from onLoadMoreBegin, so the next load-more asks for the
                // same page again. For example, a failed request for page 3 sets pagePos back to
                // 2, and the next pull asks for 3 again. Page 1 is never decremented.
                if (pagePos > 1) pagePos--;
            }

            @Override
            public void onNext2(String msg) {
                MyOrderBean myOrderBean = GsonUtil.GsonToBean(msg, MyOrderBean.class);
                // A page shorter than pageSize marks the end: 10 rows keep hasMore true, 7 set it
                // false. A full final page leaves hasMore true, so one more request runs and
                // returns fewer rows before it turns false.
                if (myOrderBean.orderList.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                list.addAll(myOrderBean.orderList);
                // The whole accumulated list is passed each time, not only the new page.
                waitCheckRVAdapter.setNewData(list);
                handler.post(refreshTask);
            }

            @Override
            public void onFailed2(String msg) {
                if (pagePos > 1) pagePos--;
                handler.post(refreshTask);
                try {
                    JSONObject jsonObject1 = new JSONObject(msg);
                    String executeMessage = jsonObject1.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, getActivity()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_looklook:
                // The cast requires the host activity to be MyOrderActivity. Tapping the empty
                // view's image calls toLookLook on it.
                MyOrderActivity parentActivity = (MyOrderActivity) getActivity();
                parentActivity.toLookLook();
                break;
        }
    }
}
