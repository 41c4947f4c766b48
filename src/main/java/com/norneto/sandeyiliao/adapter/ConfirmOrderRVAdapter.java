/*
 * Binds CartBean2.ProductBean entries into order-confirmation rows, showing the thumbnail, the
 * name (spmch), brand, model and the huiytj field as the price.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.CartBean2;
import com.norneto.sandeyiliao.R;

import java.util.List;

public class ConfirmOrderRVAdapter extends BaseQuickAdapter<CartBean2.ProductBean, BaseViewHolder> {

    private Context context;

    public ConfirmOrderRVAdapter(int layoutResId, List<CartBean2.ProductBean> data, Context context) {
        super(R.layout.rv_item_confirmorder, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CartBean2.ProductBean cartItemBean) {
        ImageView iv_goods = (ImageView) baseViewHolder.getView(R.id.iv_goods);
        TextView tv_name = (TextView) baseViewHolder.getView(R.id.tv_name);
        TextView tv_brand = (TextView) baseViewHolder.getView(R.id.tv_brand);
        TextView tv_xinghao = (TextView) baseViewHolder.getView(R.id.tv_xinghao);
        TextView tv_price = (TextView) baseViewHolder.getView(R.id.tv_price);
        if(cartItemBean!=null){
            // Glide is called only when thumbnail has text; a null or empty value skips the load.
            if(!TextUtils.isEmpty(cartItemBean.thumbnail)){
                Glide.with(context).load(cartItemBean.thumbnail)
                        .placeholder(R.drawable.zhanwei_list)//占位符
                        .into(iv_goods);
            }
            tv_name.setText(cartItemBean.spmch);
            // Values are joined after fixed labels as they are. Example: brand "A1" shows as
            // 品牌：A1.
            tv_brand.setText("品牌：" + cartItemBean.brand);
            tv_xinghao.setText("型号：" + cartItemBean.model);
            // huiytj is shown after "¥ " exactly as received, with no rounding and no check for
            // zero.
            tv_price.setText("¥ "+cartItemBean.huiytj);
        }
    }
}
