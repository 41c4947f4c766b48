/*
 * Runs the home screen. It shows a scrolling list made of a header and five content sections, and
 * it loads two network responses into them. The header holds an image banner, four entry tiles and
 * a headline switcher that cycles every three seconds. getData starts the home-data request and
 * the "guess you like" request together. It runs on create, on pull-to-refresh, on a tap of the
 * network-interruption view and on a RefreshHomepageEvent. Both responses land in the shared
 * fields homePageBean and guessYouLikeBean, and each success callback can rebuild the five
 * sections, so the list is complete once both have arrived in either order. The title bar's
 * background fades in as the list scrolls down.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.wp.common.constant.NetworkConstant;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.BaseBean;
import com.wp.common.networkrequest.bean.GuessYouLikeBean;
import com.wp.common.networkrequest.bean.HomePageBean;
import com.wp.common.networkrequest.bean.HomePageFiveBean;
import com.wp.common.networkrequest.bean.HomePageFourBean;
import com.wp.common.networkrequest.bean.HomePageOneBean;
import com.wp.common.networkrequest.bean.HomePageThreeBean;
import com.wp.common.networkrequest.bean.HomePageTwoBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.LogUtils;
import com.wp.common.util.RVUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.view.OverScrollDecoratorHelper2;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.HomePageRVAdapter;
import com.norneto.sandeyiliao.event.RefreshHomepageEvent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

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

/**
 * 首页
 */

