/*
 * Renders a column of pavilions, showing each pavilionName and marking the single row at
 * selectPosition with a white background, a visible marker and blue text. Every other row gets
 * grey, a hidden marker and dark text. setSelectPosition stores the new index and triggers a full
 * redraw, and this is the only way the highlight moves.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.PavilionsBean;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class CategoryNewLeftRVAdapter2 extends BaseQuickAdapter<PavilionsBean, BaseViewHolder> {

    private Context activity;
    /**
     * Starts at 0, so the first pavilion is marked before any call. An index past the end or below
     * zero marks no row.
     */
    private int selectPosition;

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // A full notify is used because two rows, the old selection and the new one, both need
        // rebinding.
        notifyDataSetChanged();
    }

    public CategoryNewLeftRVAdapter2(int layoutResId, @Nullable List<PavilionsBean> data, Context activity) {
        super(R.layout.rv_item_categorynewleft, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PavilionsBean pavilionsBean) {
        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        View v_selected = baseViewHolder.getView(R.id.v_selected);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        if (pavilionsBean != null) {
            tv_name.setText(pavilionsBean.pavilionName);
            // The position is derived by indexOf over mData, which compares with equals and gives
            // the first match.
            int position = mData.indexOf(pavilionsBean);
            if(selectPosition == position){
                arl_root.setBackgroundColor(Color.parseColor("#ffffff"));
                v_selected.setVisibility(View.VISIBLE);
                tv_name.setTextColor(Color.parseColor("#1b9af6"));
            }else{
                arl_root.setBackgroundColor(Color.parseColor("#f4f4f4"));
                // INVISIBLE keeps the marker's width reserved, so names stay aligned whether or
                // not their row is selected.
                v_selected.setVisibility(View.INVISIBLE);
                tv_name.setTextColor(Color.parseColor("#333333"));
            }
        }

    }
}
