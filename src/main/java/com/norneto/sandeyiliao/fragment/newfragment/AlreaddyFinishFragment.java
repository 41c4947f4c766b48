/*
 * Fetches orders through queryOrderList in batches of 5 and shows them through
 * AlreadyFinishRVAdapter. loadData captures the list that is in place when the request is made. A
 * later pull-down replaces that list, so the reference check drops any reply or rollback that
 * belongs to an earlier list. hasMore, set from each reply's size, gates pull-up. The pull
 * indicator is closed only by the 1.5 s delayed refreshTask and never by a reply.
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
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.MyOrderActivity;
import com.norneto.sandeyiliao.adapter.AlreadyFinishRVAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of completed orders (orderType "8"). Data loads once in initData. Pull down reloads
 * page 1 and pull up appends the next page.
 */
public class AlreaddyFinishFragment extends BaseFragment implements View.OnClickListener {

    private int pagePos = 1;
    /**
     * Five orders per request. This is also the hasMore threshold: a reply of 4 ends paging, while
     * a reply of 5 allows another pull-up.
     */
    private int pageSize = 5;
    private RecyclerView rv_goodslist;
    private LinearLayoutManager linearLayoutManager;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private Handler handler = new Handler();
    /**
     * Finishes the pull animation. The null check covers a run before ptrClassicFrameLayout is
     * assigned in initUI.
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
     * Cleared only by a short reply. A pull-down sets it back to true.
     */
    private boolean hasMore = true;
    private List<MyOrderBean.OrderListBean> list = new ArrayList<>();
    private AlreadyFinishRVAdapter alreadyFinishRVAdapter;
    private ImageView iv_looklook;
    private View emptyView;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_alreadyfinish;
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
                // With hasMore false, nothing is requested and no message is shown; only the
                // delayed post below closes the footer.
                if (hasMore) {
                    pagePos++;
                    loadData();
                }
                // No callback in loadData posts refreshTask, so this delayed post and the one in
                // onRefreshBegin are what end the indicator.
                handler.postDelayed(refreshTask, 1500);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Replacing the list instead of clearing it makes pages != list in the callbacks
                // of requests started before this refresh.
                list = new ArrayList<>();
                hasMore = true;
                pagePos = 1;
                loadData();

                handler.postDelayed(refreshTask, 1500);
            }
        });
        rv_goodslist = (RecyclerView) mRootView.findViewById(R.id.rv_goodslist);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Created with null data. setNewData in onNext2 supplies the list.
        alreadyFinishRVAdapter = new AlreadyFinishRVAdapter(R.layout.rv_item_alreadyfinish, null, getActivity());
        rv_goodslist.setLayoutManager(linearLayoutManager);
        rv_goodslist.setAdapter(alreadyFinishRVAdapter);


        // Given to the adapter as its empty view. Its iv_looklook is wired in initListener, which
        // needs initUI to have run first.
        emptyView = View.inflate(getActivity(), R.layout.order_empty_view, null);
        iv_looklook = (ImageView) emptyView.findViewById(R.id.iv_looklook);
        alreadyFinishRVAdapter.setEmptyView(emptyView);
    }

    @Override
    public void initData(View view) {
        // The only automatic load. After this, the list changes only when the user pulls.
        loadData();

    }

    @Override
    public void initListener(View view) {
        iv_looklook.setOnClickListener(this);
    }


    private void loadData() {
        final List<MyOrderBean.OrderListBean> pages = list; // a refresh started meanwhile has a new list
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("orderType", "8");//已完成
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
                // Undoes the pull-up increment when the request belongs to the current list, and
                // never lowers page 1. It does not check which page failed, only that pagePos is
                // above 1.
                if (pages == list && pagePos > 1) {
                    pagePos--;
                }
            }

            @Override
            public void onNext2(String s) {
                // The check is by reference. A stale reply therefore also leaves hasMore
                // untouched, so a refresh is not affected by the size of an older page.
                if (pages != list) {
                    return;
                }
                MyOrderBean myOrderBean = GsonUtil.GsonToBean(s, MyOrderBean.class);
                if (myOrderBean.orderList.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                list.addAll(myOrderBean.orderList);
                // The list of the last refresh is handed over on every load. A reply to a load
                // from before that refresh was dropped above.
                alreadyFinishRVAdapter.setNewData(list);
            }

            @Override
            public void onFailed2(String s) {
                // A server-reported failure rolls back the same way as onFailed and shows no
                // message. The indicator still waits for the delayed refreshTask.
                if (pages == list && pagePos > 1) {
                    pagePos--;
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
