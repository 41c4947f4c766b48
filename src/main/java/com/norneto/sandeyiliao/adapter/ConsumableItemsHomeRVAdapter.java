/*
 * Binds each consumable bean into a cell of the home-screen list, filling its name, image and
 * price. It also shows or hides three spacer views depending on whether the cell's index is even
 * or odd. BaseQuickAdapter calls convert for each visible cell, and the index is looked up in the
 * adapter's own data list. The only extra state is the context used for image loading.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.ConsumableSearchBean;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class ConsumableItemsHomeRVAdapter extends BaseQuickAdapter<ConsumableSearchBean.ConsumableBean,BaseViewHolder>{

    /**
     * Context handed to GlideUtil for every image load.
     */
    private Context activity;


    /**
     * The layoutResId argument is not passed on; the cell layout is always
     * rv_item_consumableitemshome.
     */
    public ConsumableItemsHomeRVAdapter(int layoutResId, @Nullable List<ConsumableSearchBean.ConsumableBean> data, Context activity) {
        super(R.layout.rv_item_consumableitemshome, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ConsumableSearchBean.ConsumableBean consumableBean) {
        View v_left = baseViewHolder.getView(R.id.v_left);
        View v_left2 = baseViewHolder.getView(R.id.v_left2);
        View v_right = baseViewHolder.getView(R.id.v_right);
        // indexOf returns the first element equal to the bean, not the holder's position; with
        // distinct beans, the third item gives 2 and takes the even branch.
        int position = mData.indexOf(consumableBean);
        // Index 0, 2, 4 show only v_left, while 1, 3, 5 show v_left2 and v_right; each visibility
        // is set on every bind so a recycled cell drops its old pattern.
        if(position%2==0){//偶数行
            v_left.setVisibility(View.VISIBLE);
            v_left2.setVisibility(View.GONE);
            v_right.setVisibility(View.GONE);
        }else {//奇数行
            v_left.setVisibility(View.GONE);
            v_left2.setVisibility(View.VISIBLE);
            v_right.setVisibility(View.VISIBLE);
        }

        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        ImageView iv_pic = baseViewHolder.getView(R.id.iv_pic);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        TextView tv_price = baseViewHolder.getView(R.id.tv_price);
        if(consumableBean!=null){
            tv_name.setText(consumableBean.name);
            // zhanwei_list is the placeholder shown while smallImages loads.
            GlideUtil.showImageView(activity,R.drawable.zhanwei_list,consumableBean.smallImages,iv_pic);
            // Only the exact strings "0" and "0.00" count as no price; "128" renders as "¥ 128".
            if(!"0".equals(consumableBean.marketPrice) && !"0.00".equals(consumableBean.marketPrice)){
                tv_price.setText("¥ "+consumableBean.marketPrice);
            }else {
                tv_price.setText("咨询报价");
            }
        }

    }
}
