/*
 * Binds brand entries into list rows by writing each goodsBrandName into tv_brand. Unlike most
 * adapters in this package, it inflates whatever layout id the caller passes.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.CategoryBean;
import com.norneto.sandeyiliao.R;

import java.util.List;

public class BrandCategoryAdapter extends BaseQuickAdapter<CategoryBean.GoodsBrandBean, BaseViewHolder> {
    private Context context;

    public BrandCategoryAdapter(int layoutResId, List<CategoryBean.GoodsBrandBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryBean.GoodsBrandBean item) {
        // The layout passed to the constructor must contain a TextView with id tv_brand for this
        // lookup to succeed.
        TextView tv_brand = helper.getView(R.id.tv_brand);
        if (helper != null) {
            tv_brand.setText(item.goodsBrandName);
        }
    }
}
