/*
 * Left column of a consumable category picker. It lists ConsumableMiddleBean names in
 * rv_item_brandcategory0 rows, colouring the row whose id matches selectTag blue and every other
 * row dark.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.ConsumableCategoryBean;
import com.norneto.sandeyiliao.R;

import java.util.List;

public class ConsumableCategoryLeftAdapter extends BaseQuickAdapter<ConsumableCategoryBean.ConsumableMiddleBean, BaseViewHolder> {

    private Context activity;
    /**
     * Selected category id. It must be non-null before rows bind, because convert calls equals on
     * it, and setting it does not refresh the list.
     */
    public String selectTag;

    public void setSelectTag(String selectTag) {
        this.selectTag = selectTag;
    }

    public String getSelectTag() {
        return selectTag;
    }

    public ConsumableCategoryLeftAdapter(int layoutResId, @Nullable List<ConsumableCategoryBean.ConsumableMiddleBean> data, Context activity) {
        super(R.layout.rv_item_brandcategory0, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConsumableCategoryBean.ConsumableMiddleBean consumableMiddleBean) {
        TextView tv_brand = (TextView) baseViewHolder.getView(R.id.tv_brand);
        if(consumableMiddleBean!=null){
            tv_brand.setText(consumableMiddleBean.name);
            // Example: with selectTag "12", the row with id "12" is #1b9af6 and a row with id "7"
            // is #221c1c; the comparison is exact string equality.
            if(selectTag.equals(consumableMiddleBean.id)){
                tv_brand.setTextColor(Color.parseColor("#1b9af6"));
            }else{
                tv_brand.setTextColor(Color.parseColor("#221c1c"));
            }
        }
    }
}
