/*
 * RecyclerView adapter built on BaseQuickAdapter that inflates rv_item_ordermiddle for each entry
 * of an untyped list and keeps the Context it is given.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norneto.sandeyiliao.R;

import java.util.List;

public class OrderMiddleAdapter extends BaseQuickAdapter {
    private Context context;

    public OrderMiddleAdapter(int layoutResId, List data,Context context) {
        super(R.layout.rv_item_ordermiddle,data);
        this.context = context;
    }

    /**
     * convert looks up the seven views of the row by id for the item being bound. Because the
     * adapter uses the raw BaseQuickAdapter type, item arrives as Object, so reading any of its
     * fields needs a cast.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        ImageView iv_goods = baseViewHolder.getView(R.id.iv_goods);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        TextView tv_brand = baseViewHolder.getView(R.id.tv_brand);
        TextView tv_xinghao = baseViewHolder.getView(R.id.tv_xinghao);
        TextView guideprice = baseViewHolder.getView(R.id.guideprice);
        TextView tv_price = baseViewHolder.getView(R.id.tv_price);
        TextView tv_num = baseViewHolder.getView(R.id.tv_num);


    }
}
