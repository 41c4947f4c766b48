/*
 * Binds one goods row inside an order: the thumbnail through Glide, then the name, brand, model,
 * unit price and quantity. The row has no click handling and only displays the fields of the bean
 * it is given.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.MyOrderBean;
import com.norneto.sandeyiliao.R;

import java.util.List;

public class MyOrderInnerRVAdapter extends BaseQuickAdapter<MyOrderBean.OrderListBean.OrderGoodBean, BaseViewHolder> {
    private Context activity;

    public MyOrderInnerRVAdapter(int layoutResId, List<MyOrderBean.OrderListBean.OrderGoodBean> data, Context activity) {
        super(R.layout.rv_item_myorderinner, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyOrderBean.OrderListBean.OrderGoodBean orderGoodBean) {
        ImageView iv_goods = baseViewHolder.getView(R.id.iv_goods);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        TextView tv_brand = baseViewHolder.getView(R.id.tv_brand);
        TextView tv_xinghao = baseViewHolder.getView(R.id.tv_xinghao);
        TextView tv_price = baseViewHolder.getView(R.id.tv_price);
        TextView tv_num = baseViewHolder.getView(R.id.tv_num);

        // A null item leaves all six views as they were last bound.
        if (orderGoodBean != null) {
            // When the thumbnail is null or empty, any earlier load on the recycled view is replaced
            // by a null load so the image is cleared; no placeholder is set here.
            if (!TextUtils.isEmpty(orderGoodBean.thumbnail)) {
                Glide.with(activity)
                        .load(orderGoodBean.thumbnail)
                        .into(iv_goods);
            } else {
                Glide.with(activity)
                        .load((String) null)
                        .into(iv_goods);
            }
            tv_name.setText(orderGoodBean.spmc);
            tv_brand.setText(orderGoodBean.brand);
            tv_xinghao.setText(orderGoodBean.model);
            // Price and quantity are joined to their prefixes as they are, so values 99.00 and 2
            // show as "¥ 99.00" and "×2".
            tv_price.setText("¥ " + orderGoodBean.dj);
            tv_num.setText("×" + orderGoodBean.wcsl);
        }
    }
}