public class HomePageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * getData toggles these two as a pair: when connected, content is visible and the interruption
     * view is gone, and the reverse when offline.
     */
    private AutoFrameLayout afl_content, afl_network_interruption;
    //标题栏
    private AutoRelativeLayout arl_title;
    //上下标题栏菊花
    private AutoRelativeLayout arl_pb, arl_bottom_pb;
    //item1~item4
    private AutoRelativeLayout arl_equipsearchb, arl_saleservice, arl_jinrongfuwu, arl_sandetoutiao;
    //搜索
    private ImageView iv_search;
    //下拉刷新
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    //首页recyclerview
    private RecyclerView rv_homepage;
    //banner
    private Banner banner;
    private LinearLayoutManager linearLayoutManager;
    //首页滑动标题栏的条件
    int titleFadeRange;
    //下拉刷新的handler
    private Handler handler = new Handler();
    //下拉刷新的runnable
    private Runnable refreshRunnable = new Runnable() {
        // Closes the pull-to-refresh header. It is posted 1.5 s after a pull starts, on a
        // home-data success and on either request's failure, so it can run more than once for one
        // refresh. The null check guards a run before findViews has assigned the layout.
        @Override
        public void run() {
            //完成下拉刷新
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };
    //首页适配器
    private HomePageRVAdapter homePageRVAdapter;
    //RV
    private List<BaseBean> mBaseBeans = new ArrayList<>();
    //首页的头
    private View headView;
    /**
     * Stays null until the first home response is parsed. The guess-you-like callback checks it to
     * decide whether it can build the list yet.
     */
    private HomePageBean homePageBean;
    /**
     * Built in the same loop and order as imageBanners, so the position a banner click reports
     * indexes the matching bean here.
     */
    private List<HomePageBean.BannerBean> bannerBeanList;
    /**
     * Kept parallel to mAdvertisements: index i holds the bean whose headlineContent is at index i
     * there. The headline click relies on this.
     */
    private List<HomePageBean.ToutiaoBean> toutiaoBeanList;
    /**
     * Each text view it shows comes from the factory set in findViews.
     */
    private TextSwitcher tv_notice;//每页标题


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before findViews, or every findViewById lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        // The isRegistered check avoids registering the same subscriber twice. EventBus throws if
        // a subscriber is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // findViews does all the wiring and also starts the first data load. init and setActions
        // have empty bodies here.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending headline tick so the three-second loop in mHandler stops with the
        // activity. The unregister pairs with the registration in onCreate.
        mHandler.removeMessages(HOME_AD_RESULT);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the video player takes the back press, the activity stays open and normal back
        // handling is skipped.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video playing in the list when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void findViews() {
        afl_content = (AutoFrameLayout) findViewById(R.id.afl_content);
        afl_network_interruption = (AutoFrameLayout) findViewById(R.id.afl_network_interruption);
        // Tapping the interruption view calls getData again, which rechecks the connection.
        afl_network_interruption.setOnClickListener(this);
        arl_pb = findViewById(R.id.arl_pb);
        arl_bottom_pb = findViewById(R.id.arl_bottom_pb);
        arl_title = findViewById(R.id.arl_title);
        //搜索
        iv_search = findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        ptrClassicFrameLayout = findViewById(R.id.ptrClassicFrameLayout);
        //工具类下拉刷新
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        //设置刷新下拉监听器
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            //是否可以加载更多
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Always false, so only pull-down refresh is possible. onLoadMoreBegin is
                // therefore never needed.
                return false;
            }

            //是否可以刷新
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }

            //加载更多
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            //下拉刷新
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Starts both requests again. The delayed runnable closes the header after 1.5 s
                // even if no response has arrived by then. When offline, it is the only thing that
                // closes the header.
                getData();
                handler.postDelayed(refreshRunnable, 1500);
            }
        });
        rv_homepage = findViewById(R.id.rv_homepage);
        //创建并设置Adapter
        linearLayoutManager = new LinearLayoutManager(this);
        // Five empty beans give the adapter its five sections before any data arrives. loadData
        // and the guess callback rebuild them later in this same order.
        mBaseBeans.add(new HomePageOneBean());
        mBaseBeans.add(new HomePageTwoBean());
        mBaseBeans.add(new HomePageThreeBean());
        mBaseBeans.add(new HomePageFourBean());
        mBaseBeans.add(new HomePageFiveBean());
        //设置适配器
        homePageRVAdapter = new HomePageRVAdapter(mBaseBeans, this);
        //设置适配器
        rv_homepage.setLayoutManager(linearLayoutManager);
        // The list starts with the five empty sections. The header is added further down in this
        // method.
        rv_homepage.setAdapter(homePageRVAdapter);
        //设置滑动时候的水滴波纹效果
        OverScrollDecoratorHelper2.setUpOverScroll(rv_homepage, OverScrollDecoratorHelper2.ORIENTATION_VERTICAL);
        //动态加载一个layout
        headView = getLayoutInflater().inflate(R.layout.rv_head_homepage, (ViewGroup) rv_homepage.getParent(), false);
        //头部的banner
        banner = headView.findViewById(R.id.banner);
        //Glide 加载图片简单用法
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // path is cast to String because setImages is given the picUrl strings. The
                // placeholder drawable is passed to the image loader on each call.
                GlideUtil.showImageView(HomePageActivity.this, R.drawable.zhanwei_banner, (String) path, imageView);
            }
        });
        //banner点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes bannerBeanList directly, which works because imageBanners was
                // built from that list in the same order.
                HomePageBean.BannerBean bannerBean = bannerBeanList.get(position);
                //跳转到链接
                if ("1".equals(bannerBean.codeType)) {
                    // Type "1" opens the web page. An empty codeUrl makes the click do nothing.
                    if (!TextUtils.isEmpty(bannerBean.codeUrl)) {
                        if (bannerBean.codeUrl.contains("{id}")) {
                            // Fills the {id} placeholder with the banner's id. For example, a
                            // codeUrl of detail?id={id} with id 42 becomes detail?id=42. URLs
                            // without the placeholder go through unchanged in the else branch.
                            String  normalurl = bannerBean.codeUrl.replace("{id}", bannerBean.id);
                            Intent intent = new Intent(HomePageActivity.this, X5WebViewActivity.class);
                            intent.putExtra("normalurl", normalurl);
                            intent.putExtra("title", "");
                            intent.putExtra("from", "8");
                            intent.putExtra("id", bannerBean.id);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(HomePageActivity.this, X5WebViewActivity.class);
                            intent.putExtra("normalurl", bannerBean.codeUrl);
                            intent.putExtra("title", "");
                            intent.putExtra("from", "8");
                            intent.putExtra("id", bannerBean.id);
                            startActivity(intent);
                        }
                    }
                }
                //跳转到商品
                else if ("2".equals(bannerBean.codeType)) {
                    // Type "2" opens the goods detail screen. An empty goodsID makes the click do
                    // nothing.
                    if (!TextUtils.isEmpty(bannerBean.goodsID)) {
                        YXGoodBean yxGoodBean = new YXGoodBean();
                        yxGoodBean.setGoodsID(bannerBean.goodsID);
                        yxGoodBean.from = "8";
                        yxGoodBean.id = bannerBean.id;
                        YXEquipDetailNativeActivity.gotoGoodsJC(HomePageActivity.this, yxGoodBean);
                    }
                }
            }
        });
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置指示器的位置
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置轮播时间
        banner.setDelayTime(6000);

        // The tiles, banner and switcher are looked up in headView rather than the activity
        // layout, because the header is inflated on its own and only attached through the adapter.
        arl_equipsearchb = headView.findViewById(R.id.arl_equipsearch);
        arl_equipsearchb.setOnClickListener(this);
        arl_saleservice = headView.findViewById(R.id.arl_saleservice);
        arl_saleservice.setOnClickListener(this);
        arl_jinrongfuwu = headView.findViewById(R.id.arl_jinrongfuwu);
        arl_jinrongfuwu.setOnClickListener(this);
        arl_sandetoutiao = headView.findViewById(R.id.arl_sandetoutiao);
        arl_sandetoutiao.setOnClickListener(this);
        //上下滑动的标题栏
        tv_notice = headView.findViewById(R.id.tv_notice);
        //设置子视图
        tv_notice.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // setFactory中通过makeView()设置需要添加的组件。
                TextView tv = new TextView(getApplicationContext());
                // Single line with an end ellipsis, so a long headline is cut to one line instead
                // of wrapping inside the switcher.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tv.setTextColor(Color.parseColor("#696969"));
                tv.setSingleLine(true);
                tv.setLines(1);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                return tv;
            }
        });
        //切换动画
        tv_notice.setInAnimation(getApplicationContext(), R.anim.slide_in_bottom);
        // New text slides in from the bottom while the old text slides out upward, once per
        // headline tick.
        tv_notice.setOutAnimation(getApplicationContext(), R.anim.slide_out_up);
        // Index 0 puts the header above the five content sections.
        homePageRVAdapter.addHeaderView(headView, 0);
        // The title bar's height is 0 until it has been laid out, so the fade range is computed in
        // a global-layout callback rather than here.
        ViewTreeObserver viewTreeObserver1 = arl_title.getViewTreeObserver();
        viewTreeObserver1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtils.e(arl_title.getHeight() + "标题栏的高度");
                LogUtils.e(getStatusHeight() + "状态栏的高度");
                // For example, a title bar 150 px high gives a fade range of 700 - 150 = 550 px of
                // scrolling.
                titleFadeRange = 700 - arl_title.getHeight();
                LogUtils.e(titleFadeRange + "滑动的区域");
                // The listener removes itself so the range is computed only once, on the first
                // layout pass.
                arl_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // The listener receives only per-event deltas, so the scroll offset is rebuilt by summing
        // dy into totalDy.
        rv_homepage.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // This sum stands in for the list's scroll offset from the top. It is never reset.
            private int totalDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            //滑动监听
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //首页滑动效果
                totalDy = totalDy + dy;
                LogUtils.e(totalDy + "滑动的距离");
                // At or above the top, the title bar's background colour is set with its alpha at
                // 0, which makes it transparent. The colour is set again in each branch before its
                // alpha is applied.
                if (totalDy <= 0) {
                    //这里设置成透明或者完全透明
                    arl_title.setBackgroundColor(Color.parseColor("#ff1b9af6"));
                    //因为透明，所以把透明度设置成0
                    arl_title.getBackground().setAlpha(0);
                } else if (totalDy > 0 && totalDy <= titleFadeRange) {
                    //设置渐变效果，一个范围判断设置不同的透明度。
                    float scale = (float) totalDy / titleFadeRange;
                    // Alpha grows linearly with the offset. With titleFadeRange = 550 and
                    // totalDy = 275, scale is 0.5 and alpha is 127.
                    int alpha = (int) (255 * scale);
                    // The colour is set before each alpha change so there is a background drawable
                    // to apply the alpha to.
                    arl_title.setBackgroundColor(Color.parseColor("#ff1b9af6"));
                    //这里同样设置透明度。
                    arl_title.getBackground().setAlpha(alpha);
                } else {
                    //已经完全不透明
                    arl_title.setBackgroundColor(Color.parseColor("#ff1b9af6"));
                    //完全不透明设置为255
                    arl_title.getBackground().setAlpha(255);
                }


            }
        });
        //获取数据
        getData();
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry from the interruption view goes through getData, so the view only hides once
            // the connection flag reads as connected.
            case R.id.afl_network_interruption://网络中断
                getData();
                break;
            case R.id.iv_search://搜索
                Intent intent = new Intent();
                intent.setClass(HomePageActivity.this, YXEquipSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.arl_equipsearch: //设备查询
                startActivity(new Intent(HomePageActivity.this, EquipmentQueryHomePageActivity.class));
                break;
            case R.id.arl_saleservice://售后服务
                startActivity(new Intent(HomePageActivity.this, AfterSalesServiceActivity.class));
                break;
            case R.id.arl_jinrongfuwu://金融服务
                Intent intent10 = new Intent(HomePageActivity.this, X5WebViewActivity.class);
                // The current time is appended as the num query value, so every tap builds a
                // different URL.
                intent10.putExtra("normalurl", "https://www.app.example/medical/yxyxH5/Pages/NewH5/financialService/financialService.html?num=" + System.currentTimeMillis());
                intent10.putExtra("title", "金融服务");
                intent10.putExtra("from", "6");
                startActivity(intent10);
                break;
            case R.id.arl_sandetoutiao://头条
                // The size check keeps the modulo below from dividing by zero before any headlines
                // are loaded.
                if (mAdvertisements.size() != 0) {
                    // Uses the same index expression as the switcher tick, so the click opens the
                    // headline currently shown. For example, with 3 headlines and mSwitcherCount
                    // 4, index 1 is both shown and opened.
                    HomePageBean.ToutiaoBean toutiaoBean = toutiaoBeanList.get(mSwitcherCount % mAdvertisements.size());
                    //跳转到链接
                    if ("1".equals(toutiaoBean.codeType) && !TextUtils.isEmpty(toutiaoBean.codeUrl)) {
                        // Like the banner, the {id} placeholder in the URL is replaced by the
                        // headline's id. A URL without it is used as is.
                        if (toutiaoBean.codeUrl.contains("{id}")) {
                            String normalurl = toutiaoBean.codeUrl.replace("{id}", toutiaoBean.id);
                            Intent intent11 = new Intent(HomePageActivity.this, X5WebViewActivity.class);
                            intent11.putExtra("normalurl", normalurl);
                            intent11.putExtra("title", "行业头条");
                            intent11.putExtra("from", "9");
                            intent11.putExtra("id", toutiaoBean.id);
                            startActivity(intent11);
                        } else {
                            Intent intent11 = new Intent(HomePageActivity.this, X5WebViewActivity.class);
                            intent11.putExtra("normalurl", toutiaoBean.codeUrl);
                            intent11.putExtra("title", "行业头条");
                            intent11.putExtra("from", "9");
                            intent11.putExtra("id", toutiaoBean.id);
                            startActivity(intent11);
                        }
                    }
                    //跳转到商品
                    else if ("2".equals(toutiaoBean.codeType)) {
                        YXGoodBean yxGoodBean = new YXGoodBean();
                        yxGoodBean.setGoodsID(toutiaoBean.goodsID);
                        yxGoodBean.from = "9";
                        yxGoodBean.id = toutiaoBean.id;
                        YXEquipDetailNativeActivity.gotoGoodsJC(HomePageActivity.this, yxGoodBean);
                    }
                }
                break;
        }
    }

    private void getData() {
        // Connected: show the content and fire both requests at once. They can complete in either
        // order, and each success callback deals with the other's result being missing.
        if (NetworkConstant.isConnected) {
            afl_content.setVisibility(View.VISIBLE);
            afl_network_interruption.setVisibility(View.GONE);
            loadGuessYouLikeData();
            loadData();
        } else {
            // Offline: the top spinner shows first, and one second later the bottom spinner
            // replaces it. Meanwhile the interruption view takes the place of the content.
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
        // The home request is sent with an empty JSON object as its body.
        JSONObject jsonObject = new JSONObject();
        RetrofitUtil.getInstance().getAppHomeData(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String s) {
                // Only onNext2 and onFailed2 do work here. They receive the response body as a
                // string.
                homePageBean = GsonUtil.GsonToBean(s, HomePageBean.class);
                // Clears any queued headline tick before restarting the loop below, so a refresh
                // does not leave two loops running and switching text twice as fast.
                mHandler.removeMessages(HOME_AD_RESULT);
                //banner
                bannerBeanList = homePageBean.banners;
                // Cleared before refilling so a refresh replaces the banner images instead of
                // appending to them.
                imageBanners.clear();
                for (HomePageBean.BannerBean bean : bannerBeanList) {
                    imageBanners.add(bean.picUrl);
                }
                banner.setImages(imageBanners);
                //开始轮播
                banner.start();

                //头条
                toutiaoBeanList = homePageBean.headlines;
                // Rebuilt from the new headlines. mSwitcherCount is not reset, so the loop
                // continues from its current count and wraps within the new list size.
                mAdvertisements.clear();
                for (HomePageBean.ToutiaoBean bean : toutiaoBeanList) {
                    mAdvertisements.add(bean.headlineContent);
                }
                // Runs the first tick right away. The handler increments the count before reading
                // it, so the first headline shown is at index count+1 modulo the size.
                mHandler.sendEmptyMessage(HOME_AD_RESULT);

                //第二项数据
                HomePageOneBean homePageOneBean = new HomePageOneBean();
                homePageOneBean.medicalList = homePageBean.medicalList;
                //第三项数据
                HomePageTwoBean homePageTwoBean = new HomePageTwoBean();
                homePageTwoBean.activity = homePageBean.activity;
                //第四项数据
                HomePageThreeBean homePageThreeBean = new HomePageThreeBean();
                homePageThreeBean.vedios = homePageBean.vedios;
                //第五项数据
                HomePageFourBean homePageFourBean = new HomePageFourBean();
                homePageFourBean.brands = homePageBean.brands;
                HomePageFiveBean homePageFiveBean = new HomePageFiveBean();
                // If guess-you-like has not arrived yet, the fifth section is built without
                // products. That callback rebuilds the list once it arrives, because homePageBean
                // is then set.
                if (null != guessYouLikeBean) {
                    homePageFiveBean.popularProduct = guessYouLikeBean.popularProduct;
                }
                // The list is replaced in the placeholder order, so each section bean keeps its
                // position in the adapter.
                mBaseBeans.clear();
                mBaseBeans.add(homePageOneBean);
                mBaseBeans.add(homePageTwoBean);
                mBaseBeans.add(homePageThreeBean);
                mBaseBeans.add(homePageFourBean);
                mBaseBeans.add(homePageFiveBean);
                homePageRVAdapter.setNewData(mBaseBeans);
                //结束刷新
                handler.post(refreshRunnable);
            }

            @Override
            public void onFailed2(String s) {
                //结束刷新
                handler.post(refreshRunnable);
                try {
                    // The error body is read as JSON and its executeMessage is shown as a toast.
                    // optString gives an empty string when the key is absent, and a body that is
                    // not JSON only prints a stack trace.
                    JSONObject response = new JSONObject(s);
                    String executeMessage = response.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, this));
    }

    /**
     * Fixed at page 1 with 14 items. Nothing in this class changes them, so every refresh asks for
     * the first page.
     */
    private int pagePos = 1;
    private int pageSize = 14;
    private GuessYouLikeBean guessYouLikeBean;

    private void loadGuessYouLikeData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // userId is added only for a logged-in user. Otherwise the request carries just the
            // type and paging fields.
            if (InitApplication.instance.isLogin()) {
                jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            }
            jsonObject.put("type", "1");
            // Paging values are sent as strings, not numbers.
            jsonObject.put("pagePos", "" + pagePos);
            jsonObject.put("pageSize", "" + pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().getGuessYouLike(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String s) {
                // Stored first so that if the home response comes later, loadData can read
                // popularProduct from it.
                guessYouLikeBean = GsonUtil.GsonToBean(s, GuessYouLikeBean.class);
                //首页数据还没返回时，等首页数据返回后再一起刷新
                if (homePageBean == null) {
                    // With no home data yet, nothing is shown. The list is built when loadData's
                    // success callback runs.
                    return;
                }
                // From here the steps repeat loadData's rebuild. It is needed when this response
                // arrives second, to fill the fifth section while keeping banner, headlines and
                // other sections from homePageBean.
                mHandler.removeMessages(HOME_AD_RESULT);
                //banner
                bannerBeanList = homePageBean.banners;
                imageBanners.clear();
                for (HomePageBean.BannerBean bean : bannerBeanList) {
                    imageBanners.add(bean.picUrl);
                }
                banner.setImages(imageBanners);
                //开始轮播
                banner.start();

                //头条
                toutiaoBeanList = homePageBean.headlines;
                mAdvertisements.clear();
                for (HomePageBean.ToutiaoBean bean : toutiaoBeanList) {
                    mAdvertisements.add(bean.headlineContent);
                }
                mHandler.sendEmptyMessage(HOME_AD_RESULT);

                //第二项数据
                HomePageOneBean homePageOneBean = new HomePageOneBean();
                homePageOneBean.medicalList = homePageBean.medicalList;
                //第三项数据
                HomePageTwoBean homePageTwoBean = new HomePageTwoBean();
                homePageTwoBean.activity = homePageBean.activity;
                //第四项数据
                HomePageThreeBean homePageThreeBean = new HomePageThreeBean();
                homePageThreeBean.vedios = homePageBean.vedios;
                //第五项数据
                HomePageFourBean homePageFourBean = new HomePageFourBean();
                homePageFourBean.brands = homePageBean.brands;
                HomePageFiveBean homePageFiveBean = new HomePageFiveBean();
                if (null != guessYouLikeBean) {
                    homePageFiveBean.popularProduct = guessYouLikeBean.popularProduct;
                }
                mBaseBeans.clear();
                mBaseBeans.add(homePageOneBean);
                mBaseBeans.add(homePageTwoBean);
                mBaseBeans.add(homePageThreeBean);
                mBaseBeans.add(homePageFourBean);
                mBaseBeans.add(homePageFiveBean);
                homePageRVAdapter.setNewData(mBaseBeans);
            }

            @Override
            public void onFailed2(String s) {
                //结束刷新
                handler.post(refreshRunnable);
                try {
                    JSONObject response = new JSONObject(s);
                    String executeMessage = response.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }

    /**
     * 首页头条的一些信息
     */
    private final int HOME_AD_RESULT = 1;
    /**
     * Shared by the tick and the headline click to pick the current index. It only ever increases.
     */
    private int mSwitcherCount = 0;
    /**
     * Holds the headline texts in the same order as toutiaoBeanList.
     */
    private ArrayList<String> mAdvertisements = new ArrayList<>();
    /**
     * Created while the activity object is constructed, so it is bound to that thread's looper and
     * its ticks update tv_notice there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HOME_AD_RESULT:
                    // An empty headline list shows nothing and does not reschedule, which ends the
                    // loop until the next successful load.
                    if (mAdvertisements.size() != 0) {
                        mSwitcherCount++;
                        // For example, with 2 headlines and the count going from 5 to 6, index 6 %
                        // 2 = 0 is shown.
                        tv_notice.setText(mAdvertisements.get(mSwitcherCount % (mAdvertisements.size())));
                        // Each tick schedules the next one 3 s later. removeMessages in onDestroy
                        // and in the success callbacks is what stops or resets this chain.
                        mHandler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3000);
                    }
                    break;
            }
        }
    };

    /**
     * The picture URLs given to the banner, in the same order as bannerBeanList.
     */
    List<String> imageBanners = new ArrayList<>();

    /**
     * Delivered on the main thread, where getData changes view visibility and starts both requests
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshHomepageEvent refreshHomepageEvent) {
        getData();
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    private int getStatusHeight() {
        // Looks up the platform's status_bar_height dimension by name and returns its size in
        // pixels. Here it is only written to the log.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }
}
