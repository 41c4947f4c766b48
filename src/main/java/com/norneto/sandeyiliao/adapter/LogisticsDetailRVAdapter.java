/*
 * Draws a vertical tracking timeline. Each entry's index in the adapter data marks it as the top,
 * bottom or a middle node, which hides the connector above the first node and below the last. The
 * top node's icon, status text and colours come from the state code given to setState. The last
 * node is always labelled as shipped, and middle nodes as in transit. The state is only read
 * inside convert, so a later setState takes effect only after the items are bound again. Each
 * entry's detail text is its context field.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.LogisticsDetailBean;
import com.norneto.sandeyiliao.R;

import java.util.List;

public class LogisticsDetailRVAdapter extends BaseQuickAdapter<LogisticsDetailBean.DataBean,BaseViewHolder> {

    /**
     * The tracking state code, compared as strings "0" to "6". A null value or any other value
     * falls into the final branch of the top-node chain.
     */
    private String state;

    public void setState(String state) {
        this.state = state;
    }

    private Context activity;
    public LogisticsDetailRVAdapter( int layoutResId, List<LogisticsDetailBean.DataBean> data,Context activity) {
        super(R.layout.rv_item_logisticsdetail, data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LogisticsDetailBean.DataBean dataBean) {
        View v_top = baseViewHolder.getView(R.id.v_top);
        View v_bottom = baseViewHolder.getView(R.id.v_bottom);
        ImageView iv_icon = baseViewHolder.getView(R.id.iv_icon);
        TextView tv_status = baseViewHolder.getView(R.id.tv_status);
        TextView tv_detail = baseViewHolder.getView(R.id.tv_detail);

        // This is the first index whose element equals this entry, and it decides which of the
        // three node styles applies.
        int position = mData.indexOf(dataBean);
        // With one entry, index 0 is both first and last. This branch wins, so that node shows the
        // state label and keeps its bottom line visible.
        if(position==0){//最顶部
            v_top.setVisibility(View.INVISIBLE);
            v_bottom.setVisibility(View.VISIBLE);

            if("0".equals(state)){//运输中
                iv_icon.setBackgroundResource(R.drawable.shape_circle_b8b8b8);
                tv_status.setText("运输中");
                tv_status.setTextColor(Color.parseColor("#a9a9a9"));
                tv_detail.setTextColor(Color.parseColor("#a9a9a9"));
            }else if("1".equals(state)){//已揽收
                iv_icon.setBackgroundResource(R.drawable.shape_circle_b8b8b8);
                tv_status.setText("已揽收");
                tv_status.setTextColor(Color.parseColor("#a9a9a9"));
                tv_detail.setTextColor(Color.parseColor("#a9a9a9"));
            }else if("2".equals(state)){//疑难
                iv_icon.setBackgroundResource(R.drawable.shape_circle_b8b8b8);
                tv_status.setText("疑难");
                tv_status.setTextColor(Color.parseColor("#a9a9a9"));
                tv_detail.setTextColor(Color.parseColor("#a9a9a9"));
            }else if("3".equals(state)){//已签收
                iv_icon.setBackgroundResource(R.drawable.icon_shou);
                tv_status.setText("已签收");
                tv_status.setTextColor(Color.parseColor("#221c1c"));
                tv_detail.setTextColor(Color.parseColor("#221c1c"));
            }else if("4".equals(state)){//退签
                iv_icon.setBackgroundResource(R.drawable.shape_circle_b8b8b8);
                tv_status.setText("退签");
                tv_status.setTextColor(Color.parseColor("#a9a9a9"));
                tv_detail.setTextColor(Color.parseColor("#a9a9a9"));
            }else if("5".equals(state)){//同城派送中
                iv_icon.setBackgroundResource(R.drawable.shape_circle_b8b8b8);
                tv_status.setText("同城派送中");
                tv_status.setTextColor(Color.parseColor("#a9a9a9"));
                tv_detail.setTextColor(Color.parseColor("#a9a9a9"));
            }else if("6".equals(state)){//退回
                iv_icon.setBackgroundResource(R.drawable.shape_circle_b8b8b8);
                tv_status.setText("退回");
                tv_status.setTextColor(Color.parseColor("#a9a9a9"));
                tv_detail.setTextColor(Color.parseColor("#a9a9a9"));
            }else {//转单
                iv_icon.setBackgroundResource(R.drawable.shape_circle_b8b8b8);
                tv_status.setText("转单");
                tv_status.setTextColor(Color.parseColor("#a9a9a9"));
                tv_detail.setTextColor(Color.parseColor("#a9a9a9"));
            }

        }else if(position==mData.size()-1){//最底部
            v_top.setVisibility(View.VISIBLE);
            v_bottom.setVisibility(View.INVISIBLE);

            iv_icon.setBackgroundResource(R.drawable.shape_circle_b8b8b8);
            tv_status.setText("已发货");
            tv_status.setTextColor(Color.parseColor("#221c1c"));
            tv_detail.setTextColor(Color.parseColor("#221c1c"));
        }else {
            // Middle nodes show both connector lines so the timeline runs through them.
            v_top.setVisibility(View.VISIBLE);
            v_bottom.setVisibility(View.VISIBLE);

            iv_icon.setBackgroundResource(R.drawable.shape_circle_b8b8b8);
            tv_status.setText("运输中");
            tv_status.setTextColor(Color.parseColor("#a9a9a9"));
            tv_detail.setTextColor(Color.parseColor("#a9a9a9"));
        }

        // Only the detail text depends on a non-null item; the lines, icon and status are styled
        // even for a null entry.
        if(dataBean!=null){
            tv_detail.setText(dataBean.context);
        }
    }
}
