/*
 * Backs an editable list of YXOrderDiliverBean delivery entries for YXOrderDiliverAddActivity,
 * each row holding a tracking number, sender, phone and a company picked on another screen.
 * Tapping the company field starts YXOrderDiliverSelectActivity for result with request code 1 and
 * the row position. onActivityResult takes a chosen bean and a position, stores it on that row's
 * bean and redraws the list. getDataJson either validates and copies the rows for submission or
 * hands back the live list. Every row's holder is passed, with its position, to a single
 * ManagerOfListEdit built from the same list view.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.database.beans.YXOrderDiliverBean;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXOrderDiliverAddActivity;
import com.norneto.sandeyiliao.activity.YXOrderDiliverSelectActivity;
import com.norneto.sandeyiliao.logics.ManagerOfListEdit;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class YXOrderAddDiliverAdapter extends SimpleAdapter {
    /**
     * One instance for all rows, created with this adapter and the list view; getView hands it
     * each row's holder and position after binding.
     */
    private ManagerOfListEdit managerOfListEdit;
    private ListView listView;
    private YXOrderDiliverAddActivity diliverAddActivity;

    public YXOrderAddDiliverAdapter(YXOrderDiliverAddActivity baseActivity, ListView listView) {
        super(baseActivity, null, null, null, null);

        this.diliverAddActivity = baseActivity;
        this.listView = listView;
        managerOfListEdit = new ManagerOfListEdit(baseActivity, this, this.listView);
    }

    public void setDataReal(List<?> listBeans) {
        setData(listBeans);
    }

    /**
     * The position is the one placed in the select screen's intent; an out-of-range position or a
     * non-bean item throws inside the try, and the list is then left unchanged and not redrawn.
     */
    public void onActivityResult(YXOrderDiliverBean diliverBean, int position) {
        try {
            YXOrderDiliverBean bean = (YXOrderDiliverBean) this.listBeans.get(position);
            bean.setDiliverBean(diliverBean);
            this.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Returns either a String message or a list, so callers must check the type. With isSubmit
     * true, each non-null row is checked for tracking number, company type, sender and phone in
     * that order, and the first empty field ends the scan with a message naming the 1-based row
     * (index 0 reports row 1). If every row passes, a new list of copies is returned. With
     * isSubmit false no checks run and the adapter's own list, null entries included, is returned.
     */
    public Object getDataJson(boolean isSubmit) {
        ArrayList<YXOrderDiliverBean> list = new ArrayList<>();
        Object jsonData = list;
        for (int i = 0; i < listBeans.size(); i++) {
            Object object = listBeans.get(i);
            if (object != null) {
                YXOrderDiliverBean bean = (YXOrderDiliverBean) object;

                if (isSubmit && TextUtils.isEmpty(bean.getExpressNumber())) {
                    return "请填写第" + (i + 1) + "条物流单号";
                }
                if (isSubmit && TextUtils.isEmpty(bean.getExpressType())) {
                    return "请选择第" + (i + 1) + "条物流公司";
                }
                if (isSubmit && TextUtils.isEmpty(bean.getExpressPerson())) {
                    return "请填写第" + (i + 1) + "条发货人";
                }
                if (isSubmit && TextUtils.isEmpty(bean.getExpressPhone())) {
                    return "请填写第" + (i + 1) + "条发货人联系方式";
                }

                // Each submitted row is a clone with its chosen company bean cleared, so the copy
                // leaves out the nested bean while the row on screen keeps it; if clone throws
                // CloneNotSupportedException, the original bean is added with its nested bean
                // still set.
                if (isSubmit) {
                    YXOrderDiliverBean data = bean;
                    try {
                        data = (YXOrderDiliverBean) bean.clone();
                        data.setDiliverBean(null);
                    } catch (CloneNotSupportedException e) {

                    }

                    list.add(data);
                }
            }
        }
        if (!isSubmit) {
            jsonData = this.listBeans;
        }
        return (jsonData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebuilt unless the recycled view already carries a Holder whose expressNumber field was
        // found.
        if (convertView == null || holder == null || holder.expressNumber == null) {
            holder = new ViewHolder(diliverAddActivity, this, managerOfListEdit);
            convertView = inflater.inflate(R.layout.xb_item_e1wbapply, null);
            holder.titleDelete = convertView.findViewById(R.id.titleDelete);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.expressNumber = (EditText) convertView.findViewById(R.id.expressNumber);
            holder.expressPerson = (EditText) convertView.findViewById(R.id.expressPerson);
            holder.expressPhone = (EditText) convertView.findViewById(R.id.expressPhone);
            holder.expressType = (TextView) convertView.findViewById(R.id.expressType);
            convertView.setTag(holder);
        }

        final YXOrderDiliverBean bean = (YXOrderDiliverBean) getItem(position);
        holder.expressNumber.setText(bean.getExpressNumber());
        holder.expressPerson.setText(bean.getExpressPerson());
        holder.expressPhone.setText(bean.getExpressPhone());

        // The label shows the company name of the nested bean chosen on the select screen, not
        // expressType; with none chosen, setText gets null and the field shows empty.
        YXOrderDiliverBean diliverBean = bean.getDiliverBean();
        String companyName = null;
        if (diliverBean != null) {
            companyName = diliverBean.getCompanyName();
        }
        holder.expressType.setText(companyName);

        // Titles are renumbered from the position on every bind, so after a delete the remaining
        // rows read 1, 2, 3 again.
        holder.title.setText("物流" + (position + 1));
        holder.titleDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the first element equal to the captured bean rather than an index, so
                // the right entry goes even if positions have shifted since this row was bound.
                listBeans.remove(bean);
                notifyDataSetChanged();
            }
        });

        holder.expressType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The position travels to the select screen so that the chosen company can be
                // matched back to this row in onActivityResult.
                intent.putExtra("INTENT_DATA", position);
                intent.setClass(activity, YXOrderDiliverSelectActivity.class);
                activity.startActivityForResult(intent, 1);
            }
        });

        managerOfListEdit.init(holder, position);
        return convertView;
    }
}
