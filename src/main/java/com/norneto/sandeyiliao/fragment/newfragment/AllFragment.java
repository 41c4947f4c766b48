/*
 * Fetches the user's orders through queryOrderList with no orderType, 10 per page, and shows them
 * in a pull-to-refresh RecyclerView. Each pull-down, each onResume and each UploadPayFinishEvent
 * swaps in a new list, resets pagePos to 1 and calls loadData; pull-up raises pagePos and appends
 * the next page. loadData captures the list and page it was called with, so a reply adds to that
 * list and a failed load-more can roll pagePos back only while it is still current. refreshTask
 * ends the pull indicator; it is posted after a successful reply and again 1.5 s after each pull.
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
import com.norneto.sandeyiliao.adapter.MyOrderAllRVAdapter;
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

public class AllFragment extends BaseFragment implements View.OnClickListener {


    /**
     * 1-based page that loadData sends. Resets set it to 1, onLoadMoreBegin raises it, and a
     * failed load-more can lower it again.
     */
    private int pagePos = 1;
    private int pageSize = 10;
    private RecyclerView rv_goodslist;
    private LinearLayoutManager linearLayoutManager;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Created when the fragment is constructed, so refreshTask runs on that thread's looper,
     * whether it is posted at once or after 1500 ms.
     */
    private Handler handler = new Handler();
    /**
     * Ends the header or footer animation. The null check covers a run while the layout is not
     * bound.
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
     * Set false once a reply holds fewer than pageSize orders. Pull-up reads it to decide whether
     * to request another page.
     */
    private boolean hasMore = true;
    /**
     * Orders collected since the last reset. Resets replace it with a new list instead of clearing
     * it, so loadData can tell by reference whether a reset happened while its request was in
     * flight.
     */
    private List<MyOrderBean.OrderListBean> list = new ArrayList<>();
    private MyOrderAllRVAdapter myOrderAllRVAdapter;
    private ImageView iv_looklook;
    private View emptyView;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_all;
    }

    @Override
    protected void initUI(View view) {
        // Guarded because greenrobot EventBus throws when the same subscriber is registered twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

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
                // With no more pages, pagePos stays put and refreshTask runs at once. The delayed
                // post below runs in both branches, so in this case refreshComplete is called
                // twice.
                if (hasMore) {
                    pagePos++;
                    loadData();
                } else {
                    ToastUtil.show("没有更多了哦~");
                    handler.post(refreshTask);
                }
                // Ends the indicator after 1.5 s even when no reply posts refreshTask, as in
                // onFailed2.
                handler.postDelayed(refreshTask, 1500);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A new list rather than clear(). The failure callbacks of a request still in
                // flight then see pages != list and leave pagePos alone.
                list = new ArrayList<>();
                hasMore = true;
                pagePos = 1;
                loadData();

                handler.postDelayed(refreshTask, 1500);
            }
        });

        rv_goodslist = (RecyclerView) mRootView.findViewById(R.id.rv_goodslist);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Starts with null data. Each successful reply hands over a list via setNewData.
        myOrderAllRVAdapter = new MyOrderAllRVAdapter(R.layout.rv_item_allorder, null, getActivity());
        rv_goodslist.setLayoutManager(linearLayoutManager);
        rv_goodslist.setAdapter(myOrderAllRVAdapter);


        // Inflated without a parent and given to the adapter as its empty view. Its iv_looklook
        // button is wired in initListener.
        emptyView = View.inflate(getActivity(), R.layout.order_empty_view, null);
        iv_looklook = (ImageView) emptyView.findViewById(R.id.iv_looklook);
        myOrderAllRVAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onResume() {
        // Every resume drops the loaded pages and fetches page 1 again.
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
        // iv_looklook is assigned in initUI, so this needs initUI to have run first.
        iv_looklook.setOnClickListener(this);
    }


    /**
     * Posts one page request carrying the current pagePos and pageSize as strings, plus the user
     * id and access token from the application's user bean. A JSONException is only printed, and
     * the request still goes out with the fields already put.
     */
    private void loadData() {
        final List<MyOrderBean.OrderListBean> pages = list; // a reload started meanwhile has a new list
        // Kept so a failure can tell whether pagePos still names the page it asked for.
        final int page = pagePos;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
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
                // Rolls back only a load-more that is still the latest. For example, pull-up moves
                // pagePos from 1 to 2 and that request fails with no reset or later pull-up in
                // between: pagePos returns to 1, and the next pull-up asks for page 2 again. Page
                // 1 is never lowered to 0.
                if (pages == list && page > 1 && pagePos == page) pagePos--;
                handler.post(refreshTask);
            }

            @Override
            public void onNext2(String s) {
                MyOrderBean myOrderBean = GsonUtil.GsonToBean(s, MyOrderBean.class);
                // A short page ends paging. With pageSize 10, a reply of 7 orders sets hasMore
                // false; a reply of exactly 10 keeps it true, so a final full page costs one more
                // request.
                if (myOrderBean.orderList.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                pages.addAll(myOrderBean.orderList);
                // The list of the last reset is passed on every load. It holds all pages fetched since.
                myOrderAllRVAdapter.setNewData(pages);
                handler.post(refreshTask);
            }

            @Override
            public void onFailed2(String s) {
                if (pages == list && page > 1 && pagePos == page) pagePos--;
                // Shows the server's executeMessage, and only logs a body that is not JSON. The
                // indicator is left to the delayed refreshTask.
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

    /**
     * Delivered on the main thread, so the reset and loadData run on the same thread as the pull
     * callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadPayFinishEvent event) {
        if (event != null) {
            list = new ArrayList<>();
            hasMore = true;
            pagePos = 1;
            loadData();
            handler.postDelayed(refreshTask, 1500);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initUI. Without it, the bus would keep a reference to
        // this fragment and deliver events to it after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
