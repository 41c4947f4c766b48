/*
 * Shows one page of pavilions as a grid, each cell with the pavilion name and an image loaded from
 * its URL. Tapping a cell opens ExhibitionHallActivity2 for that pavilion. YXFirstButtonAdapter
 * creates one of these per page and passes it a slice of at most ten YXPavilion beans through
 * setData.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.wp.common.database.beans.YXPavilion;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.ExhibitionHallActivity2;

public class YXFirstGridAdapter extends SimpleAdapter {

	private SyncBitmap syncBitmap;


	public YXFirstGridAdapter(BaseActivity baseActivity, GridView gridView) {
		super(baseActivity, null, null, null, null);
		syncBitmap = SyncBitmap.create(baseActivity);
		// Set on the grid itself, so the adapter most recently built for this grid handles its
		// clicks.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Items are cast straight to YXPavilion; the name and id go to the hall
						// screen under the extras exhibitionhallname and exhibitionid.
						Object dataBean = getItem(position);
						if (dataBean != null) {
							YXPavilion yxPavilion = (YXPavilion) dataBean;
							Intent intent = new Intent();
							intent.setClass(activity, ExhibitionHallActivity2.class);
							intent.putExtra("exhibitionhallname", yxPavilion.getPavilionName());
							intent.putExtra("exhibitionid", yxPavilion.getPavilionId());
							activity.startActivity(intent);
						}
					}
				});

	}

	@Override
	public int getCount() {
		return listBeans.size();
	}

	/**
	 * Field initializers run after the super constructor returns, so the inherited resouce is read
	 * here.
	 */
	private int colorYes = resouce.getColor(R.color.text_blue1);// 浅蓝色
	private int colorNo = resouce.getColor(R.color.text_gray3);// 浅灰色

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}
		// Inflate anew unless the recycled view carries this adapter's Holder with its views
		// found.
		if (convertView == null || holder == null || holder.item1 == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.yx_item_buttongrid, null);
			holder.item1 = convertView.findViewById(R.id.item1);
			holder.text0 = (TextView) convertView.findViewById(R.id.text0);
			holder.pavilionImg = (TextView) convertView.findViewById(R.id.pavilionImg);
			convertView.setTag(holder);

		}

		// Unlike the click handler, there is no null check here: every item must be a YXPavilion.
		Object dataBean =  getItem(position);
		YXPavilion yxPavilion = (YXPavilion) dataBean;

		holder.text0.setText(yxPavilion.getPavilionName());

		// The pavilion's image URL is handed to SyncBitmap for the pavilionImg view.
		syncBitmap.display(holder.pavilionImg, yxPavilion.getPavilionImgUrl(), true);

		return convertView;
	}

	class Holder {
		View item1;
		View item2;
		TextView pavilionImg;
		TextView text0;

	}

}
