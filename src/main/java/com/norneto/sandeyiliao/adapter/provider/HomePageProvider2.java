/*
 * Renders the second primary-medical module of the home page: a tappable root, a horizontal
 * bouncing list of medicalList2 and an optional activity banner. The root tap, and a fling that
 * settles on the list's last item, open PrimaryMedicalActivity with type 2. The fling is gated by
 * the same isOpenPrimaryMedical preference as HomePageProvider1. The banner routes to a web page
 * or to goods detail by codeType, and after the first layout the root's height is stored under h2.
 */
package com.norneto.sandeyiliao.adapter.provider;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.HomePageBean2;
import com.wp.common.util.LogUtils;
import com.wp.common.util.SPUtil;
import com.wp.common.view.MyRecycleView;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.PrimaryMedicalActivity;
import com.norneto.sandeyiliao.activity.YXEquipDetailNativeActivity;
import com.norneto.sandeyiliao.adapter.HomePageRVAdapter2;
import com.norneto.sandeyiliao.adapter.PrimaryMedicalRVAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class HomePageProvider2 extends BaseItemProvider<HomePageBean2, BaseViewHolder> {
    private Context activity;

    public HomePageProvider2(Context activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {
        return HomePageRVAdapter2.ITEM_TYPE2;
    }

    @Override
    public int layout() {
        return R.layout.rv_provider2;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final HomePageBean2 homePageBean2, int position) {
        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        arl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PrimaryMedicalActivity.class);
                intent.putExtra("type", "2");
                activity.startActivity(intent);
            }
        });
        MyRecycleView rv_primarymedical = baseViewHolder.getView(R.id.rv_primarymedical);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        // The nested list gets a new manager and adapter on every bind, built from medicalList2,
        // with inner rows using rv_item_innerprimarymedical.
        PrimaryMedicalRVAdapter primaryMedicalRVAdapter = new PrimaryMedicalRVAdapter(R.layout.rv_item_innerprimarymedical, homePageBean2.medicalList2, activity);
        rv_primarymedical.setLayoutManager(linearLayoutManager);
        rv_primarymedical.setAdapter(primaryMedicalRVAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rv_primarymedical, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        // onLoadMore repeats the type 2 jump; setOnScrollListener keeps one listener, so rebinding
        // replaces it rather than stacking another.
        rv_primarymedical.setOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                Intent intent = new Intent(activity, PrimaryMedicalActivity.class);
                intent.putExtra("type", "2");
                activity.startActivity(intent);
            }
        });
        AutoRelativeLayout arl_activearearoot = baseViewHolder.getView(R.id.arl_activearearoot);
        ImageView iv_pic = baseViewHolder.getView(R.id.iv_pic);
        // With a null activity the banner is hidden.
        if (homePageBean2 != null && homePageBean2.activity != null) {
            // An activity with an empty picture URL also hides the banner, so it appears only when
            // both an activity and a picture are present.
            if (!TextUtils.isEmpty(homePageBean2.activity.picUrl)) {
                arl_activearearoot.setVisibility(View.VISIBLE);
                GlideUtil.showImageView(activity, 0, homePageBean2.activity.picUrl, iv_pic);
                // The click reads the bean's activity at tap time; codeType 1 opens the web
                // screen, 2 opens goods detail, and any other value does nothing.
                iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(homePageBean2.activity.codeType)) {
                            if (!TextUtils.isEmpty(homePageBean2.activity.codeUrl)) {
                                String s;
                                // Example: codeUrl x/{id} with id 12 becomes x/12. Both branches
                                // pass an empty title, from 10 and the activity id, and differ
                                // only in the URL.
                                if (homePageBean2.activity.codeUrl.contains("{id}")) {
                                    s = homePageBean2.activity.codeUrl.replace("{id}", homePageBean2.activity.id);
                                    Intent intent = new Intent(activity, X5WebViewActivity.class);
                                    intent.putExtra("normalurl", s);
                                    intent.putExtra("title", "");
                                    intent.putExtra("from", "10");
                                    intent.putExtra("id", homePageBean2.activity.id);
                                    activity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(activity, X5WebViewActivity.class);
                                    intent.putExtra("normalurl", homePageBean2.activity.codeUrl);
                                    intent.putExtra("title", "");
                                    intent.putExtra("from", "10");
                                    intent.putExtra("id", homePageBean2.activity.id);
                                    activity.startActivity(intent);
                                }
                            }
                        } else if ("2".equals(homePageBean2.activity.codeType)) {
                            // Runs only with a non-empty goodsID; the YXGoodBean carries from 10
                            // and the activity id to the detail screen's entry point.
                            if (!TextUtils.isEmpty(homePageBean2.activity.goodsID)) {
                                YXGoodBean yxGoodBean = new YXGoodBean();
                                yxGoodBean.setGoodsID(homePageBean2.activity.goodsID);
                                yxGoodBean.from = "10";
                                yxGoodBean.id = homePageBean2.activity.id;
                                YXEquipDetailNativeActivity.gotoGoodsJC(activity, yxGoodBean);
                            }
                        }
                    }
                });
            } else {
                arl_activearearoot.setVisibility(View.GONE);
            }
        } else {
            arl_activearearoot.setVisibility(View.GONE);
        }
    
        // The root's height exists only after layout; the callback reads it once, saves it under
        // h2 and then unregisters itself, so later layout passes of this bind write nothing.
        arl_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int high = arl_root.getHeight();
                LogUtils.e("第2个模块的高度：" + high);
                SPUtil.getInstance().putPreferencesVal("h2",high);
                arl_root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Calls onLoadMore when a fling settles with the last item completely visible and the latest
     * scroll moved toward later items. The isOpenPrimaryMedical preference is the gate: when false
     * the jump runs and the flag is set true. While the flag stays true, neither this list nor
     * HomePageProvider1's fires again.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        private boolean isSlidingToLeft = false;
        /**
         * Reassigned from the preference before it is tested, so no value survives between calls.
         */
        private int isOpen = 0;//是否跳转

        /**
         * Only the settling state after a fling is checked; a drag released without momentum goes
         * from dragging straight to idle and never triggers the jump.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // 惯性滑动时
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
// 获取最后一个完全显示的ItemPosition
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                // Example: with 4 items, the last completely visible position 3 equals 4 - 1, so
                // the end counts as reached if the last dx was positive.
                int totalItemCount = manager.getItemCount();

                // 判断是否滑动到了最后一个item，并且是向左滑动
                if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLeft) {
                    // 加载更多
                    if (SPUtil.getInstance().getPreferencesVal("isOpenPrimaryMedical", false)) {
                        isOpen = 1;
                    } else {
                        isOpen = 0;
                    }
                    if (isOpen == 0) {
                        onLoadMore();
                        isOpen = 1;
                        SPUtil.getInstance().putPreferencesVal("isOpenPrimaryMedical", true);
                    }
                }
            }
        }

        /**
         * dx > 0 means the list scrolled toward later items; only the latest sign is kept.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
// 大于0表示正在向右滚动
            isSlidingToLeft = dx > 0;
        }

        public abstract void onLoadMore();
    }
}
