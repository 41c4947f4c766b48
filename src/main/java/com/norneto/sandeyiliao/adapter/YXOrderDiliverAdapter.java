/*
 * Renders YXOrderDiliverBean rows as a sectioned list for YXOrderDiliverSelectActivity, adding a
 * header above each row that starts a group. Each row is compared only with the row before it. A
 * common group (isCommon "1") gets a single header at its first row. Other rows get a header
 * showing the upper-cased first character of companyCode whenever that character differs from the
 * previous row's. The data must therefore keep common entries together and group the rest by
 * initial, or headers repeat.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.database.beans.YXOrderDiliverBean;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXOrderDiliverSelectActivity;

@SuppressLint("InflateParams")
public class YXOrderDiliverAdapter extends SimpleAdapter {
    YXOrderDiliverSelectActivity diliverSelectActivity;
    private String selectedId = null;

    public YXOrderDiliverAdapter(YXOrderDiliverSelectActivity baseActivity) {
        super(baseActivity, null, null, null, null);

        diliverSelectActivity = baseActivity;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        }
        if (convertView == null || holder == null || holder.item2 == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.yx_item_checklist, null);
            holder.item1 = convertView.findViewById(R.id.item1);
            holder.item2 = convertView.findViewById(R.id.item2);
            holder.item1A = convertView.findViewById(R.id.item1A);
            holder.companyName = (TextView) convertView.findViewById(R.id.companyName);
            holder.phoneNumber = (TextView) convertView.findViewById(R.id.phoneNumber);
            holder.companyCode = (TextView) convertView.findViewById(R.id.companyCode);
            convertView.setTag(holder);
        }

        // positionA is the previous row; at position 0 it is -1, leaving isCommonA and
        // companyCodeA null, so the first row opens a section whenever it is common or has a
        // non-empty code.
        int positionA = position - 1;
        YXOrderDiliverBean beanA;
        String isCommonA = null;
        String companyCodeA = null;
        if (positionA >= 0) {
            beanA = (YXOrderDiliverBean) getItem(positionA);
            isCommonA = beanA.getIsCommon();
            companyCodeA = beanA.getCompanyCode();
            if (!TextUtils.isEmpty(companyCodeA)) {
                // Only the first character is compared, and before upper-casing: "sf" and "st"
                // share one "S" section, while "s" after "S" would open a second one.
                companyCodeA = companyCodeA.substring(0, 1);
            }
        }

        final YXOrderDiliverBean bean = (YXOrderDiliverBean) getItem(position);
        String isCommon = bean.getIsCommon();
        String companyCode = bean.getCompanyCode();
        if (!TextUtils.isEmpty(companyCode)) {
            companyCode = companyCode.substring(0, 1);
        }

        holder.companyName.setText(bean.getCompanyName());
        holder.phoneNumber.setText(bean.getPhoneNumber());

        // Show a section header where the common group or a new initial letter begins
        if ("1".equals(isCommon)) {
            // The common header uses a white background on item1A, while letter headers use a
            // transparent one.
            if (!"1".equals(isCommonA)) {
                holder.item1.setVisibility(View.VISIBLE);
                holder.companyCode.setText("常用快递");
                holder.item1A.setBackgroundColor(Color.WHITE);
            } else {
                holder.item1.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(companyCode) && !companyCode.equals(companyCodeA)) {
            holder.item1.setVisibility(View.VISIBLE);
            holder.companyCode.setText(companyCode.toUpperCase());
            holder.item1A.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.item1.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * item1 is the section header and item1A the view whose background marks the header kind;
     * item2 serves only to check whether a reused Holder was fully built.
     */
    class Holder {
        View item1;
        public View item1A;
        View item2;
        public TextView companyCode;
        public TextView companyName;
        public TextView phoneNumber;
    }
}
