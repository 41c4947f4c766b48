/*
 * Binds red-package records to rows of the wallet item layout. A view holder lets a recycled row
 * keep its three TextViews and skip the lookups. Each row shows the record's name, creation time
 * and a signed amount in yuan, with a withdrawn marker added to the name when it applies.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wp.common.networkrequest.bean.RedpackageDetailBean;
import com.norneto.sandeyiliao.R;

import java.util.List;

/**
 * Red-package records. The activity appends to the same list and calls notifyDataSetChanged.
 * changeType "1" is money received (+), anything else money taken out (-); isToCash "1" marks a
 * received amount that has been withdrawn.
 */
public class RedpackageLvAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, and getCount reads its size on every call, so records appended later show
     * after notifyDataSetChanged.
     */
    private List<RedpackageDetailBean.ExtractRedpackageBean> list;

    public RedpackageLvAdapter(Context context, List<RedpackageDetailBean.ExtractRedpackageBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView gets a new row with a new holder stored as its tag. Any reused view
        // is taken to carry that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yx_item_walletcoupons, parent, false);
            holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        RedpackageDetailBean.ExtractRedpackageBean bean = list.get(position);
        boolean income = "1".equals(bean.changeType);
        // The marker is added only when both flags are "1". An outgoing row never gets it, even if
        // its isToCash is "1".
        holder.title.setText(income && "1".equals(bean.isToCash) ? bean.name + "（已提现）" : bean.name);
        holder.time.setText(bean.createTime);
        // Example: changeType "1" and moneyChange 5 give "+5元"; any other changeType with the same
        // amount gives "-5元".
        holder.money.setText((income ? "+" : "-") + bean.moneyChange + "元");
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    static class Holder {
        TextView title, time, money;
    }
}
