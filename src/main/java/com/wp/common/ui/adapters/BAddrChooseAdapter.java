/*
 * Shows a list of addresses in the xb_item_e1addrchoose row layout, reusing rows through a Holder
 * kept in each view's tag. Items come from the superclass's getItem, and only DbXBAddressBean
 * items get their name written into the row.
 */
package com.wp.common.ui.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBAddressBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;

import java.util.HashMap;

@SuppressLint("InflateParams")
public class BAddrChooseAdapter extends SimpleAdapter {

	HashMap<Integer, DbXBAddressBean> addrMaps;
	
	public BAddrChooseAdapter(BaseActivity activity) {
		// The superclass is built with no data; rows appear only once its item list is filled.
		super(activity, null, null, null, null);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder = null;
		if (convertView != null)
			holder = (Holder) convertView.getTag();
		// A recycled view is rebuilt when its tag lacks a Holder or item2.
		if (convertView == null || holder == null || holder.item2 == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.xb_item_e1addrchoose, null);
			holder.item1 = convertView.findViewById(R.id.item1);
			holder.item2 = convertView.findViewById(R.id.item2);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}
		
		Object obj = getItem(position);
		// Non-address items leave the recycled row's text unchanged.
		if (obj instanceof DbXBAddressBean) {
			DbXBAddressBean bean = (DbXBAddressBean) obj;
			holder.name.setText(bean.getName());
		}

		return convertView;
		
	}
	
	class Holder {
		View item1;
		View item2;
		TextView name;
	}
}
