/*
 * Lays out KeBean entries as a row of tabs showing pavilionName. The tab at selectedPosition gets
 * the sh_bg_b background and white text; the others get sh_bg_w and dark text. The spacer views
 * v_left10 and v_right30 are toggled by position, so a gap shows between tabs and after the last
 * tab but not before the first.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.KeBean;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class ChangjianQuestionKeRVAdapter extends BaseQuickAdapter<KeBean, BaseViewHolder> {

    private Context activity;
    private int selectedPosition = 0;

    public ChangjianQuestionKeRVAdapter(int layoutResId, @Nullable List<KeBean> data, Context activity) {
        super(R.layout.rv_item_changjianquestionke, data);
        this.activity = activity;
    }
    /**
     * Only stores the index. The adapter is not refreshed here, so the caller must notify it for
     * the highlight to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, KeBean keBean) {
        View v_left10 = baseViewHolder.getView(R.id.v_left10);
        View v_left30 = baseViewHolder.getView(R.id.v_left30);
        View v_right30 = baseViewHolder.getView(R.id.v_right30);
        AutoRelativeLayout arl_middleroot = (AutoRelativeLayout) baseViewHolder.getView(R.id.arl_middleroot);
        TextView tv_ke = (TextView) baseViewHolder.getView(R.id.tv_ke);
        // The position comes from mData.indexOf, so equal items share the first match's index.
        // Example: in a three-tab list, tab 0 hides v_left10, tab 2 shows v_right30, and tab 1
        // shows v_left10 but hides v_right30.
        int position = mData.indexOf(keBean);
        if (position == 0) {
            v_left10.setVisibility(View.GONE);
        } else {
            v_left10.setVisibility(View.VISIBLE);
        }
        if(position==mData.size()-1){
            v_right30.setVisibility(View.VISIBLE);
        }else{
            v_right30.setVisibility(View.GONE);
        }
        if (selectedPosition == position) {
            arl_middleroot.setBackgroundResource(R.drawable.sh_bg_b);
            tv_ke.setTextColor(Color.parseColor("#ffffff"));
        } else {
            arl_middleroot.setBackgroundResource(R.drawable.sh_bg_w);
            tv_ke.setTextColor(Color.parseColor("#221c1c"));
        }
        if(keBean!=null){
            tv_ke.setText(keBean.pavilionName);
        }

    }
}
