/*
 * Shows the equipment query home screen: a pull-to-refresh list whose header holds an image banner
 * and a paged grid of categories, followed by three section items. onCreate runs findViews, which
 * wires the views, seeds the adapter with three empty section beans and then calls getData.
 * getData checks connectivity and fires two independent requests: loadFirstData fills the banner
 * and section lists, and loadFirstCategoryData builds the category pages and their indicator dots.
 * The callbacks overwrite shared fields (equipmentQueryHomeBean, mBaseBeans, viewPagerList,
 * ivPoints) and push them into the views. onResume refreshes the cart badge for logged-in,
 * authenticated users, and the message button must pass isLoginAndAuthFinish before switching to
 * FrameActivity.
 */
package com.norneto.sandeyiliao.activity;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.wp.common.constant.NetworkConstant;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.BaseBean;
import com.wp.common.networkrequest.bean.CategoryNewBean;
import com.wp.common.networkrequest.bean.EquipmentQueryHomeBean;
import com.wp.common.networkrequest.bean.EquipmentQueryOneBean;
import com.wp.common.networkrequest.bean.EquipmentQueryThreeBean;
import com.wp.common.networkrequest.bean.EquipmentQueryTwoBean;
import com.wp.common.networkrequest.bean.HomePageBean;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.RVUtil;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.view.OverScrollDecoratorHelper2;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.EquipmentQueryRVAdapter;
import com.norneto.sandeyiliao.adapter.MyGridViewAdapter;
import com.norneto.sandeyiliao.adapter.MyViewPagerAdapter;
import com.norneto.sandeyiliao.dialog.AuthGuideDialog;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description：设备查询首页
 */
public class EquipmentQueryHomePageActivity extends BaseActivity implements View.OnClickListener {

