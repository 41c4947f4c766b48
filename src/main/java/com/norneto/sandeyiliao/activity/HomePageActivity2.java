/*
 * Runs a scrolling home screen: a list whose header holds an image carousel, four shortcut tiles
 * and a rotating headline ticker, followed by up to seven content modules. getData checks
 * connectivity and fires two requests, home data and "guess you like"; each success rebuilds the
 * tab titles and the module list together and hands them to the adapter. As the list scrolls, the
 * running offset totalDy fades in the title bar, reveals the tab strip and highlights the tab of
 * the module under it. Module heights come from preference keys "h1" to "h7". Selecting a tab
 * scrolls back through moveToPosition, which resets totalDy, but only after the user has touched
 * the list (isRecyclerScroll).
 */
package com.norneto.sandeyiliao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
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
import com.wp.common.networkrequest.bean.HomePageBean1;
import com.wp.common.networkrequest.bean.HomePageBean2;
import com.wp.common.networkrequest.bean.HomePageBean3;
import com.wp.common.networkrequest.bean.HomePageBean4;
import com.wp.common.networkrequest.bean.HomePageBean5;
import com.wp.common.networkrequest.bean.HomePageBean6;
import com.wp.common.networkrequest.bean.HomePageBean7;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.LogUtils;
import com.wp.common.util.RVUtil;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.HomePageRVAdapter2;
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
 * 首页2
 */
