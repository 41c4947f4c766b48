/*
 * Shows a paged list of goods for one brand, whose name and id arrive as intent extras, and opens
 * a goods detail screen when an item is tapped. onCreate reads the extras, then findViews wires
 * the views and a pull layout that only loads more, and starts the first request through getData.
 * getData checks connectivity and either calls loadData or shows the network-interruption panel.
 * loadData posts the current pagePos, pageSize and brandId and appends the returned goods to the
 * adapter. pagePos and hasMore are shared between the load-more handler and the response
 * callbacks, and refreshRunnable closes the pull layout's loading state after each attempt.
 */
package com.norneto.sandeyiliao.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;
import com.wp.common.constant.NetworkConstant;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.networkrequest.bean.EquipBean;
import com.wp.common.networkrequest.bean.HotBrandBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.RVUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.ExhibitionListAdapter;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HotBrandActivity extends BaseActivity implements View.OnClickListener {
    private AutoRelativeLayout arl_back,arl_pb,arl_bottom_pb;
    private TextView tv_title;
    private AutoFrameLayout afl_content, afl_network_interruption;
    private Handler handler = new Handler();
    /**
     * Ends the pull layout's loading state. It is posted after a successful response, after
     * onFailed2, and 1000 ms after every load-more gesture, so the footer also closes when no
     * request is sent or when onFailed runs, which does not post it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };
    private RecyclerView rv_goodslist;
    private ImageView iv_looklook;
    private View emptyView;
    private LinearLayoutManager linearLayoutManager3;
    private ExhibitionListAdapter exhibitionListAdapter;
    /**
     * 1-based page index sent with each request; load-more increments it and the failure callbacks
     * roll it back.
     */
    private int pagePos = 1;
    private int pageSize = 6;
    private String goodsBrandName;
    /**
     * Recomputed from every successful response; while false, load-more only shows a toast and
     * sends no request.
     */
    private boolean hasMore = true;
    private String brandId;
    private PtrClassicFrameLayout ptrClassicFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotbrand);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        // Both extras must be read before findViews, which puts the brand name in the title and
        // starts the first request that sends brandId.
        goodsBrandName = getIntent().getStringExtra("goodsBrandName");
        brandId = getIntent().getStringExtra("brandId");
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        arl_back = findViewById(R.id.arl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(goodsBrandName);
        afl_content = findViewById(R.id.afl_content);
        afl_network_interruption = findViewById(R.id.afl_network_interruption);
        afl_network_interruption.setOnClickListener(this);

        arl_pb = findViewById(R.id.arl_pb);
        arl_bottom_pb = findViewById(R.id.arl_bottom_pb);


        ptrClassicFrameLayout = findViewById(R.id.ptrClassicFrameLayout);

        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        // checkCanDoRefresh returns false, so pulling down never triggers onRefreshBegin; only
        // pulling up at the bottom triggers onLoadMoreBegin.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {


            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (hasMore) {
                    pagePos++;
                    loadData();
                } else {
                    ToastUtil.show("没有更多了哦~");
                }
                handler.postDelayed(refreshRunnable, 1000);

            }

        });


        rv_goodslist = findViewById(R.id.rv_goodslist);
        linearLayoutManager3 = new LinearLayoutManager(this);
        // The adapter starts with no data, and pages are only appended with addData, so the list
        // grows page by page and is not cleared anywhere here.
        exhibitionListAdapter = new ExhibitionListAdapter(R.layout.rv_item_exhibitionequip, null, this, getFragmentManager());

        rv_goodslist.setLayoutManager(linearLayoutManager3);
        rv_goodslist.setAdapter(exhibitionListAdapter);

        OverScrollDecoratorHelper.setUpOverScroll(rv_goodslist, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        // The adapter shows this view while it holds no items; its iv_looklook button closes the
        // screen (see onClick).
        emptyView = View.inflate(this, R.layout.equip_list_empty_view, null);
        iv_looklook = emptyView.findViewById(R.id.iv_looklook);
        exhibitionListAdapter.setEmptyView(emptyView);

        // The first page loads here, at the end of view setup, because init has no body.
        getData();
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);


        iv_looklook.setOnClickListener(this);
        exhibitionListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the goods id is copied into a new YXGoodBean before the detail screen
                // opens.
                EquipBean.EquipEntity equipEntity = exhibitionListAdapter.getData().get(position);
                YXGoodBean goodBean = new YXGoodBean();
                goodBean.setGoodsID(equipEntity.goodsID);
                YXEquipDetailNativeActivity.gotoGoodsJC(HotBrandActivity.this, goodBean);
            }
        });
    }

    /**
     * this function handles the click events on the widgets.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arl_back:
                finish();
                break;
            case R.id.iv_looklook:
                finish();
                break;
            case R.id.afl_network_interruption:
                // A retry reuses the current pagePos, so after a failed first load it asks for
                // page 1 again and appends the result.
                getData();
                break;
        }
    }

    private void getData() {
        if (NetworkConstant.isConnected) {
            afl_content.setVisibility(View.VISIBLE);
            afl_network_interruption.setVisibility(View.GONE);
            loadData();
        } else {
            // When offline, the top progress panel shows for one second and is then swapped for
            // the bottom one. Meanwhile the content area is hidden behind the network-interruption
            // panel, which retries when tapped.
            arl_pb.setVisibility(View.VISIBLE);
            arl_bottom_pb.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    arl_pb.setVisibility(View.GONE);
                    arl_bottom_pb.setVisibility(View.VISIBLE);
                }
            }, 1000);
            afl_content.setVisibility(View.GONE);
            afl_network_interruption.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        // Captured at send time so the failure callbacks can set pagePos back to the page before
        // this one, whatever pagePos holds when they run.
        final int requestedPage = pagePos;
        try {
            // Page values are sent as strings.
            jsonObject.put("pagePos", pagePos + "");
            jsonObject.put("pageSize", pageSize + "");
            jsonObject.put("brandId", brandId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().getBrandGoodsList(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody o) {

            }

            @Override
            public void onNext2(String callbackString) {
                HotBrandBean equipBean = GsonUtil.GsonToBean(callbackString, HotBrandBean.class);
                List<EquipBean.EquipEntity> tempList = equipBean.goods;

                // Items seen so far are the full pages before this one plus this page's size,
                // compared with the server total. With pageSize 6 and count 15, page 2 returning 6
                // items gives 6 + 6 = 12 < 15, so more remain. Page 3 returning 3 gives 12 + 3 =
                // 15, so hasMore turns false. This check reads the field pagePos, not
                // requestedPage.
                if ((pagePos - 1) * pageSize + tempList.size() < equipBean.count) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                exhibitionListAdapter.addData(tempList);
                handler.post(refreshRunnable);
            }

            @Override
            public void onFailed(ResponseBody responseBody) {
                // Page 1 is never rolled back. For later pages the decrement undoes the increment
                // from onLoadMoreBegin, so the next pull asks for the same page again.
                if (requestedPage > 1) {
                    pagePos = requestedPage - 1;
                }
            }

            @Override
            public void onFailed2(String callBackString) {
                handler.post(refreshRunnable);
                if (requestedPage > 1) {
                    pagePos = requestedPage - 1;
                }
                try {
                    // The error body is parsed as JSON and its executeMessage is shown as a toast;
                    // a body that is not JSON is only logged.
                    JSONObject jsonObject = new JSONObject(callBackString);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }
}
