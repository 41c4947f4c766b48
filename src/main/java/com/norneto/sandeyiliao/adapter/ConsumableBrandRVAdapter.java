/*
 * Shows ConsumableCategoryBean.ConsumableBrandBean names in rv_item_brandcategory rows, with one
 * brand name per tv_brand and no selection state.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.ConsumableCategoryBean;
import com.norneto.sandeyiliao.R;

import java.util.List;

public class ConsumableBrandRVAdapter extends BaseQuickAdapter<ConsumableCategoryBean.ConsumableBrandBean, BaseViewHolder> {

    private Context activity;

    public ConsumableBrandRVAdapter(int layoutResId, @Nullable List<ConsumableCategoryBean.ConsumableBrandBean> data, Context activity) {
        super(R.layout.rv_item_brandcategory, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConsumableCategoryBean.ConsumableBrandBean consumableBrandBean) {
        TextView tv_brand = (TextView) baseViewHolder.getView(R.id.tv_brand);
        // Only the name is bound. Tap handling has to be attached by whatever owns the adapter,
        // for example through the base adapter's item click listener.
        if(consumableBrandBean!=null){
            tv_brand.setText(consumableBrandBean.name);
        }
    }
}
