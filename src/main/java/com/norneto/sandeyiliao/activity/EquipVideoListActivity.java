/*
 * Shows the videos of one product whose bean arrives as the "YXGoodBean" Intent extra. The list is
 * first filled from that bean's own video list; init then fetches the equipment detail by goodsID
 * and replaces the list with the returned videos. Pulling down repeats the fetch, while load-more
 * only closes the animation. Back presses and onPause are routed through JCVideoPlayer so that
 * playback is handled before the screen goes away.
 */
package com.norneto.sandeyiliao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.RVUtil;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.VideoListAdapter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipVideoListActivity extends BaseActivity {
    private RecyclerView rv_videolist;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LinearLayoutManager linearLayoutManager;
    private VideoListAdapter adapter;
    /**
     * Must be set before findViews, because the adapter is built from its video list and
     * loadEquipDetail reads its goodsID.
     */
    private YXGoodBean bean;
    private Handler handler = new Handler();
    /**
     * Ends the pull animation. Only the 1.5 s timeout in onRefreshBegin posts it; the response
     * callbacks never do.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipvideolist);
        // The extra is read before findViews because that method builds the adapter from this
        // bean.
        bean = (YXGoodBean) getIntent().getSerializableExtra("YXGoodBean");
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed whenever the library's default check passes.
                return super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                // There is no paging here, so a load-more gesture only closes its animation
                // straight away.
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                }

            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                loadEquipDetail();
                // The animation always lasts 1.5 s, whether or not the request has answered by
                // then.
                handler.postDelayed(refreshRunnable, 1500);
            }

        });
        rv_videolist = (RecyclerView) findViewById(R.id.rv_videolist);
        linearLayoutManager = new LinearLayoutManager(this);
        // Seeding the adapter with the bean's own videos puts content on screen before the detail
        // request returns.
        adapter = new VideoListAdapter(this, R.layout.rv_item_video, bean.getVideoList(), bean);
        rv_videolist.setLayoutManager(linearLayoutManager);
        rv_videolist.setAdapter(adapter);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, "产品视频");
        loadEquipDetail();
    }

    private void loadEquipDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsID", bean.getGoodsID());
            jsonObject.put("appType", "1");
            jsonObject.put("phoneType", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().getEquipmentDetail(jsonObject,
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
                                                   @Override
                                                   public void onNext(ResponseBody responseBody) {
                                                   }

                                                   @Override
                                                   public void onFailed(ResponseBody responseBody) {

                                                   }

                                                   @Override
                                                   public void onNext2(String s) {
                                                       YXGoodBean yxGoodBean = GsonUtil.GsonToBean(s, YXGoodBean.class);
                                                       // setNewData replaces the list rather than
                                                       // appending, so repeated pull-downs do not duplicate
                                                       // videos.
                                                       adapter.setNewData(yxGoodBean.getVideoList());
                                                   }

                                                   @Override
                                                   public void onFailed2(String s) {

                                                   }
                                               }
                        , this));
    }

    @Override
    public void setActions() {

    }

    @Override
    public void onBackPressed() {
        // If the player consumes the back press, the activity stays open; otherwise normal back
        // handling finishes it.
        if (JCVideoPlayer.backPress()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the screen leaves the foreground, so playback stops once the
        // activity is paused.
        JCVideoPlayer.releaseAllVideos();
    }
}
