/*
 * Lists search history or suggestions in which each item is either a plain String or a YXGoodBean.
 * Strings are shown as they are. For a YXGoodBean, the type set through setType picks the field:
 * INTENT_DATA1 shows the goods name, INTENT_DATA2 the brand and INTENT_DATA3 the model. setData
 * replaces the list and redraws.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;

import java.util.List;

@SuppressLint("InflateParams")
public class YXSearchHistoryAdapter extends BaseAdapter {
	protected List<?> listBeans;
	protected LayoutInflater inflater;
	protected Resources resouce;
	protected BaseActivity activity;
	private String type;

	public YXSearchHistoryAdapter(BaseActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.resouce = activity.getResources();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn before setData.
		return listBeans == null ? 0 : listBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return listBeans == null ? position : listBeans.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public void setData(List<?> listBeans) {
		this.listBeans = listBeans;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}
		// A recycled view without a holder, or whose holder has no item2 view, is replaced by a
		// freshly inflated row.
		if (convertView == null || holder == null || holder.item2 == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.yx_item_search, null);
			holder.item1 = convertView.findViewById(R.id.item1);
			holder.item2 = convertView.findViewById(R.id.item2);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}

		Object obj = getItem(position);
		if (obj instanceof String) {
			String bean = (String) obj;
			holder.name.setText(bean);
		} else if (obj instanceof YXGoodBean) {
			YXGoodBean bean = (YXGoodBean) obj;
			// With any other type, including null, the label is left as it was when the view was
			// recycled or inflated.
			if ("INTENT_DATA1".equals(type)) {
				holder.name.setText(bean.getGoodsName());
			} else if ("INTENT_DATA2".equals(type)) {
				holder.name.setText(bean.getGoodsBrand());
			} else if ("INTENT_DATA3".equals(type)) {
				holder.name.setText(bean.getGoodsModel());
			}
		}
		return convertView;
	}

	public String getType() {
		return type;
	}

	/**
	 * This does not redraw by itself; the new type applies from the next getView, such as the one
	 * setData triggers.
	 */
	public void setType(String type) {
		this.type = type;
	}

	class Holder {
		View item1;
		View item2;
		TextView name;
	}
}
