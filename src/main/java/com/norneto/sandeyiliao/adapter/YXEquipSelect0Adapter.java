/*
 * Draws the tabs of a filter bar, one YXEquipSelectBean per tab. A tab's label is the first chosen
 * brand name, else the first chosen tag name, else the tab's own name. A tab with a chosen brand
 * or tag is shown as selected: blue text, the highlighted arrow and its leading icon hidden. The
 * tab id picks the leading icon. setData turns a null list into an empty one and clear empties the
 * bar.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.database.beans.YXEquipSelectBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @des. 筛选的第一个分类.
 */
@SuppressLint("InflateParams")
public class YXEquipSelect0Adapter extends SimpleAdapter {
	/**
	 * Read once when the object is built, after the superclass constructor has set its resource
	 * field.
	 */
	private int textBlue1 = resouce.getColor(R.color.text_blue1);
	private int textGray = resouce.getColor(R.color.text_gray3);

	public YXEquipSelect0Adapter(BaseActivity baseActivity) {
		super(baseActivity, null, null, null, null);
	}

	/**
	 * Replaces the list without touching any old list; a null argument becomes a new empty list,
	 * and the view refreshes at once.
	 */
	@Override
	public void setData(List<?> listBeans) {
		if (listBeans != null)
			this.listBeans = listBeans;
		else
			this.listBeans = new ArrayList<Object>();
		notifyDataSetChanged();
	}

	public void clear() {
		setData(null);
	}

	/**
	 * Inflating with the parent and false applies the parent's layout parameters without attaching
	 * the row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}
		if (convertView == null || holder == null || holder.name == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.yx_item_equipselect0, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.image0 = (ImageView) convertView.findViewById(R.id.image0);
			holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
			convertView.setTag(holder);
		}

		Object object = getItem(position);
		String name = null;
		// Gray is set before every bind so a recycled row does not keep a selected tab's blue.
		holder.name.setTextColor(textGray);
		boolean isSelect = false;
		if (object != null) {
			YXEquipSelectBean tabBean = (YXEquipSelectBean) object;

			// Example: brands [{name "X"}] gives label "X" shown as selected; no brands but tags
			// [{tagName "Y"}] gives "Y"; neither gives the tab's own name in gray.
			List<YXEquipSelectBean> brandBeans = tabBean.getBrandBeans();
			if (brandBeans != null && brandBeans.size() > 0) {
				YXEquipSelectBean brandBean = brandBeans.get(0);
				if (brandBean != null) {
					name = brandBean.getGoodsBrandName();
				}
			}

			if (TextUtils.isEmpty(name)) {
				List<YXEquipSelectBean> tagBeans = tabBean.getTagBeans();
				if (tagBeans != null && tagBeans.size() > 0) {
					YXEquipSelectBean tagBean = tagBeans.get(0);
					if (tagBean != null) {
						name = tagBean.getTagName();
					}
				}
			}

			// An empty label means nothing is chosen, so the tab's own name and the plain arrow
			// are used.
			if (TextUtils.isEmpty(name)) {
				holder.image1.setImageResource(R.drawable.yx_esanjiao);
				name = tabBean.getName();
			} else {
				holder.name.setTextColor(textBlue1);
				isSelect = true;
				holder.image1.setImageResource(R.drawable.yx_esanjiao_c);
			}
			holder.name.setText(name);

			// A selected tab hides its leading icon; the id checks below only choose which image
			// the icon holds.
			if (isSelect) {
				holder.image0.setVisibility(View.GONE);
			} else {
				holder.image0.setVisibility(View.VISIBLE);
			}
			String id = tabBean.getId();
			if ("pinpaiId".equals(id)) {
				if (isSelect) {
					holder.image0.setImageResource(R.drawable.yx_epinpai_c);
				} else {
					holder.image0.setImageResource(R.drawable.yx_epinpai);
				}
			} else if ("leixingId".equals(id)) {
				if (isSelect) {
					holder.image0.setImageResource(R.drawable.yx_eleixing_c);
				} else {
					holder.image0.setImageResource(R.drawable.yx_eleixing);
				}
			} else if ("jiageId".equals(id)) {
				// For the price tab only the unselected icon is set, since a selected tab hides
				// image0 anyway.
				if (!isSelect) {
					holder.image0.setImageResource(R.drawable.yx_ejiage);
				}
			} else {
				if (isSelect) {
					holder.image0.setImageResource(R.drawable.yx_egongxiao_c);
				} else {
					holder.image0.setImageResource(R.drawable.yx_egongxiao);
				}
			}

		} else {
			// A null item shows "其他" in gray; its arrow and leading icon are left as they were.
			holder.name.setText("其他");
		}
		return convertView;
	}

	class Holder {
		public ImageView image0;
		public ImageView image1;
		TextView name;
	}
}
