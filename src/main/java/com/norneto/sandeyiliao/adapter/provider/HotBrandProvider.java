/*
 * Binds the hot-brand home-page row for HomePageRVAdapter.TYPE_HOT_BRAND using the
 * rv_item_hotbrand layout. It shows HomePageFourBean.brands in a horizontally scrolling nested
 * list that bounces when over-scrolled. Each convert call builds a new layout manager and adapter
 * for the holder's list, so a recycled row shows the brands of the bean currently bound.
 */
package com.norneto.sandeyiliao.adapter.provider;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.wp.common.networkrequest.bean.HomePageFourBean;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.HomePageHotBrandRVAdapter;
import com.norneto.sandeyiliao.adapter.HomePageRVAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class HotBrandProvider extends BaseItemProvider<HomePageFourBean, BaseViewHolder> {

    private Context activity;

    public HotBrandProvider(Context activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {
        return HomePageRVAdapter.TYPE_HOT_BRAND;
    }

    @Override
    public int layout() {
        return R.layout.rv_item_hotbrand;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, HomePageFourBean homePageFourBean, int position) {
        AutoRelativeLayout arl_root = (AutoRelativeLayout) baseViewHolder.getView(R.id.arl_root);
        arl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        RecyclerView rv_primarymedical = (RecyclerView) baseViewHolder.getView(R.id.rv_primarymedical);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);

        // This uses the same HomePageHotBrandRVAdapter and rv_item_interhotbrand cell as
        // HomePageProvider7, so brand cells look alike in both modules.
        HomePageHotBrandRVAdapter homePageHotBrandRVAdapter = new HomePageHotBrandRVAdapter(R.layout.rv_item_interhotbrand, homePageFourBean.brands, activity);
        rv_primarymedical.setLayoutManager(linearLayoutManager);
        rv_primarymedical.setAdapter(homePageHotBrandRVAdapter);
        // The horizontal orientation matches the LinearLayoutManager above, so the bounce effect
        // appears when the user drags past the left or right end.
        OverScrollDecoratorHelper.setUpOverScroll(rv_primarymedical,OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

    }
}