    private AutoRelativeLayout arl_back;
    private ImageView iv_search;
    private ImageView iv_message;
    private AutoFrameLayout afl_content;
    private AutoFrameLayout afl_network_interruption;
    private AutoRelativeLayout arl_pb;
    private AutoRelativeLayout arl_bottom_pb;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView rv_equipmentqueryhome;
    private AutoRelativeLayout arl_numroot;
    private TextView tv_cartcount;
    private EquipmentQueryRVAdapter equipmentQueryRVAdapter;
    /**
     * Ends the pull-to-refresh animation. It is posted one second after a pull starts, and at once
     * when the home request fails.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };
    private LinearLayoutManager linearLayoutManager;
    private View headView;
    private EquipmentQueryHomeBean equipmentQueryHomeBean;

    /**
     * Section items handed to the adapter in the fixed order One, Two, Three. The list is emptied
     * and refilled on each successful home load, so its size stays three.
     */
    private List<BaseBean> mBaseBeans = new ArrayList<>();
    private Banner banner;
    /**
     * Banner picture URLs, index-aligned with equipmentQueryHomeBean.bannerList, so a click
     * position on the banner maps straight back to the matching banner bean.
     */
    ArrayList<String> imageBanners = new ArrayList<>();
    private CategoryNewBean categoryNewBean;
    /**
     * Categories per grid page. It sets the page count in loadFirstCategoryData and is passed to
     * every MyGridViewAdapter together with its page index.
     */
    private int mPageSize = 10;
    private int currentPage;
    private int totalPage;
    private List<View> viewPagerList = new ArrayList<View>();
    private ViewPager viewPager;
    private ViewGroup points;
    /**
     * One indicator dot per category page, rebuilt on each category load and repainted by
     * setImageBackground.
     */
    private ImageView[] ivPoints;
    /**
     * Created when the activity is constructed, so it posts to the main thread. It runs the
     * delayed refresh stop and the offline progress swap.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipmentqueryhomepage);
        // White status bar; the true flag asks for dark status bar content so it stays readable on
        // white.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"),true);
        // findViews builds the adapter and header and starts the first data load, so it has to run
        // before init and setActions.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        // The cart count is fetched only for a logged-in, authenticated user. Doing it on every
        // resume keeps the badge current after carts change in other screens.
        if (InitApplication.instance.isLogin()) {
            if (InitApplication.instance.isAuth()) {
                queryCartCount();
            }
        }
        super.onResume();
    }

    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        arl_numroot = (AutoRelativeLayout) findViewById(R.id.arl_numroot);
        tv_cartcount = (TextView) findViewById(R.id.tv_cartcount);

        afl_content = (AutoFrameLayout) findViewById(R.id.afl_content);

        afl_network_interruption = (AutoFrameLayout) findViewById(R.id.afl_network_interruption);
        afl_network_interruption.setOnClickListener(this);

        arl_pb = (AutoRelativeLayout) findViewById(R.id.arl_pb);
        arl_bottom_pb = (AutoRelativeLayout) findViewById(R.id.arl_bottom_pb);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            // Returning false keeps a footer pull from starting load-more, which is why
            // onLoadMoreBegin can stay empty.
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return false;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新
                loadFirstData();
                // The indicator closes after a fixed one second, whether or not loadFirstData has
                // answered. A pull reloads only the banner and sections, not the category grid.
                handler.postDelayed(refreshRunnable, 1000);
            }
        });


        rv_equipmentqueryhome = (RecyclerView) findViewById(R.id.rv_equipmentqueryhome);
        linearLayoutManager = new LinearLayoutManager(this);
        // Placeholder beans give the adapter its three section items before the first response
        // arrives; loadFirstData replaces them.
        mBaseBeans.add(new EquipmentQueryOneBean());
        mBaseBeans.add(new EquipmentQueryTwoBean());
        mBaseBeans.add(new EquipmentQueryThreeBean());

        equipmentQueryRVAdapter = new EquipmentQueryRVAdapter(mBaseBeans, this);

        rv_equipmentqueryhome.setLayoutManager(linearLayoutManager);
        rv_equipmentqueryhome.setAdapter(equipmentQueryRVAdapter);
        OverScrollDecoratorHelper2.setUpOverScroll(rv_equipmentqueryhome, OverScrollDecoratorHelper2.ORIENTATION_VERTICAL);
        // Inflated against the RecyclerView's parent with attach set to false, so its layout
        // params resolve without adding it there. It is added to the adapter as a header further
        // down.
        headView = getLayoutInflater().inflate(R.layout.rv_head_equipmentqueryhomepage, (ViewGroup) rv_equipmentqueryhome.getParent(), false);
        banner = (Banner) headView.findViewById(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // path is cast to String because every image handed to the banner comes from
                // imageBanners, which holds URL strings. zhanwei_banner serves as the placeholder.
                GlideUtil.showImageView(EquipmentQueryHomePageActivity.this, R.drawable.zhanwei_banner, (String) path, imageView);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position indexes bannerList directly. That works only because
                // imageBanners was built from the same list in the same order.
                HomePageBean.BannerBean bannerBean = equipmentQueryHomeBean.bannerList.get(position);
                //1 : h5跳转; 2 : 商品跳转;
                if ("1".equals(bannerBean.codeType)) {//h5
                    if (!TextUtils.isEmpty(bannerBean.codeUrl)) {
                        // The "{id}" token in codeUrl is replaced by the banner id. For example,
                        // "detail?bid={id}" with id "7" opens "detail?bid=7". URLs without the
                        // token open unchanged.
                        if (bannerBean.codeUrl.contains("{id}")) {
                            String normalurl = bannerBean.codeUrl.replace("{id}", bannerBean.id);
                            Intent intent = new Intent(EquipmentQueryHomePageActivity.this, X5WebViewActivity.class);
                            intent.putExtra("normalurl", normalurl);
                            intent.putExtra("title", "");
                            // The H5 branches and the goods branch all send the same from value
                            // "11" together with the banner id.
                            intent.putExtra("from", "11");
                            intent.putExtra("id", bannerBean.id);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(EquipmentQueryHomePageActivity.this, X5WebViewActivity.class);
                            intent.putExtra("normalurl", bannerBean.codeUrl);
                            intent.putExtra("title", "");
                            intent.putExtra("from", "11");
                            intent.putExtra("id", bannerBean.id);
                            startActivity(intent);
                        }
                    }
                } else if ("2".equals(bannerBean.codeType)) {
                    // A goods banner without goodsID does nothing. Any codeType other than "1" or
                    // "2" is ignored as well.
                    if (!TextUtils.isEmpty(bannerBean.goodsID)) {
                        YXGoodBean yxGoodBean = new YXGoodBean();
                        yxGoodBean.setGoodsID(bannerBean.goodsID);
                        yxGoodBean.from = "11";
                        yxGoodBean.id = bannerBean.id;
                        YXEquipDetailNativeActivity.gotoGoodsJC(EquipmentQueryHomePageActivity.this, yxGoodBean);
                    }
                }
            }
        });

        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置轮播时间
        banner.setDelayTime(6000);
        // The pager and the dot container live in the header. They stay empty until
        // loadFirstCategoryData fills them.
        viewPager = (ViewPager) headView.findViewById(R.id.viewPager);
        points = (AutoLinearLayout) headView.findViewById(R.id.points);
        // Putting the header at position 0 makes the banner and category pager scroll above the
        // three sections.
        equipmentQueryRVAdapter.addHeaderView(headView, 0);
        // Called last so that banner, viewPager and points exist before any response callback
        // writes into them.
        getData();
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_message.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the network-interruption overlay retries via getData, which checks
            // connectivity again.
            case R.id.afl_network_interruption:
                getData();
                break;
            case R.id.arl_back:
                finish();
                break;
            case R.id.iv_search:
                Intent intent = new Intent(this, YXEquipSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_message:
                if (isLoginAndAuthFinish()) {
                    Intent intent1 = new Intent(EquipmentQueryHomePageActivity.this, FrameActivity.class);
                    // tabPosition is set to 2 before FrameActivity starts. Finishing this screen
                    // keeps it off the back stack.
                    tabPosition = 2;
                    startActivity(intent1);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Offline, the content is hidden behind the interruption overlay and no request is sent.
        // Online, both requests start together and finish in either order.
        if (NetworkConstant.isConnected) {
            afl_content.setVisibility(View.VISIBLE);
            afl_network_interruption.setVisibility(View.GONE);
            loadFirstData();
            loadFirstCategoryData();
        } else {
            arl_pb.setVisibility(View.VISIBLE);
            arl_bottom_pb.setVisibility(View.GONE);
            // After one second the centre progress view gives way to the bottom one.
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

    /**
     * 判断是否已登录且完成认证
     */
    public boolean isLoginAndAuthFinish() {
        // Returns true only for a logged-in user whose stored applyType is not "1". When applyType
        // is "1", each state only shows a toast or the auth guide dialog, and the result stays
        // false.
        boolean isLoginAndAuthFinish = false;
        if (InitApplication.instance.isLogin()) {
            // The user profile is read from preferences under the key "userinfobean".
            UserBean userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
            if ("1".equals(userBean.getApplyType())) {
                //需要走认证流程
                if ("1".equals(userBean.getState())) {
                    //审核中
                    ToastUtil.show("审核通过后才可以进入哦~");
                } else if ("0".equals(userBean.getState()) || "3".equals(userBean.getState())) {
                    //未认证以及未通过
                    AuthGuideDialog authGuideDialog = new AuthGuideDialog(this);
                    authGuideDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_default_style);
                    authGuideDialog.show(getFragmentManager(), "authGuideDialog");
                }
            } else {
                //不走认证直接登入
                isLoginAndAuthFinish = true;
            }
        } else {
            // A user who is not logged in is sent to the login screen, and the method returns
            // false.
            Intent loginIntent = new Intent(this, XBZLoginActivity.class);
            startActivity(loginIntent);
        }
        return isLoginAndAuthFinish;
    }

    /**
     * 获取购物车内商品的数量
     */
    public void queryCartCount() {
        // The request body carries the user id and access token from the application's user bean.
        // A JSONException while building it is only printed, and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The string callbacks onNext2 and onFailed2 do the work here; the ResponseBody callbacks
        // are left empty.
        RetrofitUtil.getInstance().queryCartNumber(jsonObject,
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody value) {

                    }

                    @Override
                    public void onFailed(ResponseBody value) {

                    }

                    @Override
                    public void onNext2(String responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // optInt yields 0 when "number" is absent, so a missing count hides
                            // the badge.
                            int number = jsonObject.optInt("number");
                            // Badge rules: 0 hides it, 1 to 9 show the number, and 10 or more show
                            // "9+". For example, 12 gives "9+" and 3 gives "3".
                            if (number < 10) {
                                tv_cartcount.setText(number + "");
                                if (number == 0) {
                                    arl_numroot.setVisibility(View.GONE);
                                } else {
                                    arl_numroot.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tv_cartcount.setText("9+");
                                arl_numroot.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed2(String responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // The server's executeMessage field becomes the toast text.
                            String executeMessage = jsonObject.optString("executeMessage");
                            ToastUtil.show(executeMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, this));
    }

    private void loadFirstData() {
        // The home request is sent with an empty JSON body.
        JSONObject jsonObject = new JSONObject();
        RetrofitUtil.getInstance().equipmentQueryHome(jsonObject,
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody value) {

                    }

                    @Override
                    public void onFailed(ResponseBody value) {

                    }

                    @Override
                    public void onNext2(String str) {
                        // If parsing yields null, nothing is touched and the previously shown
                        // banner and sections stay.
                        EquipmentQueryHomeBean parsedHomeBean = GsonUtil.GsonToBean(str, EquipmentQueryHomeBean.class);
                        if (parsedHomeBean != null) {
                            equipmentQueryHomeBean = parsedHomeBean;

                            //图片
                            imageBanners.clear();
                            for (HomePageBean.BannerBean bannerBean : equipmentQueryHomeBean.bannerList) {
                                imageBanners.add(bannerBean.picUrl);
                            }
                            banner.setImages(imageBanners);
                            // start is called after setImages so the banner runs with the new
                            // picture list.
                            banner.start();
                            // Field mapping: section One gets activityModel and newProductList,
                            // Two gets hotProductList, and Three gets recommendProductList in its
                            // newProductList field.
                            EquipmentQueryOneBean equipmentQueryOneBean = new EquipmentQueryOneBean();
                            equipmentQueryOneBean.activityModel = equipmentQueryHomeBean.activityModel;
                            equipmentQueryOneBean.newProductList = equipmentQueryHomeBean.newProductList;
                            //二
                            EquipmentQueryTwoBean equipmentQueryTwoBean = new EquipmentQueryTwoBean();
                            equipmentQueryTwoBean.hotProductList = equipmentQueryHomeBean.hotProductList;
                            //三 推荐设备
                            EquipmentQueryThreeBean equipmentQueryThreeBean = new EquipmentQueryThreeBean();
                            equipmentQueryThreeBean.newProductList = equipmentQueryHomeBean.recommendProductList;

                            // The same list instance the adapter was built with is emptied and
                            // refilled in place, then passed to setNewData.
                            mBaseBeans.clear();
                            mBaseBeans.add(equipmentQueryOneBean);
                            mBaseBeans.add(equipmentQueryTwoBean);
                            mBaseBeans.add(equipmentQueryThreeBean);

                            equipmentQueryRVAdapter.setNewData(mBaseBeans);
                        }
                    }

                    @Override
                    public void onFailed2(String responseBody) {
                        // On failure the refresh indicator closes at once instead of waiting for
                        // the delayed stop.
                        handler.post(refreshRunnable);
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            String executeMessage = jsonObject.optString("executeMessage");

                            ToastUtil.show(executeMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, this));
    }

    private void loadFirstCategoryData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The request asks for the categories under parentId "1".
            jsonObject.put("parentId", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().getFirstClassCategory(jsonObject,
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody value) {

                    }

                    @Override
                    public void onFailed(ResponseBody value) {

                    }

                    @Override
                    public void onNext2(String responseBody) {
                        categoryNewBean = GsonUtil.GsonToBean(responseBody, CategoryNewBean.class);
                        if (categoryNewBean != null) {
                            LayoutInflater inflater = LayoutInflater.from(EquipmentQueryHomePageActivity.this);
                            // 总的页数
                            totalPage = (int) Math.ceil(categoryNewBean.pavilionsList.size() * 1.0 / mPageSize);
                            // Cleared so a reload does not keep grids from an earlier response.
                            viewPagerList.clear();
                            // 每一页填充内容
                            for (int i = 0; i < totalPage; i++) {
                                GridView gridView = (GridView) inflater.inflate(R.layout.gridview_layout, viewPager, false);
                                // Every grid adapter gets the whole category list plus its page
                                // index i and mPageSize, not a sublist.
                                MyGridViewAdapter myGridViewAdapter = new MyGridViewAdapter(EquipmentQueryHomePageActivity.this, categoryNewBean.pavilionsList, i, mPageSize);
                                gridView.setAdapter(myGridViewAdapter);
                                viewPagerList.add(gridView);
                            }
                            MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(viewPagerList);
                            viewPager.setAdapter(myViewPagerAdapter);
                            // 设置图片导航
                            ivPoints = new ImageView[totalPage];
                            for (int i = 0; i < ivPoints.length; i++) {
                                ImageView imageView = new ImageView(EquipmentQueryHomePageActivity.this);
                                // Each dot is 20 by 20 pixels.
                                imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
                                // 最开始第一页是选中的
                                if (i == 0)
                                    imageView.setBackgroundResource(R.drawable.page__selected_indicator);
                                else
                                    imageView.setBackgroundResource(R.drawable.page__normal_indicator);
                                ivPoints[i] = imageView;
                                // 点之间的间距
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                // leftMargin=10,rightMargin=10
                                layoutParams.leftMargin = 10;
                                layoutParams.rightMargin = 10;
                                // Dots are appended to the header's points container, with 10
                                // pixels of margin on each side.
                                points.addView(imageView, layoutParams);
                            }
                            // Page changes move the selected dot through setImageBackground.
                            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    setImageBackground(position);
                                    currentPage = position;
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed2(String responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            String executeMessage = jsonObject.optString("executeMessage");

                            ToastUtil.show(executeMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, this));
    }

    /**
     * 设置底部圆点
     */
    private void setImageBackground(int selectItems) {
        // Exactly one dot, the one at selectItems, gets the selected drawable. For example,
        // selecting page 1 of 3 highlights dot 1 and resets dots 0 and 2.
        for (int i = 0; i < ivPoints.length; i++) {
            if (i == selectItems) {
                ivPoints[i].setBackgroundResource(R.drawable.page__selected_indicator);
            } else {
                ivPoints[i].setBackgroundResource(R.drawable.page__normal_indicator);
            }
        }
    }
}