public class HomePageActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Created on the main thread, so it binds to the main Looper; it runs the delayed end of a
     * pull-to-refresh and the offline progress-bar swap in getData.
     */
    private Handler handler = new Handler();
    private ImageView iv_search;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Ends the pull-to-refresh animation. Clearing isRecyclerScroll makes onTabSelected ignore tab
     * changes until the user next touches the list, so rebuilding the tabs after a reload does not
     * jump the list.
     */
    private Runnable refreshCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
                isRecyclerScroll = false;
            }
        }
    };
    private AutoFrameLayout afl_content;
    private RecyclerView rv_homepage;
    private AutoFrameLayout afl_network_interruption;
    private LinearLayoutManager linearLayoutManager;
    private HomePageBean homePageBean;
    private Banner banner;
    private HomePageRVAdapter2 homePageRVAdapter2;
    /**
     * One bean per module in display order; the header sits at adapter position 0, so the module
     * at index i is at adapter position i + 1.
     */
    private List<BaseBean> mBaseBeans = new ArrayList<>();
    private AutoRelativeLayout arl_pb, arl_title, arl_bottom_pb;
    private View headView;
    private AutoRelativeLayout arl_sandetoutiao;
    private AutoRelativeLayout arl_jinrongfuwu;
    private AutoRelativeLayout arl_saleservice;
    private AutoRelativeLayout arl_equipsearchb;
    private GuessYouLikeBean guessYouLikeBean;
    private TabLayout tablayout;
    /**
     * Tab titles rebuilt on every load; each optional title is added under the same condition as
     * its module, so tab i always matches adapter position i + 1.
     */
    private List<String> tabText = new ArrayList<>();
    /**
     * Set true on touch down or move in the list and false when a refresh starts or ends; it gates
     * both tab-to-scroll and scroll-to-tab syncing.
     */
    private boolean isRecyclerScroll = false;
    /**
     * Pixel heights of the title bar, tab strip and list header, read in a global layout listener
     * once views are measured; all are 0 before that.
     */
    private int titleHeight;

    private int tabLayoutHeight;

    private int rvHeadHeight;
    /**
     * Header height minus title and tab heights: once totalDy reaches this, the header's bottom is
     * under the tab strip and the strip is shown.
     */
    private int slideHeight2;
    /**
     * Each value is the totalDy at which the module at that adapter position reaches the bottom of
     * the tab strip, recomputed on every scroll event.
     */
    private int moduleTopSlideDistance2;
    private int moduleTopSlideDistance3;
    private int moduleTopSlideDistance4;
    private int moduleTopSlideDistance5;
    private int moduleTopSlideDistance6;
    private int moduleTopSlideDistance7;
    private int moduleTopSlideDistance8;
    /**
     * Fallback values for the "h1" to "h7" preference reads; they are set to 0 in findViews, so a
     * module with no stored height adds nothing to the thresholds.
     */
    private int moduleHight1;
    private int moduleHight2;
    private int moduleHight3;
    private int moduleHight4;
    private int moduleHight5;
    private int moduleHight6;
    private int moduleHight7;
    private TextSwitcher tv_notice;
    private List<HomePageBean.ToutiaoBean> toutiaoBeanList;
    private List<HomePageBean.BannerBean> bannerBeanList;
    /**
     * Banner height minus title height, the scroll distance over which the title background goes
     * from transparent to opaque.
     */
    private int titleFadeRange;

    /**
     * Registers with EventBus before building views so a RefreshHomepageEvent can trigger a
     * reload. The check is needed because EventBus throws if the same subscriber registers twice.
     * findViews does almost all setup, including the first getData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage2);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages stops the self-reposting 3-second headline loop so it does not
        // keep running after the screen is gone.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The video player's backPress returns true when it consumed the press, for example to
        // leave full screen; only otherwise does the activity close.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Finds views, wires the refresh layout, banner, header tiles, ticker, tab strip and list
     * listeners, then starts the first data load.
     */
    @Override
    public void findViews() {
        afl_content = (AutoFrameLayout) findViewById(R.id.afl_content);
        afl_network_interruption = (AutoFrameLayout) findViewById(R.id.afl_network_interruption);
        afl_network_interruption.setOnClickListener(this);
        arl_pb = (AutoRelativeLayout) findViewById(R.id.arl_pb);
        arl_bottom_pb = (AutoRelativeLayout) findViewById(R.id.arl_bottom_pb);

        arl_title = (AutoRelativeLayout) findViewById(R.id.arl_title);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        // Load-more is disabled by returning false, and pull-to-refresh is allowed whenever the
        // default check permits it.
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

                // Reloads, resets totalDy to 0 because a pull can only start with the list at the
                // top, and ends the spinner after 1.5 s; a successful home-data response ends it
                // sooner.
                getData();
                isRecyclerScroll = false;
                totalDy = 0;
                LogUtils.e("滑动的区域让TabLayout渐变显示的高度：" + slideHeight2);
                handler.postDelayed(refreshCompleteRunnable, 1500);
            }
        });
        //构造RecyclerView数据
        rv_homepage = (RecyclerView) findViewById(R.id.rv_homepage);
        linearLayoutManager = new LinearLayoutManager(this);
        // Inflated with the list's parent for layout parameters but not attached, because the
        // adapter inserts it as the header row.
        headView = getLayoutInflater().inflate(R.layout.rv_head_homepage2, (ViewGroup) rv_homepage.getParent(), false);
        banner = (Banner) headView.findViewById(R.id.banner);
        /* 设置banner加载图片 */
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // path is one of the picUrl strings in imageBanners, so the cast holds; the
                // placeholder drawable shows while loading.
                GlideUtil.showImageView(HomePageActivity2.this, R.drawable.zhanwei_banner, (String) path, imageView);
            }
        });
        /* 设置banner点击事件 */
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes bannerBeanList, which is the list the images were built from in
                // the same order, so a click maps to the right banner.
                if (bannerBeanList == null || bannerBeanList.size() == 0) {
                    return;
                }
                HomePageBean.BannerBean bannerBean = bannerBeanList.get(position);
                /* 跳转类型，1为网页，2为商品 */
                if ("1".equals(bannerBean.codeType)) {
                    if (!TextUtils.isEmpty(bannerBean.codeUrl)) {
                        if (bannerBean.codeUrl.contains("{id}")) {
                            String normalurl = bannerBean.codeUrl.replace("{id}", bannerBean.id);
                            Intent intent = new Intent(HomePageActivity2.this, X5WebViewActivity.class);
                            intent.putExtra("normalurl", normalurl);
                            intent.putExtra("title", "");
                            intent.putExtra("from", "8");
                            intent.putExtra("id", bannerBean.id);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(HomePageActivity2.this, X5WebViewActivity.class);
                            intent.putExtra("normalurl", bannerBean.codeUrl);
                            intent.putExtra("title", "");
                            intent.putExtra("from", "8");
                            intent.putExtra("id", bannerBean.id);
                            startActivity(intent);
                        }
                    }
                } else if ("2".equals(bannerBean.codeType)) {
                    if (!TextUtils.isEmpty(bannerBean.goodsID)) {
                        YXGoodBean yxGoodBean = new YXGoodBean();
                        yxGoodBean.setGoodsID(bannerBean.goodsID);
                        yxGoodBean.from = "8";
                        yxGoodBean.id = bannerBean.id;
                        YXEquipDetailNativeActivity.gotoGoodsJC(HomePageActivity2.this, yxGoodBean);
                    }

                }

            }
        });
        //设置样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        // Slides advance every 6000 ms.
        banner.setDelayTime(6000);
        arl_equipsearchb = (AutoRelativeLayout) headView.findViewById(R.id.arl_equipsearch);
        arl_equipsearchb.setOnClickListener(this);
        arl_saleservice = (AutoRelativeLayout) headView.findViewById(R.id.arl_saleservice);
        arl_saleservice.setOnClickListener(this);
        arl_jinrongfuwu = (AutoRelativeLayout) headView.findViewById(R.id.arl_jinrongfuwu);
        arl_jinrongfuwu.setOnClickListener(this);
        arl_sandetoutiao = (AutoRelativeLayout) headView.findViewById(R.id.arl_sandetoutiao);
        arl_sandetoutiao.setOnClickListener(this);
        tv_notice = (TextSwitcher) headView.findViewById(R.id.tv_notice);
        // The switcher alternates between two views made by this factory; each is a single
        // ellipsized line so long headlines do not change the row height.
        tv_notice.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(getApplicationContext());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tv.setTextColor(Color.parseColor("#696969"));
                tv.setSingleLine(true);
                tv.setLines(1);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                return tv;
            }
        });
        // New text slides in from the bottom and the old one slides out upward, giving a vertical
        // ticker.
        tv_notice.setInAnimation(getApplicationContext(), R.anim.slide_in_bottom);  //设置效果
        tv_notice.setOutAnimation(getApplicationContext(), R.anim.slide_out_up);
        arl_title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Heights read 0 until the first layout, so they are measured in this callback. The
            // listener then removes itself, so each registration measures once. titleFadeRange is
            // the banner height minus the title bar, the distance over which the title fades in.
            @Override
            public void onGlobalLayout() {
                rvHeadHeight = headView.getHeight();
                LogUtils.e("RecyclerView头部的高度:" + rvHeadHeight);
                titleHeight = arl_title.getHeight();
                LogUtils.e("标题栏的高度:" + titleHeight);

                titleFadeRange = banner.getHeight() - titleHeight;
                LogUtils.e(titleFadeRange + "让标题栏背景渐变滑动的区域");

                tabLayoutHeight = tablayout.getHeight();
                LogUtils.e("TabLayout的高度:" + tabLayoutHeight);

                slideHeight2 = headView.getHeight() - arl_title.getHeight() - tablayout.getHeight();
                LogUtils.e("滑动的区域让TabLayout渐变显示的高度：" + slideHeight2);
                arl_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The layout listener has not run yet, so titleHeight and tabLayoutHeight are still 0 here
        // and listAreaHeight equals the screen height.
        int listAreaHeight = getScreenHeight() - titleHeight - tabLayoutHeight;
        LogUtils.e("列表区域的高度：" + listAreaHeight);

        // Seven empty beans give the adapter its module rows before any data arrives; loadData
        // replaces them with filled beans.
        mBaseBeans.add(new HomePageBean1());
        mBaseBeans.add(new HomePageBean2());
        mBaseBeans.add(new HomePageBean3());
        mBaseBeans.add(new HomePageBean4());
        mBaseBeans.add(new HomePageBean5());
        mBaseBeans.add(new HomePageBean6());
        mBaseBeans.add(new HomePageBean7());
        // listAreaHeight is screen height minus the title and tab heights, passed on to the
        // adapter.
        homePageRVAdapter2 = new HomePageRVAdapter2(mBaseBeans, this, listAreaHeight);
        rv_homepage.setLayoutManager(linearLayoutManager);
        rv_homepage.setAdapter(homePageRVAdapter2);
        // Adding the header at index 0 shifts every module down by one position, which is why tab
        // positions get +1 below.
        homePageRVAdapter2.addHeaderView(headView, 0);
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Without a prior touch on the list, selections such as the first tab
                // auto-selected after tabs are rebuilt are ignored. Example: tab 0 scrolls to
                // adapter position 1, the first module.
                if (!isRecyclerScroll) {
                    return;
                }
                int selectedTab = tab.getPosition();
                LogUtils.e("选中的tab位置：" + selectedTab);
                moveToPosition(linearLayoutManager, rv_homepage, selectedTab + 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        rv_homepage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the RecyclerView still handles the gesture itself; the listener
                // only records that the user is driving the scroll.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    isRecyclerScroll = true;
                }
                return false;
            }
        });
        rv_homepage.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //滑动的总距离
                totalDy += dy;
                LogUtils.e("RecyclerView滑动的总距离" + totalDy);
                // The title background is transparent at or above the top of the list. It fades in
                // over the first titleFadeRange pixels and stays opaque past them.
                if (totalDy <= 0) {
                    arl_title.setBackgroundColor(Color.parseColor("#ff1b9af6"));
                    arl_title.getBackground().setAlpha(0);
                } else if (totalDy > 0 && totalDy <= titleFadeRange) {
                    //改变alpha值
                    float scale = (float) totalDy / (float) titleFadeRange;
                    int alpha = (int) (scale * 255);
                    arl_title.setBackgroundColor(Color.parseColor("#ff1b9af6"));
                    arl_title.getBackground().setAlpha(alpha);
                } else {
                    arl_title.setBackgroundColor(Color.parseColor("#ff1b9af6"));
                    arl_title.getBackground().setAlpha(255);
                }
                // Before the header has scrolled past, the strip is hidden but keeps its space,
                // and its indicator is held on the first tab.
                if (totalDy < slideHeight2) {
                    tablayout.setVisibility(View.INVISIBLE);
                    tablayout.setScrollPosition(0, 0.0f, true);
                } else {
                    tablayout.setVisibility(View.VISIBLE);
                }
                // Each threshold is the header height plus the stored heights of the modules
                // above, minus the title and tab bars covering the top. Example: header 900, h1
                // 600, bars 120 and 100 give 1280; adding h2 500 gives 1780 for the next.
                moduleTopSlideDistance2 = rvHeadHeight + SPUtil.getInstance().getPreferencesVal("h1", moduleHight1) - titleHeight - tabLayoutHeight;
                moduleTopSlideDistance3 = rvHeadHeight + SPUtil.getInstance().getPreferencesVal("h1", moduleHight1) + SPUtil.getInstance().getPreferencesVal("h2", moduleHight2) - titleHeight - tabLayoutHeight;
                moduleTopSlideDistance4 = rvHeadHeight + SPUtil.getInstance().getPreferencesVal("h1", moduleHight1) + SPUtil.getInstance().getPreferencesVal("h2", moduleHight2) + SPUtil.getInstance().getPreferencesVal("h3", moduleHight3) - titleHeight - tabLayoutHeight;
                moduleTopSlideDistance5 = rvHeadHeight + SPUtil.getInstance().getPreferencesVal("h1", moduleHight1) + SPUtil.getInstance().getPreferencesVal("h2", moduleHight2) + SPUtil.getInstance().getPreferencesVal("h3", moduleHight3) + SPUtil.getInstance().getPreferencesVal("h4", moduleHight4) - titleHeight - tabLayoutHeight;
                moduleTopSlideDistance6 = rvHeadHeight + SPUtil.getInstance().getPreferencesVal("h1", moduleHight1) + SPUtil.getInstance().getPreferencesVal("h2", moduleHight2) + SPUtil.getInstance().getPreferencesVal("h3", moduleHight3) + SPUtil.getInstance().getPreferencesVal("h4", moduleHight4) + SPUtil.getInstance().getPreferencesVal("h5", moduleHight5) - titleHeight - tabLayoutHeight;
                moduleTopSlideDistance7 = rvHeadHeight + SPUtil.getInstance().getPreferencesVal("h1", moduleHight1) + SPUtil.getInstance().getPreferencesVal("h2", moduleHight2) + SPUtil.getInstance().getPreferencesVal("h3", moduleHight3) + SPUtil.getInstance().getPreferencesVal("h4", moduleHight4) + SPUtil.getInstance().getPreferencesVal("h5", moduleHight5) + SPUtil.getInstance().getPreferencesVal("h6", moduleHight6) - titleHeight - tabLayoutHeight;
                moduleTopSlideDistance8 = rvHeadHeight + SPUtil.getInstance().getPreferencesVal("h1", moduleHight1) + SPUtil.getInstance().getPreferencesVal("h2", moduleHight2) + SPUtil.getInstance().getPreferencesVal("h3", moduleHight3) + SPUtil.getInstance().getPreferencesVal("h4", moduleHight4) + SPUtil.getInstance().getPreferencesVal("h5", moduleHight5) + SPUtil.getInstance().getPreferencesVal("h6", moduleHight6) + SPUtil.getInstance().getPreferencesVal("h7", moduleHight7) - titleHeight - tabLayoutHeight;
                // Between two thresholds the tab before the later module is highlighted; landing
                // exactly on a threshold snaps the list to that module with moveToPosition, which
                // sets totalDy to the same value. Past moduleTopSlideDistance8 the indicator is
                // left as it is.
                if (isRecyclerScroll) {
                    if (totalDy < moduleTopSlideDistance2 && totalDy >= 0) {
                        tablayout.setScrollPosition(0, 0.0f, true);
                    } else if (totalDy == moduleTopSlideDistance2) {
                        moveToPosition(linearLayoutManager, rv_homepage, 2);
                    } else if (totalDy < moduleTopSlideDistance3) {
                        tablayout.setScrollPosition(1, 0.0f, true);
                    } else if (totalDy == moduleTopSlideDistance3) {
                        moveToPosition(linearLayoutManager, rv_homepage, 3);
                    } else if (totalDy < moduleTopSlideDistance4) {
                        tablayout.setScrollPosition(2, 0.0f, true);
                    } else if (totalDy == moduleTopSlideDistance4) {
                        moveToPosition(linearLayoutManager, rv_homepage, 4);
                    } else if (totalDy < moduleTopSlideDistance5) {
                        tablayout.setScrollPosition(3, 0.0f, true);
                    } else if (totalDy == moduleTopSlideDistance5) {
                        moveToPosition(linearLayoutManager, rv_homepage, 5);
                    } else if (totalDy < moduleTopSlideDistance6) {
                        tablayout.setScrollPosition(4, 0.0f, true);
                    } else if (totalDy == moduleTopSlideDistance6) {
                        moveToPosition(linearLayoutManager, rv_homepage, 6);
                    } else if (totalDy < moduleTopSlideDistance7) {
                        tablayout.setScrollPosition(5, 0.0f, true);
                    } else if (totalDy == moduleTopSlideDistance7) {
                        moveToPosition(linearLayoutManager, rv_homepage, 7);
                    } else if (totalDy < moduleTopSlideDistance8) {
                        tablayout.setScrollPosition(6, 0.0f, true);
                    }
                }

            }
        });
        // Starts the first load; the zeroed heights that follow only feed the preference fallbacks
        // used during scrolling.
        getData();
        moduleHight1 = 0;
        moduleHight2 = 0;
        moduleHight3 = 0;
        moduleHight4 = 0;
        moduleHight5 = 0;
        moduleHight6 = 0;
        moduleHight7 = 0;
    }

    /**
     * Kept empty: onCreate calls it, but all setup is done in findViews.
     */
    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {

    }

    /**
     * Routes clicks by view id for the retry area, the search icon and the four header tiles
     * registered in findViews.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.afl_network_interruption:
                getData();
                break;
            case R.id.iv_search:
                Intent intent = new Intent();
                intent.setClass(HomePageActivity2.this, YXEquipSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.arl_equipsearch:
                startActivity(new Intent(HomePageActivity2.this, EquipmentQueryHomePageActivity.class));
                break;
            case R.id.arl_saleservice:
                startActivity(new Intent(HomePageActivity2.this, AfterSalesServiceActivity.class));
                break;
            case R.id.arl_jinrongfuwu:
                Intent intent10 = new Intent(HomePageActivity2.this, X5WebViewActivity.class);
                // The current time is appended as the num parameter, so every open requests a
                // distinct URL.
                intent10.putExtra("normalurl", "https://www.portal.example/medical/yxyxH5/Pages/NewH5/financialService/financialService.html?num=" + System.currentTimeMillis());
                intent10.putExtra("title", "金融服务");
                intent10.putExtra("from", "6");
                startActivity(intent10);
                break;
            case R.id.arl_sandetoutiao:
                // The headline list only opens once at least one headline has loaded.
                if (mAdvertisements.size() == 0) {
                    return;
                }
                Intent intent11 = new Intent(HomePageActivity2.this, SandeHeadlineListActivity.class);
                startActivity(intent11);
                break;
            default:
                break;
        }
    }

    /**
     * Online: shows content and starts both requests, then registers a fresh measuring listener so
     * heights are read after the new data is laid out. Offline: shows the clickable retry area,
     * hides the tab strip, and shows the top progress bar for one second before switching to the
     * bottom one.
     */
    private void getData() {
        if (NetworkConstant.isConnected) {
            afl_content.setVisibility(View.VISIBLE);
            afl_network_interruption.setVisibility(View.GONE);
            loadGuessYouLikeData();
            loadData();
            calculateKindHeight();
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
            tablayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends an empty JSON body. The response arrives as a string in onNext2 or onFailed2; the
     * ResponseBody callbacks are left empty.
     */
    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        RetrofitUtil.getInstance().getAppHomeData(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String s) {
                // If parsing yields null, nothing is rebuilt but the refresh spinner still ends
                // below.
                homePageBean = GsonUtil.GsonToBean(s, HomePageBean.class);
                if (homePageBean != null) {

                    bannerBeanList = homePageBean.banners;
                    // Images are rebuilt from picUrl in bannerBeanList order so click positions
                    // line up with the beans.
                    imageBanners.clear();
                    for (HomePageBean.BannerBean bean : bannerBeanList) {
                        imageBanners.add(bean.picUrl);
                    }
                    banner.setImages(imageBanners);
                    banner.start();

                    // Pending ticker messages are dropped before the immediate send, so only one
                    // 3-second loop runs after each reload.
                    mHandler.removeMessages(HOME_AD_RESULT);
                    toutiaoBeanList = homePageBean.headlines;
                    mAdvertisements.clear();
                    for (HomePageBean.ToutiaoBean bean : toutiaoBeanList) {
                        mAdvertisements.add(bean.headlineContent);
                    }
                    mHandler.sendEmptyMessage(HOME_AD_RESULT);

                    // Tabs are rebuilt as two fixed titles, up to three optional ones and two
                    // fixed closing ones. Example: medicalMap with isUse "1", medicalMap2 with
                    // isUse "0" and no voice items give five tabs, matching modules 1, 2, 3, 6 and
                    // 7.
                    tabText.clear();
                    tablayout.removeAllTabs();
                    tabText.add("泌尿男科");
                    tabText.add("超声科");

                    HomePageBean1 homePageBean1 = new HomePageBean1();
                    homePageBean1.medicalList = homePageBean.medicalList;

                    HomePageBean2 homePageBean2 = new HomePageBean2();
                    homePageBean2.medicalList2 = homePageBean.medicalList2;
                    homePageBean2.activity = homePageBean.activity;

                    HomePageBean3 homePageBean3 = new HomePageBean3();
                    // Only an isUse of exactly "0" hides the module; a null isUse still shows it
                    // because "0".equals(null) is false.
                    if (homePageBean.medicalMap != null && !"0".equals(homePageBean.medicalMap.isUse)) {
                        homePageBean3.medicalMap = homePageBean.medicalMap;
                        tabText.add("健康管理与疾病预防");
                    }
                    HomePageBean4 homePageBean4 = new HomePageBean4();
                    if (homePageBean.medicalMap2 != null && !"0".equals(homePageBean.medicalMap2.isUse)) {
                        homePageBean4.medicalMap2 = homePageBean.medicalMap2;
                        tabText.add("基层医疗");
                    }
                    HomePageBean5 homePageBean5 = new HomePageBean5();
                    if (homePageBean.voiceExplainList != null && homePageBean.voiceExplainList.size() != 0) {
                        homePageBean5.voiceExplainList = homePageBean.voiceExplainList;
                        tabText.add("语音讲解");
                    }
                    tabText.add("精选视频");
                    tabText.add("热门品牌");
                    for (int i = 0; i < tabText.size(); i++) {
                        tablayout.addTab(tablayout.newTab().setText(tabText.get(i)));
                    }
                    HomePageBean6 homePageBean6 = new HomePageBean6();
                    homePageBean6.vedios = homePageBean.vedios;
                    HomePageBean7 homePageBean7 = new HomePageBean7();
                    homePageBean7.brands = homePageBean.brands;
                    // Popular products come from the other request; whichever response arrives
                    // second fills both parts of the last module.
                    if (guessYouLikeBean != null) {
                        homePageBean7.popularProduct = guessYouLikeBean.popularProduct;
                    }
                    mBaseBeans.clear();
                    mBaseBeans.add(homePageBean1);
                    mBaseBeans.add(homePageBean2);
                    if (homePageBean3.medicalMap != null) {
                        mBaseBeans.add(homePageBean3);
                    }
                    if (homePageBean4.medicalMap2 != null) {
                        mBaseBeans.add(homePageBean4);
                    }
                    if (homePageBean5.voiceExplainList != null && homePageBean5.voiceExplainList.size() != 0) {
                        mBaseBeans.add(homePageBean5);
                    }
                    mBaseBeans.add(homePageBean6);
                    mBaseBeans.add(homePageBean7);
                    // The adapter receives the same list instance it was built with, now refilled.
                    homePageRVAdapter2.setNewData(mBaseBeans);
                }
                // Ends the spinner as soon as a success response is handled instead of waiting for
                // the 1.5 s delay.
                handler.post(refreshCompleteRunnable);
            }

            @Override
            public void onFailed2(String s) {
                handler.post(refreshCompleteRunnable);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, HomePageActivity2.this));
    }

    /**
     * Sends userId only when logged in, plus type "1" and the paging values as strings.
     */
    private void loadGuessYouLikeData() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (InitApplication.instance.isLogin()) {
                jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            }
            jsonObject.put("type", "1");
            jsonObject.put("pagePos", pagePos + "");
            jsonObject.put("pageSize", pageSize + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().getGuessYouLike(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String s) {
                // The result is kept for loadData. If home data has already arrived, the whole
                // page is rebuilt here with the same steps so popularProduct reaches the last
                // module; if not, loadData picks it up when it arrives. Either arrival order ends
                // with both parts shown.
                guessYouLikeBean = GsonUtil.GsonToBean(s, GuessYouLikeBean.class);
                if (homePageBean != null) {

                    bannerBeanList = homePageBean.banners;
                    imageBanners.clear();
                    for (HomePageBean.BannerBean bean : bannerBeanList) {
                        imageBanners.add(bean.picUrl);
                    }
                    banner.setImages(imageBanners);
                    banner.start();

                    mHandler.removeMessages(HOME_AD_RESULT);
                    toutiaoBeanList = homePageBean.headlines;
                    mAdvertisements.clear();
                    for (HomePageBean.ToutiaoBean bean : toutiaoBeanList) {
                        mAdvertisements.add(bean.headlineContent);
                    }
                    mHandler.sendEmptyMessage(HOME_AD_RESULT);

                    tabText.clear();
                    tablayout.removeAllTabs();
                    tabText.add("泌尿男科");
                    tabText.add("超声科");

                    HomePageBean1 homePageBean1 = new HomePageBean1();
                    homePageBean1.medicalList = homePageBean.medicalList;

                    HomePageBean2 homePageBean2 = new HomePageBean2();
                    homePageBean2.medicalList2 = homePageBean.medicalList2;
                    homePageBean2.activity = homePageBean.activity;

                    HomePageBean3 homePageBean3 = new HomePageBean3();
                    if (homePageBean.medicalMap != null && !"0".equals(homePageBean.medicalMap.isUse)) {
                        homePageBean3.medicalMap = homePageBean.medicalMap;
                        tabText.add("健康管理与疾病预防");
                    }
                    HomePageBean4 homePageBean4 = new HomePageBean4();
                    if (homePageBean.medicalMap2 != null && !"0".equals(homePageBean.medicalMap2.isUse)) {
                        homePageBean4.medicalMap2 = homePageBean.medicalMap2;
                        tabText.add("基层医疗");
                    }
                    HomePageBean5 homePageBean5 = new HomePageBean5();
                    if (homePageBean.voiceExplainList != null && homePageBean.voiceExplainList.size() != 0) {
                        homePageBean5.voiceExplainList = homePageBean.voiceExplainList;
                        tabText.add("语音讲解");
                    }
                    tabText.add("精选视频");
                    tabText.add("热门品牌");
                    for (int i = 0; i < tabText.size(); i++) {
                        tablayout.addTab(tablayout.newTab().setText(tabText.get(i)));
                    }
                    HomePageBean6 homePageBean6 = new HomePageBean6();
                    homePageBean6.vedios = homePageBean.vedios;
                    HomePageBean7 homePageBean7 = new HomePageBean7();
                    homePageBean7.brands = homePageBean.brands;
                    if (guessYouLikeBean != null) {
                        homePageBean7.popularProduct = guessYouLikeBean.popularProduct;
                    }
                    mBaseBeans.clear();
                    mBaseBeans.add(homePageBean1);
                    mBaseBeans.add(homePageBean2);
                    if (homePageBean3.medicalMap != null) {
                        mBaseBeans.add(homePageBean3);
                    }
                    if (homePageBean4.medicalMap2 != null) {
                        mBaseBeans.add(homePageBean4);
                    }
                    if (homePageBean5.voiceExplainList != null && homePageBean5.voiceExplainList.size() != 0) {
                        mBaseBeans.add(homePageBean5);
                    }
                    mBaseBeans.add(homePageBean6);
                    mBaseBeans.add(homePageBean7);
                    homePageRVAdapter2.setNewData(mBaseBeans);
                }

            }

            @Override
            public void onFailed2(String s) {
                // A failure still ends the spinner and shows the server's executeMessage;
                // unparsable text only prints a stack trace.
                handler.post(refreshCompleteRunnable);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, HomePageActivity2.this));
    }

    /**
     * 滚动列表到指定模块，并同步滑动总距离
     */
    public void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int position) {
        manager.scrollToPositionWithOffset(position, titleHeight + tabLayoutHeight);
        manager.setStackFromEnd(true);
        if (position == 1) {
            totalDy = rvHeadHeight - titleHeight - tabLayoutHeight;
        }
        if (position == 2) {
            // Heights missing from preferences count as 0 here, unlike onScrolled, which falls
            // back to the moduleHight fields.
            totalDy = rvHeadHeight + SPUtil.getInstance().getPreferencesVal("h1", 0) - titleHeight - tabLayoutHeight;
        }
        if (position == 3) {
            totalDy = rvHeadHeight + SPUtil.getInstance().getPreferencesVal("h1", 0) + SPUtil.getInstance().getPreferencesVal("h2", 0) - titleHeight - tabLayoutHeight;
        }
        if (position == 4) {
            totalDy = rvHeadHeight + SPUtil.getInstance().getPreferencesVal("h1", 0) + SPUtil.getInstance().getPreferencesVal("h2", 0) + SPUtil.getInstance().getPreferencesVal("h3", 0) - titleHeight - tabLayoutHeight;
        }
        if (position == 5) {
            totalDy = rvHeadHeight + SPUtil.getInstance().getPreferencesVal("h1", 0) + SPUtil.getInstance().getPreferencesVal("h2", 0) + SPUtil.getInstance().getPreferencesVal("h3", 0) + SPUtil.getInstance().getPreferencesVal("h4", 0) - titleHeight - tabLayoutHeight;
        }
        if (position == 6) {
            totalDy = rvHeadHeight + SPUtil.getInstance().getPreferencesVal("h1", 0) + SPUtil.getInstance().getPreferencesVal("h2", 0) + SPUtil.getInstance().getPreferencesVal("h3", 0) + SPUtil.getInstance().getPreferencesVal("h4", 0) + SPUtil.getInstance().getPreferencesVal("h5", 0) - titleHeight - tabLayoutHeight;
        }
        if (position == 7) {
            totalDy = rvHeadHeight + SPUtil.getInstance().getPreferencesVal("h1", 0) + SPUtil.getInstance().getPreferencesVal("h2", 0) + SPUtil.getInstance().getPreferencesVal("h3", 0) + SPUtil.getInstance().getPreferencesVal("h4", 0) + SPUtil.getInstance().getPreferencesVal("h5", 0) + SPUtil.getInstance().getPreferencesVal("h6", 0) - titleHeight - tabLayoutHeight;
        }
    }

    /**
     * Delivered on the main thread, so the reload can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshHomepageEvent refreshHomepageEvent) {
        getData();
    }

    /**
     * Full display height in pixels from the display metrics.
     */
    private int getScreenHeight() {
        return this.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Incremented before each display, so the first headline shown is index 1 when there is more
     * than one. Example with 3 headlines: counts 1, 2, 3, 4 show indices 1, 2, 0, 1.
     */
    private int mSwitcherCount = 0;

    /**
     * Headline texts for the ticker; onClick also uses it being empty to mean no headlines have
     * loaded.
     */
    private ArrayList<String> mAdvertisements = new ArrayList<>();

    /**
     * Ticker loop: each HOME_AD_RESULT shows the next headline and posts itself again after 3 s;
     * when the list is empty it stops reposting.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HOME_AD_RESULT:
                    if (mAdvertisements.size() != 0) {
                        mSwitcherCount++;
                        tv_notice.setText(mAdvertisements.get(mSwitcherCount % mAdvertisements.size()));
                        mHandler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3000);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Final with a constant initializer, so it is a compile-time constant and can serve as the
     * case label above.
     */
    private final int HOME_AD_RESULT = 1;
    /**
     * 计算头部、标题栏和TabLayout的高度用于标题栏联动
     **/
    private void calculateKindHeight() {


        arl_title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after the next layout pass, when the header, title and tab views report
                // real heights instead of 0.
                rvHeadHeight = headView.getHeight();
                LogUtils.e("RecyclerView头部的高度:" + rvHeadHeight);
                titleHeight = arl_title.getHeight();
                LogUtils.e("标题栏的高度:" + titleHeight);

                titleFadeRange = banner.getHeight() - titleHeight;
                LogUtils.e(titleFadeRange+"让标题栏背景渐变滑动的区域");

                tabLayoutHeight = tablayout.getHeight();
                LogUtils.e("TabLayout的高度:" + tabLayoutHeight);

                slideHeight2 = headView.getHeight() - arl_title.getHeight() - tablayout.getHeight();
                LogUtils.e("滑动的区域让TabLayout渐变显示的高度：" + slideHeight2);

                arl_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * Picture URLs handed to the banner, in bannerBeanList order.
     */
    List<String> imageBanners = new ArrayList<>();

    /**
     * Paging values sent with the "guess you like" request; nothing in this class changes them.
     */
    private int pagePos = 1;
    private int pageSize = 14;

    /**
     * Running scroll offset in pixels; refresh resets it to 0 and moveToPosition overwrites it
     * with a computed threshold.
     */
    private int totalDy = 0;
}
