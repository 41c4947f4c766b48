/*
 * Feeds an AutoCompleteTextView with hospital suggestions: setData stores the source list, and the
 * nested ArrayFilter keeps each hospital whose name contains the typed text in filtedListBeans,
 * which getCount, getItem and getView read. Filtering runs both on typing (threshold 1) and on
 * every touch of the field, so the drop-down also opens for the text already present. Every
 * non-null item in the source list must be a YXSelectHospitalBean, since the filter casts each
 * one.
 */
package com.wp.common.ui.adapters;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.wp.common.database.beans.YXSelectHospitalBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;

import java.util.ArrayList;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

	protected BaseActivity activity;
	protected LayoutInflater inflater;
	protected Resources resouce;

	protected ArrayList<BaseResponseBean> originalListBeans;
	protected ArrayList<BaseResponseBean> filtedListBeans;

	private String type;

	private ArrayFilter mFilter;

	private AutoCompleteTextView autoComplete;

	public AutoCompleteAdapter(BaseActivity activity,
			AutoCompleteTextView autoComplete) {
		this.activity = activity;
		this.autoComplete = autoComplete;
		inflater = LayoutInflater.from(activity);
		resouce = activity.getResources();

		// A single typed character is enough to start filtering.
		autoComplete.setThreshold(1);
		
		// Each touch re-runs the filter on the current text, so an empty field lists every item,
		// and opens the drop-down; returning false leaves normal touch handling in place.
		autoComplete.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Called for its side effect: it creates mFilter on first use, so the null check
				// below only guards the return path.
				getFilter();
				if (mFilter != null) {
					mFilter.filter(autoComplete
							.getText().toString());
					autoComplete.showDropDown();
				}
				return false;
			}
		});
	}

	@Override
	public int getCount() {
		// Stays 0 until a filter pass has published results.
		return filtedListBeans == null ? 0 : filtedListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return filtedListBeans == null ? position : filtedListBeans
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	// Only swaps the source list; the shown suggestions change on the next filter pass.
	public void setData(ArrayList<BaseResponseBean> listBeans){
		this.originalListBeans = listBeans;
	}

	class Holder {
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		
		// Re-applied on every row so the drop-down container keeps the rounded background.
		viewGroup.setBackgroundResource(R.drawable.xb_bg_corner5);
		
		Holder holder = null;
		if (convertView != null)
			holder = (Holder) convertView.getTag();

		// A recycled view without a usable Holder is replaced rather than reused.
		if (convertView == null || holder == null || holder.name == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.cm_item_autocomplete, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}

		Object obj = getItem(position);
		if (obj != null) {
			// Rows for other bean types keep whatever text the recycled view had.
			if (obj instanceof YXSelectHospitalBean) {
				YXSelectHospitalBean bean = (YXSelectHospitalBean) obj;
				holder.name.setText(bean.getHospitalName());
			}
		}

		return convertView;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public Filter getFilter() {
		// One filter instance is kept, so the touch listener and the text view share it.
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	private class ArrayFilter extends Filter {

		@Override
		public FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// A missing source list becomes empty, so the filter yields zero results instead of
			// failing.
			if (originalListBeans == null) {
				originalListBeans = new ArrayList<BaseResponseBean>();
			}

			if (TextUtils.isEmpty(prefix)) {
				// An empty prefix publishes the source list itself, not a copy.
				ArrayList<BaseResponseBean> list = originalListBeans;
				results.values = list;
				results.count = list.size();
			} else {

				String prefixString = prefix.toString();

				ArrayList<BaseResponseBean> originalValues = originalListBeans;
				final int count = originalValues.size();

				final ArrayList<BaseResponseBean> newValues = new ArrayList<BaseResponseBean>(
						count);

				for (int i = 0; i < count; i++) {
					final BaseResponseBean obj = originalValues.get(i);
					if (obj != null) {
						YXSelectHospitalBean filterBean = (YXSelectHospitalBean) obj;
						final String filtStr = filterBean.getHospitalName();
						// Matching is a case-sensitive substring test, e.g. "人民" matches any name
						// containing it anywhere; items with a null name are skipped.
						if (filtStr != null && filtStr.contains(prefixString)) {
							newValues.add(filterBean);
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			filtedListBeans = (ArrayList<BaseResponseBean>) results.values;
			// With no matches the list is invalidated, which closes the drop-down instead of
			// showing an empty one.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}

		}

	}
}
