/*
 * Binds order rows for YXOrdersActivity: each row shows the order's number, time, hospital,
 * factory and goods names, opens YXOrderDetailActivity on tap, and hands its action buttons to
 * ToolOfOrder.initButtons. Before that call the holder maps its csTextView and csVisibleView slots
 * onto the apply and complete buttons. setRestult is a separate exit path: it totals the cash
 * amounts of the selected coupon ids, returns them to the activity with result code 10 and
 * finishes it.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.common.ToolOfOrder;
import com.wp.common.database.beans.YXCouponBean;
import com.wp.common.database.beans.YXOrderBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXOrderDetailActivity;
import com.norneto.sandeyiliao.activity.YXOrdersActivity;
import com.norneto.sandeyiliao.fragment.BaseFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class YXOrdersAdapter extends SimpleAdapter {

	private ToolOfOrder toolOfOrder;
	private YXOrdersActivity orderActivity;
	private int redColor;

	// 选中的优惠券id
	private ArrayList<String> selectedList = new ArrayList<String>();
	/**
	 * Looked up by coupon id in setRestult; ids with no entry here add nothing to the total.
	 */
	private HashMap<String, YXCouponBean> selectedBean = new HashMap<String, YXCouponBean>();

	public YXOrdersAdapter(BaseActivity activity, BaseFragment caller) {
		super(activity, null, null, null, caller);
		// The cast requires the adapter to be built with a YXOrdersActivity; any other
		// BaseActivity throws ClassCastException here.
		orderActivity = (YXOrdersActivity) activity;
		redColor = resouce.getColor(R.color.red);
		toolOfOrder = new ToolOfOrder();
	}

	// 设置 选中的优惠券id
	public void setSelectedList(ArrayList<String> selectedList) {
		// A null argument keeps the current list. A non-null list is kept by reference, so later
		// changes the caller makes to it show up in setRestult.
		if (selectedList != null) {
			this.selectedList = selectedList;
		}
	}

	public void setRestult() {
		// Example: selected ids a and b with cash amounts 5.00 and null give a total of 5.00, and
		// ids missing from selectedBean are skipped.
		BigDecimal allAmout = BigDecimal.ZERO;
		for (int i = 0; i < selectedList.size(); i++) {
			String id = selectedList.get(i);
			YXCouponBean bean = selectedBean.get(id);
			if (bean != null) {
				BigDecimal cAmout = bean.getCashAmount();
				if (cAmout != null) {
					allAmout = allAmout.add(cAmout);
				}
			}
		}
		Intent data = new Intent();
		data.putExtra("INTENT_DATA", selectedList);
		data.putExtra("INTENT_DATA1", allAmout);
		// The caller reads the id list from INTENT_DATA and the BigDecimal total from INTENT_DATA1
		// under result code 10. setResult must run before finish for the result to be delivered.
		orderActivity.setResult(10, data);
		orderActivity.finish();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		OrderHolder holder = null;
		if (convertView != null) {
			holder = (OrderHolder) convertView.getTag();
		}
		// A recycled view without a usable holder, or whose holder has no item view, is discarded
		// and a fresh row is inflated.
		if (convertView == null || holder == null || holder.item == null) {
			holder = new OrderHolder();
			convertView = inflater.inflate(R.layout.yx_item_orders, null);
			holder.item1 = convertView.findViewById(R.id.item1);
			holder.item = convertView.findViewById(R.id.item);

			holder.btnAplly = (TextView) convertView.findViewById(R.id.btnAplly);
			holder.btnCancel = (TextView) convertView
					.findViewById(R.id.btnCancel);
			holder.btnComplete = (TextView) convertView
					.findViewById(R.id.btnComplete);
			holder.btnLine = convertView.findViewById(R.id.hideLine);

			holder.baoDanNum = (TextView) convertView
					.findViewById(R.id.baoDanNum);
			holder.baoDanState = (TextView) convertView
					.findViewById(R.id.baoDanState);
			holder.baoDanTime = (TextView) convertView
					.findViewById(R.id.baoDanTime);

			holder.hospitalName = (TextView) convertView
					.findViewById(R.id.hospitalName);
			holder.factoryName = (TextView) convertView
					.findViewById(R.id.factoryName);
			holder.goodsName = (TextView) convertView
					.findViewById(R.id.goodsName);

			// ToolOfOrder is given this holder, so these slots must be filled before initButtons
			// runs below.
			holder.csTextView0 = holder.btnAplly;
			holder.csVisibleView0 = holder.btnAplly;
			holder.csTextView1 = holder.btnComplete;
			holder.csVisibleView1 = holder.btnComplete;
			convertView.setTag(holder);
		}
		final YXOrderBean bean = (YXOrderBean) getItem(position);
		holder.baoDanNum.setText(bean.getBaoDanNum());
		holder.baoDanTime.setText(bean.getBaoDanTime());
		holder.hospitalName.setText(bean.getHospitalName());
		holder.factoryName.setText(bean.getFactoryName());
		holder.goodsName.setText(bean.getGoodsName());

		// A new listener is set on every bind so that a recycled row opens the order it now shows,
		// not the one it was first built for.
		holder.item1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("INTENT_DATA", bean.getBaoDanId());
				intent.putExtra("INTENT_DATA1", bean.getBaoDanNum());
				intent.setClass(activity, YXOrderDetailActivity.class);
				activity.startActivity(intent);
			}
		});

		toolOfOrder.initButtons(orderActivity, holder, bean, null);
		return convertView;
	}
}
