/*
 * Binds CategoryBean.TagBean.TagChildBean entries into rows of the layout passed in, showing only
 * each child's tagName in tv_brand, with no selection state.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.CategoryBean;
import com.norneto.sandeyiliao.R;

import java.util.List;

public class CategoryTagAdapter2 extends BaseQuickAdapter<CategoryBean.TagBean.TagChildBean, BaseViewHolder> {
    private Context context;

    /**
     * The layout id comes from the caller and must contain a TextView with id tv_brand, which
     * convert looks up for each row.
     */
    public CategoryTagAdapter2(int layoutResId, List<CategoryBean.TagBean.TagChildBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryBean.TagBean.TagChildBean item) {
        TextView tv_brand = (TextView) helper.getView(R.id.tv_brand);
        if(helper!=null){
            tv_brand.setText(item.tagName);
        }
    }
}
