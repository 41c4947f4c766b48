/*
 * Shows a paged list of selected videos with pull-up load-more, an offline fallback view and an
 * empty view. findViews configures the pull frame with pull-down refresh disabled, the
 * RecyclerView and its empty view, then calls getData, which either loads page one or shows the
 * network-interruption view. Each pull-up raises pagePos and calls loadData, whose reply is
 * appended and sets hasMore from the server's total count. Leaving by the back key, the back view
 * or the empty view's button writes false to the isOpenSelectedVideo preference; playback is
 * released on pause.
 */
package com.norneto.sandeyiliao.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.githang.statusbar.StatusBarCompat;
import com.wp.common.constant.NetworkConstant;
import com.wp.common.networkrequest.bean.HomePageBean;
import com.wp.common.networkrequest.bean.SelectedVideoBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.RVUtil;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.SelectedVideoRVAdapter;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectedVideoActivity extends BaseActivity implements View.OnClickListener {

    private AutoRelativeLayout arl_back;
    private AutoFrameLayout afl_content;
    private AutoFrameLayout afl_network_interruption;
    private AutoRelativeLayout arl_pb;
    private AutoRelativeLayout arl_bottom_pb;

    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView rv_goodslist;
    private LinearLayoutManager linearLayoutManager3;
    private SelectedVideoRVAdapter selectedVideoRVAdapter;
    private View emptyView;
    private ImageView iv_looklook;

    private Handler handler = new Handler();
    /**
     * Ends the pull-up animation; it is posted as soon as a reply arrives and again 1500 ms after
     * each pull, so the frame is released even when no request was made. The null check covers a
     * run before findViews has assigned the frame.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };

    /**
     * pagePos is the page last requested; it starts at 1 and each successful pull-up keeps its
     * increment.
     */
    private int pagePos = 1;
    private int pageSize = 10;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selectedvideo);
        StatusBarCompat.setStatusBarColor(this,
                Color.parseColor("#ffffff"), true);

        findViews();
        init(savedInstanceState);
        setActions();
    }


    @Override
    public void onBackPressed() {
        // The preference is written and the activity closed only when JCVideoPlayer.backPress
        // returns false, that is when the player did not consume the press itself.
        if (!JCVideoPlayer.backPress()) {
            SPUtil.getInstance().putPreferencesVal("isOpenSelectedVideo", false);
            super.onBackPressed();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops every video when the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }


    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        afl_content = (AutoFrameLayout) findViewById(R.id.afl_content);
        afl_network_interruption = (AutoFrameLayout) findViewById(R.id.afl_network_interruption);
        afl_network_interruption.setOnClickListener(this);
        arl_pb = (AutoRelativeLayout) findViewById(R.id.arl_pb);
        arl_bottom_pb = (AutoRelativeLayout) findViewById(R.id.arl_bottom_pb);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false turns off pull-down refresh, so only pull-up load-more is
                // active.
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // When hasMore is false nothing is requested and only a toast is shown;
                // refreshRunnable is still scheduled to close the footer.
                if (hasMore) {
                    pagePos++;
                    loadData();
                } else {
                    ToastUtil.show("没有更多了哦~");
                }
                handler.postDelayed(refreshRunnable, 1500);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });

        rv_goodslist = (RecyclerView) findViewById(R.id.rv_goodslist);
        linearLayoutManager3 = new LinearLayoutManager(this);
        selectedVideoRVAdapter = new SelectedVideoRVAdapter(R.layout.rv_item_selectedvideoden, null, this);
        rv_goodslist.setLayoutManager(linearLayoutManager3);
        rv_goodslist.setAdapter(selectedVideoRVAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rv_goodslist, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        // The empty view is inflated here so that iv_looklook exists before setActions attaches
        // its listener; setActions must therefore run after findViews.
        emptyView = View.inflate(this, R.layout.equip_list_empty_view, null);

        iv_looklook = (ImageView) emptyView.findViewById(R.id.iv_looklook);

        selectedVideoRVAdapter.setEmptyView(emptyView);


        getData();
    }



    @Override
    public void init(Bundle savedInstanceState) {

    }


    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        iv_looklook.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.afl_network_interruption:
                getData();
                break;
            case R.id.arl_back:
                finish();
                // Same preference write as in onBackPressed, so each exit path here clears the
                // flag too.
                SPUtil.getInstance().putPreferencesVal("isOpenSelectedVideo", false);
                break;
            case R.id.iv_looklook:
                finish();
                SPUtil.getInstance().putPreferencesVal("isOpenSelectedVideo", false);
                break;
        }
    }


    private void getData() {
        if (NetworkConstant.isConnected) {
            afl_content.setVisibility(View.VISIBLE);
            afl_network_interruption.setVisibility(View.GONE);
            loadData();
        } else {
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



    /** 得到精选视频列表 */
    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // pagePos is sent as it stands, so the same method serves the first load with 1 and
            // each load-more with the raised value.
            jsonObject.put("pagePos", pagePos + "");
            jsonObject.put("pageSize", pageSize + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitUtil.getInstance().getSelectedVideoList(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String result) {

                SelectedVideoBean videoBean = GsonUtil.GsonToBean(result, SelectedVideoBean.class);

                List<HomePageBean.VideoBean> tempList = videoBean.vedios;

                // The loaded total is the full pages before this one plus this reply. With
                // pageSize 10 and count 25: page 2 with 10 items gives 10 + 10 = 20 < 25, so
                // hasMore stays true; page 3 with 5 items gives 20 + 5 = 25, so hasMore becomes
                // false.
                if ((pagePos - 1) * pageSize + tempList.size() < videoBean.count) {  // 已加载数量小于总数
                    hasMore = true;
                }
                else {
                    hasMore = false;
                }

                // addData appends, so pages accumulate in the list rather than replacing it.
                selectedVideoRVAdapter.addData(tempList);

                handler.post(refreshRunnable);
            }

            @Override
            public void onFailed2(String result) {
                handler.post(refreshRunnable);
                // The guard keeps pagePos at 1 when the first page fails, and otherwise undoes the
                // pull-up increment so the same page is retried.
                if (pagePos > 1) {
                    pagePos--;
                }

                try {
                    String executeMessage = new JSONObject(result).optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));

    }



}
