/*
 * Draws a vertical timeline of YXOrderDiliverBean tracking steps, each row showing the bean's time
 * and context text. The row's position decides the connector lines and the node image. The first
 * row gets a large node with line1 hidden, the last row a small node with line2 and line3 hidden,
 * and middle rows show all three lines. A null item is replaced by an empty bean, so its row shows
 * empty texts.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.database.beans.YXOrderDiliverBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;

@SuppressLint("InflateParams")
public class YXOrderLogisticsAdapter extends SimpleAdapter {

    private int textBlue1 = resouce.getColor(R.color.text_blue1);
    private int textGray4 = resouce.getColor(R.color.text_gray4);

    public YXOrderLogisticsAdapter(BaseActivity baseActivity) {
        super(baseActivity, null, null, null, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        }
        // item1 is read only here, to tell whether a recycled Holder was fully built.
        if (convertView == null || holder == null || holder.item1 == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.yx_item_orderlogistic, null);
            holder.item1 = convertView.findViewById(R.id.item1);
            holder.item2 = convertView.findViewById(R.id.item2);
            holder.line1 = convertView.findViewById(R.id.line1);
            holder.line2 = convertView.findViewById(R.id.line2);
            holder.line3 = convertView.findViewById(R.id.line3);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.deliveryInfo = (TextView) convertView.findViewById(R.id.deliveryInfo);
            convertView.setTag(holder);
        }

        // With a single item, position 0 is also the last, and this first branch wins: the row
        // gets the large node and keeps line2 and line3 visible.
        if (position == 0) {
            holder.line1.setVisibility(View.INVISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
            holder.line3.setVisibility(View.VISIBLE);
            holder.image.setImageResource(R.drawable.eng_logistics_big);
        } else if (position == this.getCount() - 1) {
            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.INVISIBLE);
            holder.line3.setVisibility(View.INVISIBLE);
            holder.image.setImageResource(R.drawable.eng_logistics_smal);
        } else {
            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
            holder.line3.setVisibility(View.VISIBLE);
            holder.image.setImageResource(R.drawable.eng_logistics_smal);
        }

        Object obj = getItem(position);
        YXOrderDiliverBean bean = null;
        // A null entry falls back to a fresh bean, so the texts below are set from its getters
        // instead of throwing.
        if (obj != null) {
            bean = (YXOrderDiliverBean) obj;
        } else {
            bean = new YXOrderDiliverBean();
        }
        String date = bean.getTime();
        String deliveryInfo = bean.getContext();

        holder.date.setText(date);
        holder.deliveryInfo.setText(deliveryInfo);

        return convertView;
    }

    class Holder {
        View item1;
        View item2;
        View line1;
        View line2;
        View line3;
        ImageView image;

        TextView date;
        TextView deliveryInfo;
    }
}
