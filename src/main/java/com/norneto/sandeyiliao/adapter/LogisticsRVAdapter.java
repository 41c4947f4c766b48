/*
 * Lists logistics entries by company name and express number, colouring both texts by the entry's
 * isCheck flag so the selected entry stands out. Selection lives in the data: whoever toggles
 * isCheck must refresh the adapter for the colours to change.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.LogisticsBean;
import com.norneto.sandeyiliao.R;

import java.util.List;

public class LogisticsRVAdapter  extends BaseQuickAdapter<LogisticsBean.LogisticsListBean,BaseViewHolder>{
    private Context activity;

    public LogisticsRVAdapter( int layoutResId, List<LogisticsBean.LogisticsListBean> data,Context activity) {
        super(R.layout.rv_item_logistics, data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LogisticsBean.LogisticsListBean logisticsListBean) {
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        TextView tv_number = baseViewHolder.getView(R.id.tv_number);

        if(logisticsListBean!=null){
            tv_name.setText(logisticsListBean.companyName);
            tv_number.setText(logisticsListBean.expressNumber);
            // Both colours are set in each branch because a recycled holder keeps the previous
            // item's colour.
            if(logisticsListBean.isCheck){//选中
                tv_name.setTextColor(Color.parseColor("#1b9af6"));
                tv_number.setTextColor(Color.parseColor("#1b9af6"));
            }else { //未选中
                tv_name.setTextColor(Color.parseColor("#221c1c"));
                tv_number.setTextColor(Color.parseColor("#221c1c"));
            }
        }

    }

}
