/*
 * Binds JC order rows: each row shows the document number, counts, amount, creation time and a
 * status label, and nests a YXOrdersJcGoodAdapter list of the order's goods. Whether that nested
 * list is expanded is remembered here in expandList, keyed by row position as a string. The goods
 * adapter toggles it through addExpandList and this adapter reads it on every bind, so the state
 * survives view recycling. Tapping the header opens YXOrderDetailJCActivity with the whole order
 * bean, and the apply button sends the logged-in user's id and the order id to
 * ManagerOfOrderJC.applyAgian.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.database.beans.YXCouponBean;
import com.wp.common.database.beans.YXOrderBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXOrderDetailJCActivity;
import com.norneto.sandeyiliao.activity.YXOrdersJCActivity;
import com.norneto.sandeyiliao.fragment.BaseFragment;
import com.norneto.sandeyiliao.fragment.OrdersJCFragment;
import com.norneto.sandeyiliao.logics.ManagerOfOrderJC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class YXOrdersJcAdapter extends SimpleAdapter {

	private YXOrdersJCActivity orderActivity;
	private int redColor;
	private final UserDbManager userDbManager;

	// 选中的优惠券id
	private ArrayList<String> selectedList = new ArrayList<String>();
	private HashMap<String, YXCouponBean> selectedBean = new HashMap<String, YXCouponBean>();
	private final ManagerOfOrderJC managerOfOrderJC;

	public YXOrdersJcAdapter(BaseActivity activity, BaseFragment caller)

	{
		super(activity, null, null, null, caller);
		// The cast requires the adapter to be built with a YXOrdersJCActivity; any other
		// BaseActivity throws ClassCastException here.
		orderActivity = (YXOrdersJCActivity) activity;
		redColor = resouce.getColor(R.color.red);

		userDbManager = UserDbManager.instance(activity);
		managerOfOrderJC = new ManagerOfOrderJC(this.activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}
		// A recycled view without a usable holder, or whose holder has no item view, is discarded
		// and a fresh row is inflated.
		if (convertView == null || holder == null || holder.item == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.yx_item_ordersjc, null);
			holder.item1 = convertView.findViewById(R.id.item1);
			holder.item = convertView.findViewById(R.id.item);

			holder.btnAplly = convertView.findViewById(R.id.btnAplly);
			holder.djbh = (TextView) convertView.findViewById(R.id.djbh);
			holder.orderType = (TextView) convertView.findViewById(R.id.orderType);

			holder.sumwcsl = (TextView) convertView
					.findViewById(R.id.sumwcsl);
			holder.hsjehz = (TextView) convertView
					.findViewById(R.id.hsjehz);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.createTime);

			holder.listView = (ListView) convertView
					.findViewById(R.id.listView);
			convertView.setTag(holder);
		}
		final YXOrderBean orderBean = (YXOrderBean) getItem(position);

		holder.djbh.setText(orderBean.getDjbh());
		holder.sumwcsl.setText(orderBean.getSumwcsl());
		holder.hsjehz.setText(orderBean.getHsjehz());
		holder.createTime.setText(orderBean.getCreateTime());

		// A null or empty type becomes the text "null", because String.contains(null) would throw
		// and an empty type would match the first branch.
		String orderTypeCode = orderBean.getOrderType();
		if (orderTypeCode == null || orderTypeCode.isEmpty()) {
			orderTypeCode = "null";
		}
		String typeStr = null;
		// Matching tests whether the type is a substring of each OrderJCType value. A type that
		// matches no branch leaves typeStr null, which clears the label, and the text colour stays
		// as the recycled row had it.
		if (OrdersJCFragment.OrderJCType.type1.contains(orderTypeCode)) {
			typeStr = "待开票";
			holder.orderType.setTextColor(resouce.getColor(R.color.red));
		}else if (OrdersJCFragment.OrderJCType.type2.contains(orderTypeCode)) {
			typeStr = "待出库";
			holder.orderType.setTextColor(resouce.getColor(R.color.red));
		}else if (OrdersJCFragment.OrderJCType.type3.contains(orderTypeCode)) {
			typeStr = "已出库";
			holder.orderType.setTextColor(resouce.getColor(R.color.red));
		}else if (OrdersJCFragment.OrderJCType.type4.contains(orderTypeCode)) {
			typeStr = "已完成";
			holder.orderType.setTextColor(resouce.getColor(R.color.black));
		}else if (OrdersJCFragment.OrderJCType.type5.contains(orderTypeCode)) {
			typeStr = "已清退";
			holder.orderType.setTextColor(resouce.getColor(R.color.black));
		}
		holder.orderType.setText(typeStr);

		// The nested adapter is created once per inflated row and reused when that row is
		// recycled. It receives this adapter so its expand icon can update expandList.
		YXOrdersJcGoodAdapter jcGoodAdapter = null;
		ListAdapter adpt = holder.listView.getAdapter();
		if (adpt != null) {
			jcGoodAdapter = (YXOrdersJcGoodAdapter) adpt;
		} else {
			jcGoodAdapter = new YXOrdersJcGoodAdapter(activity, holder.listView, this);
			holder.listView.setAdapter(jcGoodAdapter);
		}

		// Example: if expandList holds "2", row 2 shows all its goods while every other row shows
		// only its first good.
		boolean expand = false;
		if (expandList.contains("" + position)){
			expand = true;
		}

		// setData also resizes the nested ListView to fit its rows, so it must run on every bind
		// even when the nested adapter is reused.
		jcGoodAdapter.setData(orderBean.getOrderGoodsList(),position,expand);

		holder.item1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("INTENT_DATA", orderBean);
				intent.setClass(activity, YXOrderDetailJCActivity.class);
				activity.startActivity(intent);
			}
		});

		holder.btnAplly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The user is looked up when the button is pressed rather than at bind time, so
				// the account logged in at that moment is the one used.
				YXUserBean userBean = userDbManager.queryLoginBean();
				managerOfOrderJC.applyAgian(userBean.getUserId(), orderBean.getOrderId(), "已加入购物车");
			}
		});

		return convertView;
	}

	/**
	 * Keyed by the row position string, so an entry stays with a position rather than with a
	 * particular order.
	 */
	private List<String> expandList = new ArrayList<String>();

	public List<String> getExpandList() {
		return expandList;
	}

	/**
	 * Toggles a position string. It returns true when the value was added (now expanded) and false
	 * when it was removed (now collapsed). Example: two calls with "3" first add it and then
	 * remove it, returning true and then false.
	 */
	public boolean addExpandList(String value) {
		boolean result = true;
		if (expandList.contains(value))
		{
			expandList.remove(value);
			result = false;
		}
		else
		{
			expandList.add(value);
		}

		return result;
	}

	//region holder
	private class Holder {
		View item1;
		View item;

		View btnAplly;

		TextView djbh;
		TextView orderType;

		TextView sumwcsl;
		TextView hsjehz;

		TextView createTime;

		ListView listView;
	}
	//endregion
}
