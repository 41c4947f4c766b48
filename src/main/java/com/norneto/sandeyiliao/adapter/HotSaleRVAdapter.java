/*
 * Binds hot-selling products into cards with an image, a name and, for the first three, a rank
 * badge. Both the spacers and the badge follow the item's index in mData. A tap builds a
 * YXGoodBean holding only the goods ID and opens the detail screen through
 * YXEquipDetailNativeActivity.gotoGoodsJC.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.EquipmentQueryHomeBean;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXEquipDetailNativeActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

/**
 * 首页热销产品adapter
 */

public class HotSaleRVAdapter extends BaseQuickAdapter<EquipmentQueryHomeBean.HotProductBean, BaseViewHolder> {

    private Context activity;


    public HotSaleRVAdapter(int layoutResId, @Nullable List<EquipmentQueryHomeBean.HotProductBean> data, Context activity) {
        super(R.layout.rv_item_hotsale, data);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final EquipmentQueryHomeBean.HotProductBean hotProductBean) {
        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        View v_left20 = baseViewHolder.getView(R.id.v_left20);
        View v_right30 = baseViewHolder.getView(R.id.v_right30);
        ImageView iv_goodpic = baseViewHolder.getView(R.id.iv_goodpic);
        AutoRelativeLayout arl_toproot = baseViewHolder.getView(R.id.arl_toproot);
        TextView tv_top = baseViewHolder.getView(R.id.tv_top);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);

        // First index in mData equal to this item, and it drives the spacers and the rank badge
        // together.
        int position = mData.indexOf(hotProductBean);
        if (position == 0) {
            v_left20.setVisibility(View.VISIBLE);
        } else {
            v_left20.setVisibility(View.GONE);
        }

        // Only the last item shows the right spacer, so in a list of three items index 2 has it.
        if (position == mData.size() - 1) {
            v_right30.setVisibility(View.VISIBLE);
        } else {
            v_right30.setVisibility(View.GONE);
        }

        // Indexes 0, 1 and 2 show the badges top.1, top.2 and top.3, and from index 3 on the badge
        // container is hidden so that a recycled holder does not keep an old badge.
        if (position < 3) {
            arl_toproot.setVisibility(View.VISIBLE);
            if (position == 0) {
                tv_top.setText("top.1");
            } else if (1 == position) {
                tv_top.setText("top.2");
            } else if (2 == position) {
                tv_top.setText("top.3");
            }
        } else {
            arl_toproot.setVisibility(View.GONE);
        }

        if (hotProductBean != null) {
            // zhanwei_list is the placeholder drawable while the picture loads.
            GlideUtil.showImageView(activity, R.drawable.zhanwei_list, hotProductBean.picUrl, iv_goodpic);
            tv_name.setText(hotProductBean.goodsName);
            arl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YXGoodBean yxGoodBean = new YXGoodBean();
                    yxGoodBean.setGoodsID(hotProductBean.goodsId);
                    //跳转到热销产品详情页
                    YXEquipDetailNativeActivity.gotoGoodsJC(activity, yxGoodBean);
                }
            });
        }
    }
}
