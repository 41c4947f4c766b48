/*
 * Renders a column of first-level categories, writing each pavilionName and highlighting only the
 * row whose position equals selectPosition. The selected row gets a white background, a visible
 * marker and blue text. The other rows get a grey background, a hidden marker and dark text.
 * Callers move the highlight with setSelectPosition, which redraws every row.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.CategoryNewBean;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class CategoryNewLeftRVAdapter extends BaseQuickAdapter<CategoryNewBean.FirstClassBean, BaseViewHolder> {

    private Context activity;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectPosition is called. A value
     * outside the list, such as -1, highlights no row.
     */
    private int selectPosition;

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Rebinding all rows is needed because both the previously selected row and the newly
        // selected one change their look.
        notifyDataSetChanged();
    }

    public CategoryNewLeftRVAdapter(int layoutResId, @Nullable List<CategoryNewBean.FirstClassBean> data, Context activity) {
        super(R.layout.rv_item_categorynewleft, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CategoryNewBean.FirstClassBean firstClassBean) {
        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        View v_selected = baseViewHolder.getView(R.id.v_selected);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        if (firstClassBean != null) {
            tv_name.setText(firstClassBean.pavilionName);
            // indexOf matches by equals and returns the first equal entry's position in the data,
            // not the holder's adapter position.
            int position = mData.indexOf(firstClassBean);
            if(selectPosition == position){
                arl_root.setBackgroundColor(Color.parseColor("#ffffff"));
                v_selected.setVisibility(View.VISIBLE);
                tv_name.setTextColor(Color.parseColor("#1b9af6"));
            }else{
                arl_root.setBackgroundColor(Color.parseColor("#f4f4f4"));
                // INVISIBLE rather than GONE keeps the marker's space, so the text does not shift
                // when the selection moves.
                v_selected.setVisibility(View.INVISIBLE);
                tv_name.setTextColor(Color.parseColor("#333333"));
            }
        }

    }
}
