/*
 * Binds each withdrawal record to a row of the wallet list and opens that record's detail screen
 * when the row is tapped. getView reuses a recycled row through the Holder kept in its tag, then
 * fills state, time and amount from the YXWalletBean at the position and colours the state by its
 * text.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.database.beans.YXWalletBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXWalletDetailActivity;

@SuppressLint("InflateParams")
public class YXWalletListAdapter extends SimpleAdapter {

    public YXWalletListAdapter(BaseActivity mActivity) {
        super(mActivity, null, null, null, null);
    }

    @Override
    public  View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if(convertView != null){
            holder = (Holder) convertView.getTag();
        }
        // A recycled row is reused only when its tag holds a Holder whose views were bound;
        // otherwise a new row is inflated, and its views are looked up once and cached in the tag.
        if(convertView == null || holder == null || holder.tixianTime == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.yx_item_wallet, null);
            holder.item2 = convertView.findViewById(R.id.item2);
            holder.tixianTime = (TextView) convertView.findViewById(R.id.tixianTime);
            holder.actualDrawAmount = (TextView) convertView.findViewById(R.id.actualDrawAmount);
            holder.tixianState = (TextView) convertView.findViewById(R.id.tixianState);
            convertView.setTag(holder);
        }
        final YXWalletBean bean = (YXWalletBean) getItem(position);

        String state = bean.getTixianState();

        System.out.println("holder-->"+holder.tixianState);
        holder.tixianState.setText(state);
        // A state containing 成功 is shown red; an empty, null or other state sets black, which also
        // clears red left on a recycled row.
        if(!TextUtils.isEmpty(state) && state.contains("成功")){
            holder.tixianState.setTextColor(Color.RED);
        }else{
            holder.tixianState.setTextColor(Color.BLACK);
        }
        holder.tixianTime.setText(bean.getTixianTime());
        holder.actualDrawAmount.setText(bean.getActualDrawAmount());
        // The listener is replaced on every bind and captures this position's bean, so a recycled
        // row opens the record it now shows; the detail screen gets the id under INTENT_DATA.
        holder.item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, YXWalletDetailActivity.class);
                intent.putExtra("INTENT_DATA", bean.getTianxianId());
                activity.startActivity(intent);

            }
        });
        return convertView;
    }

    class Holder {
        TextView tixianState;//状态
        TextView tixianTime;//日期
        TextView actualDrawAmount;//结果
        View item2;
    }

}
