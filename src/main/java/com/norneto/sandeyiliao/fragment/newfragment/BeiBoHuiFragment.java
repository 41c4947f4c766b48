/*
 * Fetches orders with orderType "7" through queryOrderList, 10 per page, and shows them through
 * BeiBoHuiRVAdapter in a pull-to-refresh list. Each resume and each pull-down start over with a
 * new list at page 1; pull-up raises pagePos and appends the next page while hasMore holds. The
 * callbacks read list and pagePos as they are when the reply arrives, not as they were when the
 * request was made. refreshTask closes the indicator after a successful reply or onFailed, and
 * also 1.5 s after each pull.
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
import com.norneto.sandeyiliao.adapter.BeiBoHuiRVAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BeiBoHuiFragment extends BaseFragment implements View.OnClickListener {


    private int pagePos = 1;
    /**
     * Ten per request. A reply shorter than this sets hasMore false.
     */
    private int pageSize = 10;
    private RecyclerView rv_goodslist;
    private LinearLayoutManager linearLayoutManager;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Created at construction, so its posts run on that thread's looper, either at once or after
     * 1500 ms.
     */
    private Handler handler = new Handler();
    /**
     * Calls refreshComplete to stop the header or footer. The null check covers a run while the
     * layout is not bound.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };
    /**
     * Read by pull-up, written by every successful reply, and set back to true by each reset.
     */
    private boolean hasMore = true;
    /**
     * Grows one page at a time. Resets swap in a new ArrayList rather than clearing this one.
     */
    private List<MyOrderBean.OrderListBean> list = new ArrayList<>();
    private BeiBoHuiRVAdapter beiBoHuiRVAdapter;
    private ImageView iv_looklook;
    private View emptyView;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_beibohui;
    }

    @Override
    protected void initUI(View view) {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) mRootView.findViewById(R.id.ptrClassicFrameLayout);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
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
                // When hasMore is false, a toast is shown and the footer closes at once. The
                // delayed post below still runs, calling refreshComplete a second time.
                if (hasMore) {
                    pagePos++;
                    loadData();
                } else {
                    ToastUtil.show("没有更多了哦~");
                    handler.post(refreshTask);
                }
                handler.postDelayed(refreshTask, 1500);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Steps run in this order, new list, hasMore, pagePos 1, then the request, so that
                // loadData sends page 1 into an empty list.
                list = new ArrayList<>();
                hasMore = true;
                pagePos = 1;
                loadData();

                handler.postDelayed(refreshTask, 1500);
            }
        });

        rv_goodslist = (RecyclerView) mRootView.findViewById(R.id.rv_goodslist);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Starts with null data. setNewData in onNext2 hands it the list.
        beiBoHuiRVAdapter = new BeiBoHuiRVAdapter(R.layout.rv_item_beibohui, null, getActivity());
        rv_goodslist.setLayoutManager(linearLayoutManager);
        rv_goodslist.setAdapter(beiBoHuiRVAdapter);


        // Inflated without a parent and set as the adapter's empty view. Its iv_looklook is wired
        // in initListener, which needs initUI to have run first.
        emptyView = View.inflate(getActivity(), R.layout.order_empty_view, null);
        iv_looklook = (ImageView) emptyView.findViewById(R.id.iv_looklook);
        beiBoHuiRVAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onResume() {
        // Every resume discards the loaded pages and fetches page 1 again.
        list = new ArrayList<>();
        hasMore = true;
        pagePos = 1;
        loadData();
        super.onResume();
    }

    @Override
    public void initData(View view) {


    }

    @Override
    public void initListener(View view) {
        iv_looklook.setOnClickListener(this);
    }


    /**
     * Sends orderType, pagePos and pageSize as strings, with the id and token from the
     * application's user bean. A JSONException is printed and the request still goes out.
     */
    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("orderType", "7");
            jsonObject.put("pagePos", "" + pagePos);
            jsonObject.put("pageSize", "" + pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().queryOrderList(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody s) {

            }

            @Override
            public void onFailed(ResponseBody s) {
                // Undoes the load-more increment. For example, pagePos 3 after a failed pull-up
                // becomes 2, so the next pull-up asks for page 3 again. Page 1 stays at 1.
                if (pagePos > 1) {
                    pagePos--;
                }
                handler.post(refreshTask);
            }

            @Override
            public void onNext2(String s) {
                MyOrderBean myOrderBean = GsonUtil.GsonToBean(s, MyOrderBean.class);
                // For example, 10 orders keep hasMore true, while 6 set it false, after which a
                // pull-up only shows the toast.
                if (myOrderBean.orderList.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                // Appends to whichever list is current when the reply arrives, then hands that
                // list to the adapter.
                list.addAll(myOrderBean.orderList);
                beiBoHuiRVAdapter.setNewData(list);
                handler.post(refreshTask);
            }

            @Override
            public void onFailed2(String s) {
                // Rolled back like onFailed, then the server's executeMessage is shown as a toast.
                // The indicator is left to the delayed refreshTask.
                if (pagePos > 1) {
                    pagePos--;
                }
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_looklook:
                // The cast requires MyOrderActivity as the host; any other host throws
                // ClassCastException.
                MyOrderActivity parentActivity = (MyOrderActivity) getActivity();
                parentActivity.toLookLook();
                break;
        }
    }
}
