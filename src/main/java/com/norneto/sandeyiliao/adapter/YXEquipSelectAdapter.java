package com.norneto.sandeyiliao.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.database.beans.YXPavilion;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;

/**
 * Side letter index of the class list: one row per letter. The activity scrolls its list to the
 * tapped entry's position.
 */
public class YXEquipSelectAdapter extends SimpleAdapter {

	public YXEquipSelectAdapter(BaseActivity baseActivity) {
		super(baseActivity, null, null, null, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView letter = (TextView) convertView;
		if (letter == null) {
			letter = new TextView(activity);
			letter.setGravity(Gravity.CENTER);
			letter.setTextColor(Color.parseColor("#1b9af6"));
			int padding = (int) (4 * resouce.getDisplayMetrics().density);
			letter.setPadding(padding, padding, padding, padding);
		}
		YXPavilion bean = (YXPavilion) getItem(position);
		letter.setText(bean.getLetter());
		return letter;
	}
}
