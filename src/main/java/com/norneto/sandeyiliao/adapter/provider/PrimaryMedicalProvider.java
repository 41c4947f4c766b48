/*
 * Binds the primary-medical home-page row (HomePageRVAdapter.TYPE_JICENGYILIAO).
 * HomePageOneBean.medicalList fills a horizontal list with an over-scroll bounce. Both tapping the
 * row's root and flinging the list past its end open PrimaryMedicalActivity. The fling path goes
 * through the inner EndlessRecyclerOnScrollListener, which records in the "isOpenPrimaryMedical"
 * preference that it has fired.
 */
package com.norneto.sandeyiliao.adapter.provider;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.wp.common.networkrequest.bean.HomePageOneBean;
import com.wp.common.util.SPUtil;
import com.wp.common.view.MyRecycleView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.PrimaryMedicalActivity;
import com.norneto.sandeyiliao.adapter.HomePageRVAdapter;
import com.norneto.sandeyiliao.adapter.PrimaryMedicalRVAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class PrimaryMedicalProvider extends BaseItemProvider<HomePageOneBean, BaseViewHolder> {

    private Context activity;

    public PrimaryMedicalProvider(Context activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {
        return HomePageRVAdapter.TYPE_JICENGYILIAO;
    }

    @Override
    public int layout() {
        return R.layout.rv_item_primarymedical;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, HomePageOneBean homePageOneBean, int position) {
        AutoRelativeLayout arl_root = (AutoRelativeLayout) baseViewHolder.getView(R.id.arl_root);
        // The root listener is set fresh on every bind and has no once-only limit, unlike the
        // fling path.
        arl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PrimaryMedicalActivity.class);
                activity.startActivity(intent);
            }
        });

        MyRecycleView rv_primarymedical = (MyRecycleView) baseViewHolder.getView(R.id.rv_primarymedical);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);

        // medicalList goes to a new PrimaryMedicalRVAdapter on every bind, so a recycled holder
        // shows the current bean's list.
        PrimaryMedicalRVAdapter primaryMedicalRVAdapter = new PrimaryMedicalRVAdapter(R.layout.rv_item_innerprimarymedical, homePageOneBean.medicalList, activity);
        rv_primarymedical.setLayoutManager(linearLayoutManager);
        rv_primarymedical.setAdapter(primaryMedicalRVAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rv_primarymedical,OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        // Flinging to the end opens the same screen as tapping the root, but only once ever. The
        // listener set on each bind replaces the one from the previous bind.
        rv_primarymedical.setOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
               Intent intent = new Intent(activity,PrimaryMedicalActivity.class);
               activity.startActivity(intent);
            }
        });
    }

    /**
     * This uses the same end-of-list detection as NewProductOnlineProvider but is keyed to
     * "isOpenPrimaryMedical". The two sections' once-only flags are independent, so having opened
     * one screen does not block the other.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        private boolean isSlidingToLeft = false;
        private int isOpen = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Only a fling qualifies: the check runs when the list enters SCROLL_STATE_SETTLING,
            // and the last completely visible position must equal itemCount - 1. For 6 items,
            // position 5 must be fully visible when settling starts.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                // 获取最后一个可见view的位置
                int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
                // 获取item总数
                int itemCount = manager.getItemCount();

                // 判断是否滚动到底部，并且是向右滚动
                if (lastItemPosition == (itemCount - 1) && isSlidingToLeft) {

                    // The stored flag is re-read here instead of trusting isOpen, so a value set
                    // by an earlier listener instance or an earlier app session still blocks the
                    // launch.
                    if (SPUtil.getInstance().getPreferencesVal("isOpenPrimaryMedical",false)){
                        isOpen =1;
                    }else {
                        isOpen =0;
                    }

                    if (isOpen == 0) {
                        onLoadMore();
                        isOpen =1;
                        // Persisting true right after the launch makes every later qualifying
                        // fling a no-op for as long as the preference keeps that value.
                        SPUtil.getInstance().putPreferencesVal("isOpenPrimaryMedical",true);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // 大于0表示，正在向右滚动
            isSlidingToLeft = dx > 0;
        }

        public abstract void onLoadMore();
    }
}
