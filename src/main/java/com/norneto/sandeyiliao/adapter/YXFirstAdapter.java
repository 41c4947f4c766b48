/*
 * Builds the home screen list: a header with an auto-scrolling banner, summary totals, a paged
 * button strip and a scrolling notice, followed by recommendation rows. The constructor inflates
 * that header, wires the banner pager, the button pager and the list scroll listener, and adds the
 * header to the ListView. freshBanner, freshSwitch and freshMsg then fill it from locally cached
 * data. The banner page colour and the list scroll position both set the shared flags isBlack and
 * isMore, which setTitleColor turns into a white or black title on the activity's top bar; the
 * bar's background fades in as the banner scrolls away. The owning activity calls onResume and
 * onPause so banner auto-scroll starts and stops with it.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.common.LogActs;
import com.wp.common.database.beans.DbXBBannerBean;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXTuijianBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.ShareBean;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.wp.common.ui.adapters.BannerPagerAdapter;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.wp.common.ui.views.MarqueeTextView;
import com.wp.common.ui.views.slidviews.SlidRelativeLayout;
import com.wp.common.ui.views.slidviews.ViewPagerMulti;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXAFirstActivity;
import com.norneto.sandeyiliao.activity.YXEquipDetailNativeActivity;
import com.norneto.sandeyiliao.services.AsyncService;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
@SuppressLint("InflateParams")
public class YXFirstAdapter extends SimpleAdapter {

    /**
     * Kept with its concrete type because the title setters pass it to setTitle in both listener
     * arguments.
     */
    YXAFirstActivity firstActivity;
    private SyncBitmap syncBitmap;
    private NormalDbManager normalDbManager;
    private UserDbManager userDbManager;
    /**
     * Cache keys: keyBanner selects the notice rows read by freshMsg, and keyTuijian plus "1"
     * selects the cached recommendation JSON read by freshBanner.
     */
    private String keyBanner;
    private String keyTuijian;
    /**
     * The same listener is also handed to YXFirstButtonAdapter for the button strip.
     */
    private View.OnClickListener clickListener;

    public YXFirstAdapter(YXAFirstActivity activity, ListView listView,
                          SlidRelativeLayout slidLayout,
                          View.OnClickListener clickListener) {
        super(activity, null, null, null, null);
        firstActivity = activity;
        this.clickListener = clickListener;
        // The title colour is split into its channels once, so the scroll listener can rebuild it
        // with any alpha. For #1BB7FA that is red 27, green 183 and blue 250.
        colorTitleBg = Color.parseColor("#1BB7FA");
        blue = Color.blue(colorTitleBg);
        green = Color.green(colorTitleBg);
        red = Color.red(colorTitleBg);

        syncBitmap = SyncBitmap.create(activity);
        normalDbManager = NormalDbManager.instance(activity);
        userDbManager = UserDbManager.instance(activity);
        keyBanner = UserInterface.getInterfaceKey(
                157, null) + "2";
        keyTuijian = UserInterface.getInterfaceKey(
                105, null);

        // banner
        @SuppressLint("InflateParams")
        final View headView = inflater.inflate(R.layout.yx_item_firsttop,
                null);

        // Header views are looked up once here and kept in fields for the refresh methods and
        // scroll handling.
        itemTop = (LinearLayout) headView.findViewById(R.id.itemTop);
        bannerOut = headView.findViewById(R.id.bannerOut);
        viewPoints = (LinearLayout) headView
                .findViewById(R.id.viewPoints);
        viewPager = (ViewPagerMulti) headView
                .findViewById(R.id.top_viewpager);
        viewPager.setParentGroup(listView);
        bannerAdapter = new BannerPagerAdapter(activity, viewPager,
                viewPoints, itemTop, bannerOut);
        // 点击监听
        bannerAdapter.setOnPageSelected(new BannerPagerAdapter.OnPageSelected() {
            @Override
            public void onSelected(int position, Object data) {
                // data is the banner bean of the tapped page. A tap without one, or with an empty
                // URL, does nothing.
                if (data != null) {
                    DbXBBannerBean bannerBean = (DbXBBannerBean) data;
                    String url = bannerBean.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        ShareBean postBean = new ShareBean();
                        postBean.setBannerId(bannerBean.getBannerId());
                        // 开启服务
                        Intent putIntent = new Intent();
                        // The tap is reported through AsyncService (ASYNC_KEY_BANNER_SAVE with the
                        // banner id) before the URL opens in WebNormalActivity.
                        putIntent.setClass(activity, AsyncService.class);
                        putIntent.putExtra("async_key",
                                AsyncService.ASYNC_KEY_BANNER_SAVE);
                        putIntent.putExtra("async_key_data1",
                                postBean);
                        activity.startService(putIntent);
                        Intent intent = new Intent();
                        intent.setClass(activity,
                                WebNormalActivity.class);
                        intent.putExtra("INTENT_DATA",
                                url);
                        activity.startActivity(intent);
                    }
                }
            }

            // For page colour #1BB7FA the channel sum is 27+183+250 = 460, which is not below
            // 382.5, so isBlack becomes false and the title turns black unless isMore is set. A
            // dark page such as #202020 sums to 96 and gives a white title.
            @Override
            public void onScroll(int position, Object data) {
                // data is the current page's background color as an Integer. Null falls back to the
                // title color.
                int color = colorTitleBg;
                if (data != null) {
                    color = (Integer) data;
                }
                int bBlue = Color.blue(color);
                int bGreen = Color.green(color);
                int bRed = Color.red(color);
                int rgbSum = bBlue + bGreen + bRed;
                LogActs.w(position + "-tmp-->" + rgbSum);
                // The threshold is half of full brightness across three channels, 382.5.
                isBlack = rgbSum < (3 * 255 * 0.5f);
                setTitleColor();
            }
        });
        viewPager.setAdapter(bannerAdapter);
        // Called after setAdapter so the pager starts on its default page.
        bannerAdapter.setDefaultItem();
        // 数据
        dataOut = headView.findViewById(R.id.dataOut);
        goodTotal = (TextView) headView.findViewById(R.id.goodTotal);
        salesMoneyTotal = (TextView) headView
                .findViewById(R.id.salesMoneyTotal);
        hospitalTotal = (TextView) headView.findViewById(R.id.hospitalTotal);
        // 切换
        switchOut = headView.findViewById(R.id.switchOut);
        switchViewPoints = (LinearLayout) headView
                .findViewById(R.id.switchViewPoints);
        switchViewpager = (ViewPagerMulti) headView
                .findViewById(R.id.switchViewpager);
        switchViewpager.setParentGroup(listView);

        switchAdapter = new YXFirstButtonAdapter(activity, switchViewpager, switchViewPoints, clickListener);
        switchViewpager.setAdapter(switchAdapter);
        // 广播消息
        msgOut = headView.findViewById(R.id.msgOut);
        msgText = (MarqueeTextView) headView.findViewById(R.id.msgText);
        // Added as a header that cannot be selected. ListView wraps this adapter, so positions
        // passed to getView count only the recommendation rows.
        listView.addHeaderView(headView, null, false);
        // When the sliding layout changes its padding, the banner is resized to the new height.
        slidLayout.setOnPaddingChange(new SlidRelativeLayout.OnPaddingChange() {
            @Override
            public void onPaddingChange(int height) {
                bannerAdapter.freshHeight(height);
            }
        });
        // Both scroll callbacks recompute the title style, so it tracks the header while scrolling
        // and at rest.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                setTitleStyle(headView);
            }

            @SuppressLint("NewApi")
            @Override
            public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
                setTitleStyle(headView);
            }

            private void setTitleStyle(View headView) {
                // isMore is cleared on each pass and set again only when there is no banner or the
                // header has scrolled far enough.
                isMore = false;
                // Without a banner, the title bar always gets the solid background and white text.
                if (bannerOut.getVisibility() == View.GONE) {
                    activity.topTitle
                            .setBackgroundResource(R.drawable.yx_blue_change1);
                    isMore = true;
                    setTitleColor();
                } else {
                    // 滚出距离
                    float height1 = -headView.getTop();
                    // 头部高度
                    int itemHeight = 0;
                    if (activity.topTitle != null) {
                        itemHeight = activity.topTitle
                                .getHeight();
                    }
                    // banner高度减去头部高度
                    float dataHeight = bannerOut.getHeight() - itemHeight;
                    // Suppose the banner is 500 px and the title 100 px, giving dataHeight 400.
                    // With the header 200 px above the top, f1 is 0.5 and alpha 127. Once the
                    // header has scrolled 400 px or more, the solid drawable replaces the fade. If
                    // the banner is no taller than the title, the background is left unchanged
                    // here.
                    if (dataHeight > 0) {
                        float f1 = height1 / dataHeight;
                        if (f1 < 1) {
                            int alpha = (int) (255 * f1);
                            if (alpha > 255) {
                                alpha = 255;
                            }
                            int color = Color.argb(alpha, red, green, blue);
                            activity.topTitle
                                    .setBackgroundColor(color);
                        } else {
                            activity.topTitle
                                    .setBackgroundResource(R.drawable.yx_blue_change1);
                        }
                    }
                    // In the same example, isMore turns true at 200 px scrolled, half of
                    // dataHeight, which switches the title to white.
                    if (height1 >= dataHeight / 2f) {
                        isMore = true;
                    }
                    setTitleColor();
                }
            }
        });
    }

    private BannerPagerAdapter bannerAdapter;

    private LinearLayout itemTop;
    private final View dataOut;
    private View bannerOut;
    private View msgOut;
    private View switchOut;

    private LinearLayout viewPoints;
    private LinearLayout switchViewPoints;
    private ViewPagerMulti viewPager;
    private ViewPagerMulti switchViewpager;
    private MarqueeTextView msgText;

    private TextView goodTotal;
    private TextView salesMoneyTotal;
    private TextView hospitalTotal;
    private int colorTitleBg;
    private int blue;
    private int green;
    private int red;
    private YXFirstButtonAdapter switchAdapter;

    /**
     * Re-applies the title from the current isBlack and isMore flags on each resume.
     */
    public void onResume() {
        //开始滚动
        bannerAdapter.startScroll();
        setTitleColor();

    }

    public void onPause() {
        //停止滚动
        bannerAdapter.stopScroll();
    }

    /**
     * Reloads the button pager from its adapter. With buttons, the strip shows and the title bar
     * goes transparent; with none, the strip hides and the bar takes the solid background.
     */
    public void freshSwitch() {
        List<BaseResponseBean> switchBeans = switchAdapter.freshData();
        if (switchBeans != null && switchBeans.size() > 0) {
            switchOut.setVisibility(View.VISIBLE);
            activity.topTitle.setBackgroundColor(Color.TRANSPARENT);
        } else {
            switchOut.setVisibility(View.GONE);
            activity.topTitle
                    .setBackgroundResource(R.drawable.yx_blue_change1);
        }
    }

    /**
     * True when the latest banner page colour is dark (channel sum below 382.5). It starts true,
     * so the title is white before any page reports a colour.
     */
    private boolean isBlack = true;// 黑色
    /**
     * True once the list has scrolled at least half of the banner height minus the title height,
     * or when there is no banner.
     */
    private boolean isMore = false;// 滚出50%之后

    /**
     * The title is white when the background behind it is dark or mostly scrolled over; it is
     * black only on a light banner page near the top.
     */
    private void setTitleColor() {
        if (isBlack || isMore) {
            setTitleW();
        } else {
            setTitleB();
        }
    }

    private void setTitleB() {
        // 首页特殊设置
        firstActivity.setTitle(null, firstActivity, firstActivity,
                R.drawable.title_right_search1,
                R.drawable.title_right_message1, null, null,
                R.string.app_name, Color.BLACK);
    }

    private void setTitleW() {
        // 首页特殊设置
        firstActivity.setTitle(null, firstActivity, firstActivity,
                R.drawable.title_right_search, R.drawable.title_right_message,
                null, null, R.string.app_name, Color.WHITE);
    }

    /**
     * The totals are filled from the cached recommendation JSON, and dataOut is then hidden.
     */
    public void freshBanner() {
        // 推荐列表
        final String jsonDat = normalDbManager
                .querySimpleData(keyTuijian + "1");
        YXTuijianBean dataBean = new YXTuijianBean();
        dataBean = (YXTuijianBean) dataBean.gsonToBean(jsonDat);
        goodTotal.setText(dataBean.getGoodTotal());
        salesMoneyTotal.setText(dataBean.getSalesBusinessTotal());
        hospitalTotal.setText(dataBean.getHospitalTotal());
        dataOut.setVisibility(View.GONE);
        ArrayList<BaseResponseBean> bannerBeans = bannerAdapter.freshData();
        // With banner pages, the title bar turns transparent over the banner and its colour
        // follows the flags. With none, the banner hides and the bar is solid with a white title.
        if (bannerBeans != null && bannerBeans.size() > 0) {
            // 不需要默认蓝色背景,的透明背景
            activity.topTitle
                    .setBackgroundColor(Color.TRANSPARENT);
            setTitleColor();
            bannerOut.setVisibility(View.VISIBLE);
        } else {
            bannerOut.setVisibility(View.GONE);
            activity.topTitle
                    .setBackgroundResource(R.drawable.yx_blue_change1);
            // 首页特殊设置
            setTitleW();
        }
        // 系统广播信息
        freshMsg();
    }

    /**
     * Shows only the first cached notice row. Its URL is captured when the listener is set, so a
     * later refresh replaces the listener with the new row's link.
     */
    public void freshMsg() {
        ArrayList<BaseResponseBean> bannerBeansMsg = userDbManager
                .queryPageDatas("table0", DbXBBannerBean.class, keyBanner);
        if (bannerBeansMsg != null && bannerBeansMsg.size() > 0) {
            msgOut.setVisibility(View.VISIBLE);
            // 消息
            BaseResponseBean baseResponseBean = bannerBeansMsg.get(0);
            final DbXBBannerBean b = (DbXBBannerBean) baseResponseBean;
            msgText.setText(b.getContent());
            final String url = b.getUrl();
            msgOut.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent();
                        intent.setClass(activity,
                                WebNormalActivity.class);
                        intent.putExtra("INTENT_DATA",
                                url);
                        activity.startActivity(intent);
                    }
                }
            });
        } else {
            // No cached notice row hides the notice strip.
            msgOut.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        }
        // A recycled view without a Holder is inflated afresh.
        if (convertView == null || holder == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.yx_item_first, null);
            holder.item2 = convertView.findViewById(R.id.item2);
            holder.image = (TextView) convertView.findViewById(R.id.image);
            holder.action = (Button) convertView.findViewById(R.id.action);
            convertView.setTag(holder);
        }
        // item2 is made visible on every bind before showInfo fills the row.
        holder.item2.setVisibility(View.VISIBLE);
        showInfo(position, holder);
        return convertView;
    }

    /**
     * Binds one recommendation row: the image URL loads through SyncBitmap, and the action button
     * routes by the row's type.
     */
    private void showInfo(int position, Holder holder) {
        YXTuijianBean dataBean = null;
        Object object = getItem(position);
        if (object != null) {
            dataBean = (YXTuijianBean) object;
        }
        if (dataBean != null) {
            syncBitmap.display(holder.image, dataBean.getSrtImageUrl());
            final YXTuijianBean data = dataBean;
            holder.action.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String type = data.getSrtType();
                    // Type "1" opens the native goods detail with the row's goods id, and "0"
                    // opens its link in the web screen. Any other type leaves the tap without
                    // effect.
                    if ("1".equals(type)) {
                        YXGoodBean bean = new YXGoodBean();
                        bean.setGoodsID(data.getSrtSgtId());
                        YXEquipDetailNativeActivity.gotoGoodsJC(activity,
                                bean);
                    } else if ("0".equals(type)) {
                        Intent intent = new Intent();
                        intent.setClass(activity,
                                WebNormalActivity.class);
                        intent.putExtra("INTENT_DATA",
                                data.getSrtBannerLink());
                        activity.startActivity(intent);
                    }
                }
            });
        } else {
            // A null item clears the listener, so a recycled row does not open the previous row's
            // target, and shows the loading drawable.
            holder.action.setOnClickListener(null);
            holder.image.setBackgroundResource(R.drawable.yx_loading);
        }
    }

    class Holder {
        View item2;
        TextView image;
        Button action;
    }
}
