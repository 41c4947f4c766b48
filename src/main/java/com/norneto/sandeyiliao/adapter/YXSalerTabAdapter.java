/*
 * Draws a row of tabs from DbXBBannerBean items. The tab at selectedPosition gets the blue colour
 * and a visible underline, and the rest are drawn gray with the underline removed. The icon
 * depends on position: position 0 uses the geren images and every other position uses the qiye
 * images, each with a _c variant when selected. setSelectedPosition stores the new index and
 * redraws all tabs.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBBannerBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;

@SuppressLint("InflateParams")
public class YXSalerTabAdapter extends SimpleAdapter {
	private int checkedColor;
	private int normalColor;
	private Resources resources;
	private int selectedPosition = 0;

	public YXSalerTabAdapter(BaseActivity activity) {
		super(activity, null, null, null, null);
		resources = activity.getResources();
		checkedColor = resources.getColor(R.color.blue);
		normalColor = resources.getColor(R.color.text_gray4);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		// 绑定数据
		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}
		// A recycled view without a holder, or whose holder has no name view, is replaced by a
		// freshly inflated tab.
		if (convertView == null || holder == null || holder.name == null) {
			holder = new Holder();
			// Inflating against the parent with attachToRoot false keeps the layout parameters
			// declared in the item layout.
			convertView = inflater.inflate(R.layout.yx_item_saletab, group, false);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.img = convertView.findViewById(R.id.img);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		}

		if (position == getSelectedPosition()) {
			holder.name.setTextColor(checkedColor);
			holder.line.setVisibility(View.VISIBLE);
		} else {
			holder.name.setTextColor(normalColor);
			holder.line.setVisibility(View.GONE);
		}

		Object obj = getItem(position);
		if (obj != null) {
			DbXBBannerBean bean = (DbXBBannerBean) obj;
			holder.name.setText(bean.getNamme());
		} else {
			// A null item clears the label so a recycled tab does not keep another tab's name.
			holder.name.setText(null);
		}

		if (position == 0) {
			if (position == getSelectedPosition()) {
				holder.img.setBackgroundResource(R.drawable.yx_applygeren_c);
			} else {
				holder.img.setBackgroundResource(R.drawable.yx_applygeren);
			}
		} else {
			if (position == getSelectedPosition()) {
				holder.img.setBackgroundResource(R.drawable.yx_applyqiye_c);
			} else {
				holder.img.setBackgroundResource(R.drawable.yx_applyqiye);
			}
		}

		return convertView;
	}

	class Holder {
		TextView name;
		View img;
		View line;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// The redraw is needed so the previous tab loses its highlight and the new one gains it.
		notifyDataSetChanged();
	}

}
