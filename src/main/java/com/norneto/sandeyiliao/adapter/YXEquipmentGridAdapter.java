/*
 * Fills one page's grid with pavilion names and images, coloring the name of the selected
 * pavilion. The data list, inflater and resources come from SimpleAdapter, whose constructor gets
 * nulls here. The selection itself is held by IYXEquipmentAdapter. A tap stores the tapped
 * pavilion's id there and makes the owning pager adapter reload, which rebuilds every page's grid
 * so the highlight moves.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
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

public class YXEquipmentGridAdapter extends SimpleAdapter {

	private IYXEquipmentAdapter equipmentAdapter = null;
	private YXEquipmentButtonAdapter buttonEquipmentAdapter = null;

	private int colorYes = 0;
	private int colorNo = 0;
	private SyncBitmap syncBitmap = null;

	public YXEquipmentGridAdapter(BaseActivity baseActivity, IYXEquipmentAdapter equipmentAdapter,
			YXEquipmentButtonAdapter buttonEquipmentAdapter, GridView gridView) {
		super(baseActivity, null, null, null, null);
		this.equipmentAdapter = equipmentAdapter;
		this.buttonEquipmentAdapter = buttonEquipmentAdapter;

		colorYes = resouce.getColor(R.color.text_blue1);
		colorNo = resouce.getColor(R.color.text_gray3);
		syncBitmap = SyncBitmap.create(baseActivity);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object bean = getItem(position);
				if (bean != null) {
					YXPavilion deviceBean = (YXPavilion) bean;
					YXEquipmentGridAdapter.this.equipmentAdapter.setSelectedPav(deviceBean.getPavilionId());
					// Reloading through the pager adapter rebuilds every page, not just this grid,
					// so highlights on other pages update too.
					YXEquipmentGridAdapter.this.buttonEquipmentAdapter.freshData();
				}
			}
		});
	}

	@Override
	public int getCount() {
		return this.listBeans.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}
		// Inflates a fresh row when there is nothing to recycle or the recycled view's tag is not
		// a filled Holder.
		if (convertView == null || holder == null || holder.item1 == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.yx_item_equipmentgrid, null);
			holder.item1 = convertView.findViewById(R.id.item1);

			holder.text0 = (TextView) convertView.findViewById(R.id.text0);
			holder.pavilionImg = (TextView) convertView.findViewById(R.id.pavilionImg);

			convertView.setTag(holder);
		}

		Object bean = this.getItem(position);

		YXPavilion deviceBean = (YXPavilion) bean;

		holder.text0.setText(deviceBean.getPavilionName());
		// The image is drawn by SyncBitmap into a TextView, not an ImageView.
		syncBitmap.display(holder.pavilionImg, deviceBean.getPavilionImgUrl(), true);

		// A pavilion with an empty or missing id is never highlighted, whatever the stored
		// selection is.
		if (!TextUtils.isEmpty(deviceBean.getPavilionId())
				&& deviceBean.getPavilionId().equals(this.equipmentAdapter.getSelectedPav())) {
			holder.text0.setTextColor(colorYes);
		} else {
			holder.text0.setTextColor(colorNo);
		}
		return convertView;
	}

	class Holder {
		View item1, item2;
		TextView text0;
		TextView pavilionImg;
	}

}
