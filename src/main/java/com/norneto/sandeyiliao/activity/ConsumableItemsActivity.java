/*
 * Shows the consumables home screen: a header with an auto-playing image banner, brand shortcuts,
 * an activity image and a link to the selected list, above a two-column product grid. On create
 * and on each pull-to-refresh, loadData fetches the banners and activity entry, and loadData2
 * fetches the product grid. Each of their callbacks ends the refresh spinner, and so does a 1.5
 * second timer. Banner, activity and grid taps open a web page or a product detail screen
 * depending on the server's codeType. The cart badge is re-queried on every resume, so it reflects
 * changes made on other screens.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.ConsumableHomeBean;
import com.wp.common.networkrequest.bean.ConsumableSearchBean;
import com.wp.common.networkrequest.bean.HomePageBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.RVUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.ConsumableItemsHomeRVAdapter;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.autolayout.AutoRelativeLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumableItemsActivity extends BaseActivity implements View.OnClickListener {
    private AutoRelativeLayout arl_back;
    private ImageView iv_search;
    private ImageView iv_duke;
    private ImageView iv_nianhua;
    private ImageView iv_activearea;
    private ImageView iv_message;
    private TextView tv_cartcount;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView rv_aboutsande;
    private ConsumableItemsHomeRVAdapter consumableItemsHomeRVAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Main-thread handler used only to post refreshRunnable, either at once from network callbacks
     * or delayed from onRefreshBegin.
     */
    private Handler handler = new Handler();
    /**
     * Ends the pull-to-refresh animation. It may run up to three times per refresh (two callbacks
     * plus the timer), which is why it checks for the view rather than assuming a single call.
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
     * Never changes in this class, because load-more is disabled, so loadData2 always asks for the
     * first page of 12 items.
     */
    private int pagePos = 1;
    private int pageSize = 12;
    /**
     * Backing data for the grid. Item clicks index into it directly, so it must stay in step with
     * what was last passed to setNewData.
     */
    private List<ConsumableSearchBean.ConsumableBean> list = new ArrayList<>();
    private View headView;
    private Banner banner;
    private AutoRelativeLayout arl_selectedconsumable;
    /**
     * Replaced wholesale by each banner response. Its order matches imageBanners, which lets a
     * banner click position index straight into it.
     */
    private List<HomePageBean.BannerBean> bannerBeanList = new ArrayList<>();
    /**
     * Null until the first banner response arrives. The activity-area click handler relies on that
     * to ignore taps made before loading.
     */
    private HomePageBean.ActivityBean activityBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumableitems);
        // Sets a white status bar; the true flag asks for dark status-bar icons so they stay
        // visible on white.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        // findViews must run before init, because loadData and loadData2 write into the banner and
        // adapter it creates.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        // Refreshes the cart badge each time the screen returns to the foreground, for example
        // after items were added on a detail screen.
        queryCartCount();
        super.onResume();
    }

    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        tv_cartcount = (TextView) findViewById(R.id.tv_cartcount);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        rv_aboutsande = (RecyclerView) findViewById(R.id.rv_aboutsande);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        // Only pull-down refresh is used; checkCanDoLoadMore returns false, so onLoadMoreBegin is
        // never reached and paging never advances.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return false;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads both sections in parallel. The delayed runnable is a fallback so the
                // spinner stops after 1500 ms even if a request is slow or never calls back.
                loadData();
                loadData2();
                handler.postDelayed(refreshRunnable, 1500);
            }
        });

        gridLayoutManager = new GridLayoutManager(this, 2);

        // Created with null data; items arrive later through setNewData in loadData2.
        consumableItemsHomeRVAdapter = new ConsumableItemsHomeRVAdapter(R.layout.rv_item_consumableitemshome, null, this);
        rv_aboutsande.setLayoutManager(gridLayoutManager);
        rv_aboutsande.setAdapter(consumableItemsHomeRVAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rv_aboutsande, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // The header is inflated against the RecyclerView's parent with attach false, so its
        // layout params resolve without adding it to that parent twice.
        headView = getLayoutInflater().inflate(R.layout.rv_head_consumableitems, (ViewGroup) rv_aboutsande.getParent(), false);
        consumableItemsHomeRVAdapter.addHeaderView(headView, 0);
        banner = (Banner) headView.findViewById(R.id.banner);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Banner paths are the picUrl strings collected in loadData, so the cast to String
                // holds; zhanwei_banner is shown until the image loads.
                GlideUtil.showImageView(ConsumableItemsActivity.this, R.drawable.zhanwei_banner, (String) path, imageView);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // codeType "1" opens a web page, and "2" opens a product detail only when goodsID
                // is non-empty. Any other codeType does nothing.
                HomePageBean.BannerBean bannerBean = bannerBeanList.get(position);
                if ("1".equals(bannerBean.codeType)) {
                    if (!TextUtils.isEmpty(bannerBean.codeUrl)) {
                        if (bannerBean.codeUrl.contains("{id}")) {
                            // Every "{id}" in the URL is substituted; for example "a/{id}/b" with
                            // id "5" becomes "a/5/b". The two branches differ only in the URL they
                            // pass.
                            String normalurl = bannerBean.codeUrl.replace("{id}", bannerBean.id);
                            Intent intent = new Intent(ConsumableItemsActivity.this, X5WebViewActivity.class);
                            intent.putExtra("normalurl", normalurl);
                            intent.putExtra("title", "");
                            intent.putExtra("from", "20");
                            intent.putExtra("id", bannerBean.id);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ConsumableItemsActivity.this, X5WebViewActivity.class);
                            intent.putExtra("normalurl", bannerBean.codeUrl);
                            intent.putExtra("title", "");
                            intent.putExtra("from", "20");
                            intent.putExtra("id", bannerBean.id);
                            startActivity(intent);
                        }
                    }
                } else if ("2".equals(bannerBean.codeType)) {
                    if (!TextUtils.isEmpty(bannerBean.goodsID)) {
                        Intent intent = new Intent(ConsumableItemsActivity.this, ConsumableItemsDetailActivity.class);
                        intent.putExtra("consumableId", bannerBean.goodsID);
                        intent.putExtra("from", "20");
                        intent.putExtra("id", bannerBean.id);
                        startActivity(intent);
                    }
                }
            }
        });
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置指示器的位置
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置图片播放间隔时间
        banner.setDelayTime(6000);
        // The header's shortcut views share this activity's onClick, which switches on their ids.
        iv_duke = (ImageView) headView.findViewById(R.id.iv_duke);
        iv_duke.setOnClickListener(this);
        iv_nianhua = (ImageView) headView.findViewById(R.id.iv_nianhua);
        iv_nianhua.setOnClickListener(this);
        iv_activearea = (ImageView) headView.findViewById(R.id.iv_activearea);
        iv_activearea.setOnClickListener(this);

        arl_selectedconsumable = (AutoRelativeLayout) headView.findViewById(R.id.arl_selectedconsumable);
        arl_selectedconsumable.setOnClickListener(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        loadData();
        loadData2();
    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        // Only grid items reach this listener; position is used as-is as the index into list.
        consumableItemsHomeRVAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ConsumableSearchBean.ConsumableBean consumableBean = list.get(position);
                Intent intent = new Intent(ConsumableItemsActivity.this, ConsumableItemsDetailActivity.class);
                intent.putExtra("consumableId", consumableBean.consumableId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.arl_back:
                finish();
                break;
            case R.id.iv_message:
                // Sets tabPosition to 2 before starting FrameActivity, then finishes this screen
                // so it is not left on the back stack.
                intent = new Intent(this, FrameActivity.class);
                tabPosition = 2;
                startActivity(intent);
                finish();
                break;
            case R.id.iv_search:
                Intent intent1 = new Intent(this, ConsumableItemsSearchActivity.class);
                startActivity(intent1);
                break;
            case R.id.iv_duke:
                Intent intent3 = new Intent(this, DukeAndHuanianActivity.class);
                // Both brand shortcuts open the same screen and differ only in the
                // consumableBrandId extra, "12" here and "9" below.
                intent3.putExtra("consumableBrandId", "12");
                startActivity(intent3);
                break;
            case R.id.iv_nianhua:
                Intent intent4 = new Intent(this, DukeAndHuanianActivity.class);
                intent4.putExtra("consumableBrandId", "9");
                startActivity(intent4);
                break;
            case R.id.iv_activearea:
                // nothing to open until the activity data has been loaded
                if (activityBean == null) {
                    break;
                }
                // Unlike the banner, a codeType "2" entry here opens the detail screen without
                // checking goodsID for emptiness, and "1" requires a non-empty codeUrl in the same
                // test.
                if ("1".equals(activityBean.codeType) && !TextUtils.isEmpty(activityBean.codeUrl)) {
                    if (activityBean.codeUrl.contains("{id}")) {
                        String normalurl = activityBean.codeUrl.replace("{id}", activityBean.id);
                        intent = new Intent(this, X5WebViewActivity.class);
                        intent.putExtra("normalurl", normalurl);
                        intent.putExtra("title", "");
                        intent.putExtra("from", "21");
                        intent.putExtra("id", activityBean.id);
                        startActivity(intent);
                    } else {
                        intent = new Intent(this, X5WebViewActivity.class);
                        intent.putExtra("normalurl", activityBean.codeUrl);
                        intent.putExtra("title", "");
                        intent.putExtra("from", "21");
                        intent.putExtra("id", activityBean.id);
                        startActivity(intent);
                    }
                } else if ("2".equals(activityBean.codeType)) {
                    intent = new Intent(this, ConsumableItemsDetailActivity.class);
                    intent.putExtra("consumableId", activityBean.goodsID);
                    intent.putExtra("from", "21");
                    intent.putExtra("id", activityBean.id);
                    startActivity(intent);
                }
                break;
            case R.id.arl_selectedconsumable:
                Intent intent8 = new Intent(this, ConsumableSelectedListActivity.class);
                startActivity(intent8);
                break;
        }
    }

    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        // Sends an empty JSON body. Only the string callbacks do work here; the ResponseBody
        // variants are left empty.
        RetrofitUtil.getInstance().getConsumableItemsHome(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
            }

            @Override
            public void onFailed(ResponseBody responseBody) {
            }

            @Override
            public void onNext2(String s) {
                ConsumableHomeBean consumableHomeBean = GsonUtil.GsonToBean(s, ConsumableHomeBean.class);
                // The banner list is rebuilt from scratch on each response, so repeated refreshes
                // do not stack duplicate images.
                bannerBeanList = consumableHomeBean.banners;
                imageBanners.clear();
                for (HomePageBean.BannerBean bean : bannerBeanList) {
                    imageBanners.add(bean.picUrl);
                }
                banner.setImages(imageBanners);
                //banner设置方法全部调用完毕时最后调用
                banner.start();
                activityBean = consumableHomeBean.activity;
                // When the response has no activity, the previous visibility of iv_activearea is
                // left unchanged; an activity without a picUrl hides the view.
                if (activityBean != null) {
                    if (!TextUtils.isEmpty(activityBean.picUrl)) {
                        iv_activearea.setVisibility(View.VISIBLE);
                        // A placeholder of 0 is passed instead of a drawable, unlike the banner
                        // loader.
                        GlideUtil.showImageView(ConsumableItemsActivity.this, 0, activityBean.picUrl, iv_activearea);
                    } else {
                        iv_activearea.setVisibility(View.GONE);
                    }
                }
                handler.post(refreshRunnable);
            }

            @Override
            public void onFailed2(String s) {
                // The spinner is stopped before parsing, so a malformed error body still ends the
                // refresh; optString yields an empty message when executeMessage is absent.
                handler.post(refreshRunnable);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }


    /**
     * Picture URLs handed to the banner, kept as a field so each banner response can clear and
     * refill the same list.
     */
    List<String> imageBanners = new ArrayList<>();

    private void loadData2() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Paging values are sent as strings, e.g. pagePos "1" and pageSize "12".
            jsonObject.put("pagePos", "" + pagePos);
            jsonObject.put("pageSize", "" + pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().getConsumableJingxuan(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
            }

            @Override
            public void onFailed(ResponseBody responseBody) {
            }

            @Override
            public void onNext2(String s) {
                ConsumableSearchBean consumableSearchBean = GsonUtil.GsonToBean(s, ConsumableSearchBean.class);
                // The list is cleared before filling, so a refresh replaces the grid rather than
                // appending. If parsing yields null, the grid is emptied.
                list.clear();
                if (consumableSearchBean != null) {
                    list.addAll(consumableSearchBean.consumableList);
                }
                // The adapter is handed the activity's own list, and item clicks read from that
                // same list.
                consumableItemsHomeRVAdapter.setNewData(list);
                handler.post(refreshRunnable);
            }

            @Override
            public void onFailed2(String s) {
                handler.post(refreshRunnable);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }

    public void queryCartCount() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both values come from the user bean held by InitApplication.instance, so it must be
            // populated before this screen resumes.
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().queryCartNumber(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
            }

            @Override
            public void onFailed(ResponseBody responseBody) {
            }

            @Override
            public void onNext2(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt gives 0 when number is missing. Counts below 10 show as digits, so 3
                    // shows "3", while 10 or more, e.g. 12, collapses to "9+" to fit the badge.
                    int number = jsonObject.optInt("number");
                    if (number < 10) {
                        tv_cartcount.setText("" + number);
                    } else {
                        tv_cartcount.setText("9+");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed2(String s) {
                // Failures only show the server's executeMessage toast; the badge keeps its
                // previous text.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }
}
