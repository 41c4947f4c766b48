/*
 * Binds a list of CategoryBean.TagBean entries into rows, writing each tag's name into tv_brand
 * and colouring the row whose id equals selectTag blue (#1b9af6) and every other row dark
 * (#221c1c).
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.CategoryBean;
import com.norneto.sandeyiliao.R;

import java.util.List;

public class CategoryTagAdapter1 extends BaseQuickAdapter<CategoryBean.TagBean, BaseViewHolder> {
    private Context context;
    /**
     * Id of the highlighted tag. convert calls equals on it for every row, so it must be set
     * before the list draws, and setting it does not refresh rows already bound.
     */
    public String selectTag;

    public void setSelectTag(String selectTag) {
        this.selectTag = selectTag;
    }

    public String getSelectTag() {
        return selectTag;
    }

    public CategoryTagAdapter1(int layoutResId, List<CategoryBean.TagBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryBean.TagBean item) {
        TextView tv_brand = (TextView) helper.getView(R.id.tv_brand);
        if(helper!=null){
            tv_brand.setText(item.name);
            // Example: with selectTag "5", the row whose id is "5" turns blue and a row with id
            // "8" stays dark; the match is exact string equality.
            if(selectTag.equals(item.id)){
                tv_brand.setTextColor(Color.parseColor("#1b9af6"));
            }else{
                tv_brand.setTextColor(Color.parseColor("#221c1c"));
            }
        }
    }
}
