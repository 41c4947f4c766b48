/*
 * Binds consumable beans into rows of a vertical list that reuses the rv_item_exhibitionequip
 * layout. Each row gets its name, brand, model, image and price. The top divider is hidden only on
 * the first row, and the status badge from the shared layout is always hidden.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.ConsumableSearchBean;
import com.norneto.sandeyiliao.R;

import java.util.List;

public class ConsumableItemsListAdapter extends BaseQuickAdapter<ConsumableSearchBean.ConsumableBean,BaseViewHolder>{

    /**
     * Context used as the Glide request owner for each row image.
     */
    private Context activity;

    /**
     * The layout is fixed to rv_item_exhibitionequip whatever layoutResId is passed.
     */
    public ConsumableItemsListAdapter(int layoutResId, @Nullable List<ConsumableSearchBean.ConsumableBean> data, Context activity) {
        super(R.layout.rv_item_exhibitionequip, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConsumableSearchBean.ConsumableBean consumableBean) {
        final View v_divider1 = baseViewHolder.getView(R.id.v_divider1);
        // The row index is the first index of an equal bean in mData, so row 0 gets no top divider
        // and every other row does.
        int position = mData.indexOf(consumableBean);
        if(position==0){
            v_divider1.setVisibility(View.GONE);
        }else {
            v_divider1.setVisibility(View.VISIBLE);
        }

        ImageView iv_whichstatus = baseViewHolder.getView(R.id.iv_whichstatus);
        ImageView iv_goods = baseViewHolder.getView(R.id.iv_goods);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        TextView tv_brand = baseViewHolder.getView(R.id.tv_brand);
        TextView tv_xinghao = baseViewHolder.getView(R.id.tv_xinghao);
        TextView tv_price = baseViewHolder.getView(R.id.tv_price);

        if(consumableBean!=null){
            tv_name.setText(consumableBean.name);
            tv_brand.setText("品牌："+consumableBean.consumableBrandName);
            tv_xinghao.setText("型号："+consumableBean.model);
            // Loads the single smallImage field, with zhanwei_list shown until the image arrives
            // or if it fails.
            Glide.with(activity).load(consumableBean.smallImage).placeholder(R.drawable.zhanwei_list).into(iv_goods);

            // The shared layout carries a badge used by the equipment list; consumables never show
            // it.
            iv_whichstatus.setVisibility(View.GONE);

            // The price falls back to the consult text only when it is exactly "0" or "0.00"; for
            // example, "35.5" shows "¥ 35.5".
            if(!"0".equals(consumableBean.marketPrice) && !"0.00".equals(consumableBean.marketPrice)){
                tv_price.setText("¥ "+consumableBean.marketPrice);
            }else {
                tv_price.setText("咨询报价");
            }
        }
    }
}
