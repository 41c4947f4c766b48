/*
 * A single-layout list adapter base class: subclasses supply getView, and this class holds the
 * item list and the empty-state area. That area is an empty-list view, a text label and an
 * optional add button, found by fixed ids. When no fragment is given, the constructor looks them
 * up in the activity. Otherwise the caller must pass the fragment's root to setRoot. Each time
 * data arrives through setData, or a root is attached, the empty view is shown or hidden from the
 * list size.
 */
package com.wp.common.ui.adapters;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 单布局列表
 * 
 */
public abstract class SimpleAdapter extends ListDoubleSlideAdapter {

	/**
	 * setData keeps this non-null, so getCount and getItem normally read it directly. A subclass
	 * can still assign it, which is why the null checks below remain.
	 */
	protected List<?> listBeans = new ArrayList<Object>();
	protected BaseActivity activity;
	public LayoutInflater inflater;
	protected Resources resouce;

	/**
	 * Kept so that setRoot can apply the same label text and click handler later, when the views
	 * only exist in a fragment's layout.
	 */
	private String addInfo;
	private String emptyInfo;
	private BaseFragment fragment;

	protected TextView add;
	private View.OnClickListener onAdd;
	private TextView emptyText;
	protected View emptyView;
	View rootView;

	/**
	 * The empty view's visibility is not set here: it keeps its layout default until setData or
	 * setRoot runs showEmptyView.
	 */
	public SimpleAdapter(BaseActivity context, String emptyInfo, String addInfo, View.OnClickListener onAdd,
			BaseFragment fragment) {
		super();
		this.activity = context;
		this.emptyInfo = emptyInfo;
		this.addInfo = addInfo;
		this.onAdd = onAdd;
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(context);
		this.resouce = context.getResources();

		// With a fragment the activity has no such views yet, so the lookup is left to setRoot.
		if (fragment == null) {
			emptyView = context.findViewById(R.id.emptyList);
			add = (TextView) context.findViewById(R.id.add);
			emptyText = (TextView) context.findViewById(R.id.emptyText);
			if (!TextUtils.isEmpty(emptyInfo) && emptyText != null) {
				emptyText.setText(emptyInfo);
			}
			// The add button is made visible when there is label text or a click handler. With
			// neither, it keeps whatever visibility the layout gave it.
			if (add != null) {
				add.setOnClickListener(onAdd);
				if (!TextUtils.isEmpty(addInfo)) {
					add.setText(addInfo);
					add.setVisibility(View.VISIBLE);
				}
				if (onAdd != null) {
					add.setVisibility(View.VISIBLE);
				}
			}

		}

	}

	/**
	 * Repeats the constructor's lookup against the given root, then updates the empty view at
	 * once, because data may already have been set.
	 */
	public void setRoot(View root) {
		this.rootView = root;
		emptyView = rootView.findViewById(R.id.emptyList);
		add = (TextView) rootView.findViewById(R.id.add);
		emptyText = (TextView) rootView.findViewById(R.id.emptyText);
		if (!TextUtils.isEmpty(emptyInfo) && emptyText != null) {
			emptyText.setText(emptyInfo);
		}
		if (add != null) {
			add.setOnClickListener(onAdd);
			if (!TextUtils.isEmpty(addInfo)) {
				add.setText(addInfo);
				add.setVisibility(View.VISIBLE);
			}
			if (onAdd != null) {
				add.setVisibility(View.VISIBLE);
			}
		}
		showEmptyView();
	}

	@Override
	public int getCount() {
		return listBeans == null ? 0 : listBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list yields the boxed position instead of an item, so callers must not assume an
		// element type.
		return listBeans == null ? Integer.valueOf(position) : listBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	/**
	 * A null argument becomes a fresh empty list, so after this call getCount is 0 and the empty
	 * view shows.
	 */
	public void setData(List<?> data) {
		if (data != null) {
			this.listBeans = data;
		} else {
			this.listBeans = new ArrayList<Object>();
		}
		// The list is notified before the empty view is toggled, so both reflect the same data.
		this.notifyDataSetChanged();
		showEmptyView();
	}

	/**
	 * Does nothing until an empty view has been found, for example in fragment mode before
	 * setRoot.
	 */
	private void showEmptyView() {
		if (emptyView != null) {
			if (listBeans == null || listBeans.size() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}

		}
	}

}
