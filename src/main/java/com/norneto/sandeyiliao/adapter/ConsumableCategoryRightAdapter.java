/*
 * Right column of the consumable category picker. It lists SonClassBean sub-category names into
 * rows of the layout the caller supplies.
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

public class ConsumableCategoryRightAdapter extends BaseQuickAdapter<ConsumableCategoryBean.ConsumableMiddleBean.SonClassBean, BaseViewHolder> {
    private Context activity;
    /**
     * Unlike the left column, the layout id is passed through, so the supplied layout must contain
     * a TextView with id tv_brand.
     */
    public ConsumableCategoryRightAdapter(int layoutResId, @Nullable List<ConsumableCategoryBean.ConsumableMiddleBean.SonClassBean> data, Context activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConsumableCategoryBean.ConsumableMiddleBean.SonClassBean sonClassBean) {
        TextView tv_brand = (TextView) baseViewHolder.getView(R.id.tv_brand);
        if(sonClassBean!=null){
            tv_brand.setText(sonClassBean.name);
        }
    }
}
