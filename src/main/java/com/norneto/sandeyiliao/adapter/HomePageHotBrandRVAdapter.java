/*
 * Binds hot brand entries in which each list item holds up to two brand logos, brand1 and brand2,
 * in one cell. Edge spacers depend on the item's index in mData. Each brand that is present gets
 * its logo and a click listener that opens HotBrandActivity with that brand's name and ID. A
 * missing brand leaves its slot invisible.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.HomePageBean;
import com.wp.common.view.RoundImageView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.HotBrandActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

/**
 * 首页热门品牌adapter
 */

public class HomePageHotBrandRVAdapter extends BaseQuickAdapter<HomePageBean.OuterBrandBean, BaseViewHolder> {

    private Context activity;


    public HomePageHotBrandRVAdapter(int layoutResId, @Nullable List<HomePageBean.OuterBrandBean> data, Context activity) {
        super(R.layout.rv_item_interhotbrand, data);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final HomePageBean.OuterBrandBean outerBrandBean) {
        AutoRelativeLayout arl_root1 = baseViewHolder.getView(R.id.arl_root1);
        AutoRelativeLayout arl_root2 = baseViewHolder.getView(R.id.arl_root2);
        RoundImageView iv_one = baseViewHolder.getView(R.id.iv_one);
        RoundImageView iv_two = baseViewHolder.getView(R.id.iv_two);
        View v_left14 = baseViewHolder.getView(R.id.v_left14);
        View v_right30 = baseViewHolder.getView(R.id.v_right30);

        // First index in mData equal to this item, so a list with one item makes it both first and
        // last and both spacers show.
        int position = mData.indexOf(outerBrandBean);
        // Only the first item gets the left spacer.
        if (position == 0) {
            v_left14.setVisibility(View.VISIBLE);
        } else {
            v_left14.setVisibility(View.GONE);
        }

        // Only the item at size minus one gets the right spacer.
        if (position == mData.size() - 1) {
            v_right30.setVisibility(View.VISIBLE);
        } else {
            v_right30.setVisibility(View.GONE);
        }

        if (outerBrandBean != null) {
            // brand1 fills the first slot, and its listener reads the brand through the captured
            // final outerBrandBean when tapped.
            if (outerBrandBean.brand1 != null) {
                arl_root1.setVisibility(View.VISIBLE);
                GlideUtil.showImageView(activity, 0, outerBrandBean.brand1.logoUrl, iv_one);
                arl_root1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, HotBrandActivity.class);
                        intent.putExtra("goodsBrandName", outerBrandBean.brand1.goodsBrandName);//品牌名称
                        intent.putExtra("brandId", outerBrandBean.brand1.brandId);//品牌id
                        activity.startActivity(intent);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space in the layout.
                arl_root1.setVisibility(View.INVISIBLE);
            }


            // brand2 is handled the same way in the second slot.
            if (outerBrandBean.brand2 != null) {
                arl_root2.setVisibility(View.VISIBLE);
                GlideUtil.showImageView(activity, 0, outerBrandBean.brand2.logoUrl, iv_two);
                arl_root2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, HotBrandActivity.class);
                        intent.putExtra("goodsBrandName", outerBrandBean.brand2.goodsBrandName);//品牌名称
                        intent.putExtra("brandId", outerBrandBean.brand2.brandId);//品牌id
                        activity.startActivity(intent);
                    }
                });
            } else {
                arl_root2.setVisibility(View.INVISIBLE);
            }
        }
    }
}
