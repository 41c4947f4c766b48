/*
 * Shows pavilions in a grid and lets the user pick up to three of them by tapping. The picks live
 * in two parallel lists: one of pavilion ids, which getView checks to choose each cell's image and
 * text colour, and one of the matching beans, both in the same order. The click listener set up in
 * the constructor toggles a pavilion in both lists, then calls notifyDataSetChanged so every
 * visible cell is redrawn in its new state.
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

import java.util.ArrayList;

public class YXDepartmentAdapter extends SimpleAdapter{
	/**
	 * Selected ids in the order they were picked; index 0 is the oldest and is the one dropped
	 * when a fourth is added. It must stay entry for entry in step with selectedPavilion.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
    private ArrayList<YXPavilion> selectedPavilion=new ArrayList<YXPavilion>();
	
	
	public ArrayList<YXPavilion> getSelectedPavilion() {
		return selectedPavilion;
	}
	/**
	 * Replaces the list outright; the click logic removes by index from both lists, so a list
	 * passed in here must match the id list in order and length.
	 */
	public void setSelectedPavilion(ArrayList<YXPavilion> selectedPavilion) {
		this.selectedPavilion = selectedPavilion;
	}
	public ArrayList<String> getSelected() {
		return selected;
	}
	public void setSelected(ArrayList<String> selected) {
		this.selected = selected;
	}
	public YXDepartmentAdapter(BaseActivity baseActivity,GridView gird) {
		super(baseActivity, null, null, null, null);
		syncBitmap=SyncBitmap.create(baseActivity);
		gird.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object obj = getItem(position);
				
				if (obj != null) {
					YXPavilion bean = (YXPavilion) obj;
					String pavilionId = bean.getPavilionId();
					if (!TextUtils.isEmpty(pavilionId)) {
						if (getSelected().contains(pavilionId)) {
							// pavilionId is a String, so this calls remove(Object) and drops the
							// first equal id rather than an entry by index; the loop below then
							// drops the first bean carrying the same id.
							getSelected().remove(pavilionId);
							for (int i = 0; i < getSelectedPavilion().size(); i++) {
								if (pavilionId.equals(getSelectedPavilion().get(i).getPavilionId())) {
									getSelectedPavilion().remove(i);
									break;
								}
							}
						} else {
							// at most three selections; the oldest is dropped
							if (getSelected().size()>=3) {
								getSelected().remove(0);
								getSelected().add(pavilionId);
								getSelectedPavilion().remove(0);
								getSelectedPavilion().add(bean);
							}else {
								getSelected().add(pavilionId);
								getSelectedPavilion().add(bean);
							}
							
						}
					}
					// Runs even when the id is empty and nothing changed, so the grid is still
					// redrawn.
					notifyDataSetChanged();

				}
			
			}
		});
		
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}
		if (convertView == null || holder == null || holder.item1 == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.yx_item_department, null);
			holder.item1=convertView.findViewById(R.id.item1);
			holder.item2=convertView.findViewById(R.id.item2);
			holder.grayImg=(TextView) convertView.findViewById(R.id.grayImg);
			holder.pavilionImgUrl = (TextView) convertView
					.findViewById(R.id.pavilionImgUrl);
			holder.pavilionName=(TextView) convertView.findViewById(R.id.pavilionName);

			convertView.setTag(holder);
		}

		Object obj = getItem(position);
		
		YXPavilion bean = (YXPavilion) obj;
		holder.pavilionName.setText(bean.getPavilionName());
		String pavilionId = bean.getPavilionId();
		
		// Hidden on every bind, so a recycled cell never keeps it visible.
		holder.grayImg.setVisibility(View.GONE);
		// selected items show the normal image, the rest the H5 image
		if (!TextUtils.isEmpty(pavilionId) && getSelected().contains(pavilionId)) {
			syncBitmap.display(holder.pavilionImgUrl, bean.getPavilionImgUrl());
			holder.pavilionName.setTextColor(colorYes);
		} else {
			syncBitmap.display(holder.pavilionImgUrl, bean.getH5());
			holder.pavilionName.setTextColor(colorNo);
		}
		

		return convertView;
	}

	/**
	 * These initializers run after the SimpleAdapter constructor returns and before the rest of
	 * this class's constructor, so each colour is looked up once per adapter.
	 */
	private int colorYes=resouce.getColor(R.color.text_blue1);
	private int colorNo=resouce.getColor(R.color.text_gray3);
	private SyncBitmap syncBitmap;
	
	class Holder {
		View item1,item2;
		TextView grayImg;
		TextView pavilionImgUrl,pavilionName;
	}


}
