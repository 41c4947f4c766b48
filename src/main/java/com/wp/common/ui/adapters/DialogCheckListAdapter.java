/*
 * Binds rows of a selection list whose items may be plain strings, YXGoodBean or
 * YXEquipSelectBean. For goods the type field chooses which field is shown, and for equipment
 * entries the selectedS id list decides which rows are drawn as chosen, with a visible image and
 * blue text.
 */
package com.wp.common.ui.adapters;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wp.common.database.beans.YXEquipSelectBean;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class DialogCheckListAdapter extends BaseAdapter {

	protected List<?> listBeans;
	protected BaseActivity activity;
	protected LayoutInflater inflater;
	protected Resources resouce;

	private String type;

	private int textBlue1;
	private int textGray3;

	public DialogCheckListAdapter(BaseActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.resouce = activity.getResources();
		textBlue1 = resouce.getColor(R.color.text_blue1);
		textGray3 = resouce.getColor(R.color.text_gray3);
	}

	@Override
	public int getCount() {
		return listBeans == null ? 0 : listBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Only reached when listBeans is set, since getCount is 0 otherwise.
		return listBeans == null ? position : listBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<?> beans) {
		this.listBeans = beans;
		notifyDataSetChanged();
	}

	private ArrayList<String> selectedS = new ArrayList<String>();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object obj = getItem(position);
		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}
		// A recycled row is reused only if it carries a Holder whose item2 was found; otherwise a
		// new row is inflated, using the item_checklist1 layout for equipment entries.
		if (convertView == null || holder == null || holder.item2 == null) {
			holder = new Holder();
			if (obj instanceof YXEquipSelectBean) {
				convertView = inflater.inflate(R.layout.item_checklist1, null);
			} else {
				convertView = inflater.inflate(R.layout.item_checklist, null);
			}
			holder.image = convertView.findViewById(com.yyydjk.library.R.id.image);
			holder.item1 = convertView.findViewById(R.id.item1);
			holder.item2 = convertView.findViewById(R.id.item2);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}

		// Rows are recycled, so the check image and text colour are reset to the unselected look
		// before binding.
		if (holder.image != null) {
			holder.image.setVisibility(View.GONE);
		}
		holder.name.setTextColor(textGray3);

		if (obj instanceof String) {
			String bean = (String) obj;
			holder.name.setText(bean);
		} else if (obj instanceof YXGoodBean) {
			YXGoodBean yxGoodBean = (YXGoodBean) obj;
			// Type values INTENT_DATA1 to INTENT_DATA5 pick name, brand, model, pavilion name or
			// data value; any other type sets no text.
			if ("INTENT_DATA1".equals(type)) {
				holder.name.setText(yxGoodBean.getGoodsName());
			} else if ("INTENT_DATA2".equals(type)) {
				holder.name.setText(yxGoodBean.getGoodsBrand());
			} else if ("INTENT_DATA3".equals(type)) {
				holder.name.setText(yxGoodBean.getGoodsModel());
			} else if ("INTENT_DATA4".equals(type)) {
				holder.name.setText(yxGoodBean.getPavilionName());
			} else if ("INTENT_DATA5".equals(type)) {
				holder.name.setText(yxGoodBean.getDataValue());
			}
		} else if (obj instanceof YXEquipSelectBean) {
			YXEquipSelectBean equipBean = (YXEquipSelectBean) obj;
			// The brand name is shown when present, else the tag name; the row counts as selected
			// when either its brand id or its tag id is in selectedS.
			String name = equipBean.getGoodsBrandName();
			if (TextUtils.isEmpty(name)) {
				name = equipBean.getTagName();
			}
			holder.name.setText(name);
			String brandId = equipBean.getGoodsBrandId();
			String tagId = equipBean.getTagId();

			if (selectedS != null) {
				if (selectedS.contains(brandId) || selectedS.contains(tagId)) {
					if (holder.image != null) {
						holder.image.setVisibility(View.VISIBLE);
					}
					holder.name.setTextColor(textBlue1);
				}
			}
		}
		return convertView;
	}

	class Holder {
		TextView name;
		View image;
		View item1;
		View item2;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<String> getSelectedS() {
		return selectedS;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show after the next refresh.
	 */
	public void setSelectedS(ArrayList<String> selectedS) {
		this.selectedS = selectedS;
		notifyDataSetChanged();
	}
}
