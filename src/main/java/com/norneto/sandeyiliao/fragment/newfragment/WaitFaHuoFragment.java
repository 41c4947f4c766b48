/*
 * Lists the current user's orders of type "5" in a paged RecyclerView with pull-to-refresh and
 * load-more, discarding responses that arrive after a reset. onResume and onRefreshBegin empty the
 * shared list, reset to page 1 and increment loadGeneration before calling loadData. loadData
 * captures that counter, and onNext2 drops any response whose captured value no longer matches, so
 * a page requested before a reset cannot be appended to the fresh list. Load-more leaves the
 * counter alone and only advances pagePos. refreshTask closes the pull indicator and is posted on
 * responses and after a 1.5 s delay.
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
import com.norneto.sandeyiliao.adapter.WaitFahuoRVAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitFaHuoFragment extends BaseFragment implements View.OnClickListener {

    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView rv_goodslist;
    private LinearLayoutManager linearLayoutManager;
    private WaitFahuoRVAdapter waitFahuoRVAdapter;
    /**
     * One-based page number sent to the server. It is incremented before a load-more request and
     * stepped back when a request fails.
     */
    private int pagePos = 1;
    private int pageSize = 10;
    /**
     * Counts resets. Load-more requests share the current value, so only responses from before the
     * latest reset are ignored. For example, resume sets 1 and a load-more is sent with 1; a pull
     * refresh then sets 2, and the late page-2 response carrying 1 is dropped.
     */
    private int loadGeneration = 0;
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
        // Emptying the list and notifying first clears the screen before the reload.
        list.clear();
        waitFahuoRVAdapter.notifyDataSetChanged();
        hasMore = true;
        pagePos = 1;
        // Incremented before loadData, so the new request carries the new value and any request
        // still pending becomes stale.
        loadGeneration++;
        loadData();
        super.onResume();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_waitfahuo;
    }

    @Override
    protected void initUI(View rootView) {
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
                // After a short page no request is made: the toast shows and the indicator closes
                // at once.
                if (hasMore) {
                    pagePos++;
                    loadData();
                } else {
                    ToastUtil.show("没有更多了哦~");
                    handler.post(refreshTask);
                }
                // Closes the indicator after 1.5 s whether or not the request answers. This also
                // covers onFailed2, which does not post refreshTask itself.
                handler.postDelayed(refreshTask, 1500);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Same reset as onResume, including the generation increment.
                list.clear();
                waitFahuoRVAdapter.notifyDataSetChanged();
                hasMore = true;
                pagePos = 1;
                loadGeneration++;
                loadData();
                handler.postDelayed(refreshTask, 1500);
            }
        });
        rv_goodslist = (RecyclerView) mRootView.findViewById(R.id.rv_goodslist);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // The adapter is created with null data; the rows arrive later through setNewData.
        waitFahuoRVAdapter = new WaitFahuoRVAdapter(R.layout.rv_item_waitfahuo, null, getActivity());
        rv_goodslist.setLayoutManager(linearLayoutManager);
        rv_goodslist.setAdapter(waitFahuoRVAdapter);
        // Inflated without a parent and set as the adapter's empty view. Its iv_looklook image is
        // the one initListener wires to onClick.
        emptyView = View.inflate(getActivity(), R.layout.order_empty_view, null);
        iv_looklook = (ImageView) emptyView.findViewById(R.id.iv_looklook);
        waitFahuoRVAdapter.setEmptyView(emptyView);
    }

    @Override
    public void initListener(View rootView) {
        iv_looklook.setOnClickListener(this);
    }

    @Override
    public void initData(View rootView) {

    }

    private void loadData() {
        // Captured in a final local so the callbacks compare with the value at request time, not
        // at response time.
        final int generation = loadGeneration;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("orderType", "5");
            // Paging values go out as strings, for example pagePos "3" and pageSize "10".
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
                // Undoes the load-more increment and closes the indicator without waiting for the
                // delayed post.
                if (pagePos > 1) pagePos--;
                handler.post(refreshTask);
            }

            @Override
            public void onNext2(String msg) {
                // For a stale response, the list, hasMore and the adapter stay untouched and
                // nothing is posted here. The delayed post from the reset closes the indicator.
                if (generation != loadGeneration) {
                    return;
                }
                MyOrderBean myOrderBean = GsonUtil.GsonToBean(msg, MyOrderBean.class);
                // A page shorter than pageSize ends paging: 10 rows keep hasMore true, 4 set it
                // false.
                if (myOrderBean.orderList.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                list.addAll(myOrderBean.orderList);
                // The whole accumulated list is passed each time, not only the new page.
                waitFahuoRVAdapter.setNewData(list);
                handler.post(refreshTask);
            }

            @Override
            public void onFailed2(String msg) {
                // For example, a failed request for page 2 sets pagePos back to 1, so the next
                // pull asks for page 2 again.
                if (pagePos > 1) pagePos--;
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
