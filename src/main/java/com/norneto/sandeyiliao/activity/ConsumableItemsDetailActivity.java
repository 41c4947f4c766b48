/*
 * Shows one consumable product's details and lets the user call a service number, add the product
 * to the cart or open a points explanation page. onCreate reads three Intent extras, builds the
 * views, loads the product and then wires the click listeners. loadData posts consumableId to the
 * server; a successful response is parsed and handed to bindData, which fills the list header
 * (banner, price, view count, name, brand, model, manufacturer, points row) and replaces the list
 * data with the detail images. Pull-to-refresh calls loadData again, and refreshRunnable ends the
 * refresh indicator. When an id extra is present, a separate request fetches share title and
 * content into fields.
 */
package com.norneto.sandeyiliao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.ConsumableDetailBean;
import com.wp.common.networkrequest.bean.SharedUrlInformationBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.RVUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.ConsumableDetailRVAdapter;
import com.norneto.sandeyiliao.event.RefreshCartEvent;
import com.norneto.sandeyiliao.mask.ShareBottomMask;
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

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Funciton:耗材详情Activity
 */


public class ConsumableItemsDetailActivity extends BaseActivity implements View.OnClickListener {

    private AutoRelativeLayout arl_back;
    private TextView tv_title;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView rv_aboutsande;
    private LinearLayoutManager linearLayoutManager;
    private ConsumableDetailRVAdapter consumableDetailRVAdapter;
    /**
     * Header inflated in findViews and placed at index 0 of the adapter, so all product fields
     * scroll above the detail images.
     */
    private View headView;
    private TextView tv_price;
    private TextView tv_seecount;
    private TextView tv_name;
    private TextView tv_brand;
    private TextView tv_model;
    private TextView tv_chagnjia;
    private Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumableitemsdetail);

        // Paints the status bar white to match the page.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        //接收Intent参数
        consumableId = getIntent().getStringExtra("consumableId");
        // id and from only drive the share-information request started from findViews.
        id = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");

        // Extras must be read before findViews, which checks id. setActions must come after
        // findViews, because the listeners go on views that findViews assigns, including arl_jifen
        // from the header.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        /**
         * findViewById
         */
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        rv_aboutsande = (RecyclerView) findViewById(R.id.rv_aboutsande);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        //下拉刷新处理
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Pull-to-refresh re-sends the detail request. The indicator ends when the
                // response arrives or after 1500 ms, whichever comes first; refreshComplete is
                // posted from both paths.
                loadData();

                handler.postDelayed(refreshRunnable, 1500);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Loading more is always refused, so only pull-down refresh is active.
                return false;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });
        //关联Adapter
        linearLayoutManager = new LinearLayoutManager(this);
        // Starts with null data; the real image list arrives later through setNewData in bindData.
        consumableDetailRVAdapter = new ConsumableDetailRVAdapter(R.layout.rv_item_consumabledetail, null, this);
        rv_aboutsande.setLayoutManager(linearLayoutManager);
        rv_aboutsande.setAdapter(consumableDetailRVAdapter);
        //添加头部
        headView = getLayoutInflater().inflate(R.layout.rv_head_consumableitemsdetail, (ViewGroup) rv_aboutsande.getParent(), false);
        banner = (Banner) headView.findViewById(R.id.banner);
        //轮播图片配置：数据的加载,Glide
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Paths are the URL strings set in bindData, so the cast to String holds; the
                // placeholder drawable shows until Glide loads the image.
                GlideUtil.showImageView(ConsumableItemsDetailActivity.this, R.drawable.zhanwei_banner, (String) path, imageView);
            }
        });
        //配置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //Indicator 即ViewPager的指示器
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //轮播时间单位毫秒
        banner.setDelayTime(6000);
        tv_price = (TextView) headView.findViewById(R.id.tv_price);
        tv_seecount = (TextView) headView.findViewById(R.id.tv_seecount);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        tv_brand = (TextView) headView.findViewById(R.id.tv_brand);
        tv_model = (TextView) headView.findViewById(R.id.tv_model);
        tv_chagnjia = (TextView) headView.findViewById(R.id.tv_chagnjia);
        arl_jifen = (AutoRelativeLayout) headView.findViewById(R.id.arl_jifen);
        tv_jifen = (TextView) headView.findViewById(R.id.tv_jifen);

        // The header must be added before data arrives so bindData can write into its views on the
        // first response.
        consumableDetailRVAdapter.addHeaderView(headView, 0);
        arl_bottomright = (AutoRelativeLayout) findViewById(R.id.arl_bottomright);
        arl_bottomleft = (AutoRelativeLayout) findViewById(R.id.arl_bottomleft);
        //有id才查询分享信息
        if (!TextUtils.isEmpty(id)) {
            // Runs once per screen; the result only updates shareTitle and shareContent.
            accordingIdQueryShareInformation();
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // First load. A refresh triggers the same call again.
        loadData();
    }

    @Override
    public void setActions() {
        /**
         * 绑定监听器
         */
        arl_back.setOnClickListener(this);
        // arl_jifen is only visible when the loaded product has points, but its listener is
        // attached from the start.
        arl_jifen.setOnClickListener(this);
        arl_bottomright.setOnClickListener(this);
        arl_bottomleft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        /**
         * View点击监听
         */
        switch (view.getId()) {
            case R.id.arl_back:
                finish();
                break;
            // Shows a dialog with the service number. The button labeled to call hands a tel: URI
            // to ACTION_VIEW, so the dialer app opens with the number rather than this code
            // placing the call.
            case R.id.arl_bottomleft:
                //拨打客服电话
                AlertDialog.Builder builder = new AlertDialog.Builder(ConsumableItemsDetailActivity.this);
                builder.setTitle("");
                builder.setMessage("400-000-0000");
                builder.setPositiveButton("取消", null);
                builder.setNegativeButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String number = "tel:" + "400-000-0000";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(number));
                        startActivity(intent);
                    }
                });
                builder.show();
                break;
            case R.id.arl_bottomright:
                //加入购物车
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                    jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
                    jsonObject.put("type", "1");
                    jsonObject.put("number", "1");
                    jsonObject.put("goodsId", consumableId);
                    jsonObject.put("goodsType", "2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RetrofitUtil.getInstance().addToCart(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }

                    @Override
                    public void onFailed(ResponseBody responseBody) {

                    }

                    @Override
                    public void onNext2(String o) {
                        ToastUtil.show("加入购物车成功");
                        // Posts RefreshCartEvent on the default EventBus so any subscribed cart
                        // screen reloads its contents.
                        EventBus.getDefault().post(new RefreshCartEvent());
                    }

                    @Override
                    public void onFailed2(String s) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(s);
                            // The failure body is parsed as JSON and its executeMessage is shown.
                            // If the body is not JSON, the error is only logged and nothing is
                            // shown.
                            ToastUtil.show(jsonObject1.optString("executeMessage"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, this));
                break;
            // Opens the points explanation page in WebNormalActivity, passing the URL under
            // INTENT_DATA.
            case R.id.arl_jifen:
                //积分说明页面
                Intent intent = new Intent(this, WebNormalActivity.class);
                intent.putExtra("INTENT_DATA", "https://www.shop.example/medical/yxyxH5/Pages/AppCommon/goodDetailsIntegral.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Product key sent in both the detail request and the add-to-cart request. It is taken as
     * given from the Intent, and a missing extra leaves it null.
     */
    private String consumableId;

    private AutoRelativeLayout arl_bottomright;
    private AutoRelativeLayout arl_bottomleft;

    private AutoRelativeLayout arl_jifen;
    private TextView tv_jifen;

    //加载数据方法
    private void loadData() {
        //请求体
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("consumableId", consumableId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //网络请求
        RetrofitUtil.getInstance().getConsumableDetail(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody o) {

            }

            @Override
            public void onFailed(ResponseBody body) {

            }

            //处理正常数据
            @Override
            public void onNext2(String s) {
                // The raw response string is turned into ConsumableDetailBean, then bound, and
                // only then is the refresh indicator ended.
                ConsumableDetailBean consumableDetailBean = GsonUtil.GsonToBean(s, ConsumableDetailBean.class);
                //绑定数据
                bindData(consumableDetailBean);
                handler.post(refreshRunnable);
            }

            //处理个别提示
            @Override
            public void onFailed2(String s) {
                // Ends the refresh indicator first so it stops even if the failure body cannot be
                // parsed.
                handler.post(refreshRunnable);
                try {
                    JSONObject jsonObject1 = new JSONObject(s);
                    String executeResult = jsonObject1.optString("executeResult");
                    // An executeResult of "-2" means the product is off the shelf. It gets a
                    // non-cancelable dialog whose only button closes this screen. Any other
                    // failure just shows executeMessage as a toast.
                    if ("-2".equals(executeResult)) {
                        //产品已下架
                        AlertDialog.Builder builder = new AlertDialog.Builder(ConsumableItemsDetailActivity.this);
                        builder.setCancelable(false);
                        builder.setTitle("温馨提示").setMessage("该产品已下架").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ConsumableItemsDetailActivity.this.finish();
                            }
                        });
                        builder.show();
                    } else {
                        ToastUtil.show(jsonObject1.optString("executeMessage"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }

    //绑定数据
    private void bindData(ConsumableDetailBean consumableDetailBean) {
        // The product name fills both the title bar and the header's name field.
        tv_title.setText(consumableDetailBean.name);
        //轮播图
        banner.setImages(consumableDetailBean.imagesUrl);
        // setImages replaces the banner's list, and start begins the 6000 ms rotation.
        banner.start();
        //价格为0时显示咨询报价
        if (("0").equals(consumableDetailBean.marketPrice) || "0.00".equals(consumableDetailBean.marketPrice)) {
            tv_price.setText("咨询报价");
        } else {
            tv_price.setText("¥ " + consumableDetailBean.marketPrice);
        }
        //浏览量超过一万时以w为单位显示
        if (!TextUtils.isEmpty(consumableDetailBean.num)) {
            // An empty num leaves the previous view count in place. Below 10000 the raw string is
            // shown as is; otherwise it is shown in units of ten thousand, cut to one decimal
            // without rounding.
            int tempSeeCount = Integer.parseInt(consumableDetailBean.num);
            if (tempSeeCount < 10000) {
                tv_seecount.setText(consumableDetailBean.num);
            } else {
                String tempStr = String.valueOf(tempSeeCount / 10000.0);
                int dotIndex = tempStr.indexOf(".");
                // Worked example: num "123456" gives 12.3456, so tempStr is "12.3456" with
                // dotIndex 2; substring(0, 4) is "12.3", shown as "12.3w". For exactly 10000,
                // "1.0" gives "1.0w".
                tv_seecount.setText(tempStr.substring(0, dotIndex + 2) + "w");
            }
        }
        tv_name.setText(consumableDetailBean.name);
        tv_brand.setText(consumableDetailBean.consumableBrandName);
        tv_model.setText(consumableDetailBean.model);
        tv_chagnjia.setText(consumableDetailBean.manufacturer);
        //积分
        if(Integer.parseInt(consumableDetailBean.integral)>0){
            arl_jifen.setVisibility(View.VISIBLE);
            tv_jifen.setText("购买可得" + consumableDetailBean.integral + "积分");
        }else{
            arl_jifen.setVisibility(View.GONE);
        }
        //详情图片
        List<String> imgs = new ArrayList<>();
        // Splitting drops trailing empty pieces; any remaining empty entries are skipped, so an
        // empty appImages gives an empty list.
        String[] arrs = consumableDetailBean.appImages.split(",");
        // Empty pieces between commas, e.g. "a.jpg,,b.jpg", are dropped here, so the list holds
        // only non-empty URLs.
        for (int i = 0; i < arrs.length; i++) {
            if (!TextUtils.isEmpty(arrs[i])) {
                imgs.add(arrs[i]);
            }
        }
        // setNewData replaces any previous list, so a refresh shows the new images rather than
        // appending them.
        consumableDetailRVAdapter.setNewData(imgs);
    }


    /**
     * Created with the activity, so it posts to the thread that built the activity; both the
     * refresh timeout and the response callbacks run refreshRunnable through it.
     */
    private Handler handler = new Handler();
    /**
     * The null check keeps refreshComplete from running if the runnable fires before findViews has
     * assigned the layout; calling it when no refresh is running is harmless.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != ptrClassicFrameLayout)
                ptrClassicFrameLayout.refreshComplete();
        }
    };

    //分享信息
    private String shareTitle = "";//分享标题
    /**
     * Start empty and stay empty unless the share-information response carries a map.
     */
    private String shareContent = "";//分享内容
    private ShareBottomMask shareBottomMask;
    //数据
    private String id;
    /**
     * Selects the share request's type: "20" sends type "1", "21" sends type "2", and any other
     * value sends no type field.
     */
    private String from;

    //从服务器获取分享信息
    private void accordingIdQueryShareInformation() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            if ("20".equals(from)) {
                jsonObject.put("type", "1");
            } else if ("21".equals(from)) {
                jsonObject.put("type", "2");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().accordingIdQueryShareInformation(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String s) {
                // A null bean or a null map leaves shareTitle and shareContent unchanged;
                // otherwise both are copied from the map, and either may be null.
                SharedUrlInformationBean sharedUrlInformationBean = GsonUtil.GsonToBean(s, SharedUrlInformationBean.class);
                if (null != sharedUrlInformationBean) {
                    if (null != sharedUrlInformationBean.map) {
                        shareTitle = sharedUrlInformationBean.map.shareTitle;
                        shareContent = sharedUrlInformationBean.map.shareContent;
                    }
                }
            }

            @Override
            public void onFailed2(String s) {
                try {
                    // Like the other failures, a JSON body shows its executeMessage as a toast,
                    // and a non-JSON body is only logged.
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
