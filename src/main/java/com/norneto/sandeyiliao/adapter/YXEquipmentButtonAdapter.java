/*
 * Shows pavilion entries as swipeable pages of ten, each page a grid, with a row of dot buttons
 * marking the current page. freshData reads the cached pavilion JSON for the parent id from the
 * local database and parses it into YXPavilion beans. It then passes them to setData, which works
 * out the page count and rebuilds the dots. Each page's grid gets a new YXEquipmentGridAdapter
 * over that page's slice of the shared list. Tapping a grid item records the selection in
 * IYXEquipmentAdapter and calls freshData again, so every page redraws with the new highlight.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.DbXBBannerBean;
import com.wp.common.database.beans.YXPavilion;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "UseSparseArrays", "InflateParams" })
public class YXEquipmentButtonAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager = null;
	private LinearLayout viewPoints = null;
	private LayoutInflater inflater = null;
	// Local database key for the cached pavilion list, derived from the parent id by
	// UserInterface.getInterfaceKey.
	private String keyPavilions = null;
	private IYXEquipmentAdapter equipmentAdapter = null;
	private NormalDbManager normalDbManager = null;
	// One empty placeholder bean per page; only the list's size matters, since getCount returns
	// it.
	private ArrayList<DbXBBannerBean> itemObjects = new ArrayList<DbXBBannerBean>();
	private List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();

	private Button[] iconImages = null;
	private BaseActivity context = null;
	// Page views kept by page position and reused by instantiateItem, so a page's layout is
	// inflated only once.
	private HashMap<Integer, View> imageViews = new HashMap<Integer, View>();

	// Side length in pixels of each square dot and its left and right margin.
	private int pWidth = 0, margin = 0;

	public YXEquipmentButtonAdapter(BaseActivity context, ViewPager viewPager, LinearLayout viewPoints,
			IYXEquipmentAdapter equipmentAdapter, String parentId) {
		this.context = context;
		this.viewPager = viewPager;
		this.viewPoints = viewPoints;
		this.equipmentAdapter = equipmentAdapter;
		this.inflater = LayoutInflater.from(context);
		this.keyPavilions = UserInterface.getInterfaceKey(108, parentId);
		this.normalDbManager = NormalDbManager.instance(context);

		if (viewPager != null) {
			viewPager.setOnPageChangeListener(this);
			pWidth = (int) context.getResources().getDimension(R.dimen.pager_position_width);
			// Integer arithmetic: a 30 px dot gives a 10 px margin on each side.
			margin = pWidth * 1 / 3;
		}
	}

	// Returns the parsed list even when there is no ViewPager, so callers can still read the data
	// without any pages being built.
	public List<BaseResponseBean> freshData() {
		String localData = normalDbManager.querySimpleData(this.keyPavilions);
		this.listBeans = YXPavilion.gsonToBeans(new TypeToken<ArrayList<YXPavilion>>() {
		}.getType(), localData, null);

		if (viewPager != null) {
			setData(listBeans);
		}
		return listBeans;
	}

	public void setData(List<BaseResponseBean> listBeans) {
		// Null or empty input becomes an empty list, giving zero pages and no dots.
		if (listBeans == null || listBeans.size() <= 0) {
			listBeans = new ArrayList<BaseResponseBean>();
		}
		this.listBeans = listBeans;
		// ten items per page
		float numA = (listBeans.size()) / 10.0f;
		// Rounds up so a partial last page still gets a page: 23 items give 2.3, which becomes 3
		// pages; 20 items give exactly 2.
		int num = (int) Math.ceil(numA);
		ArrayList<DbXBBannerBean> itemObjects = new ArrayList<DbXBBannerBean>();
		for (int i = 0; i < num; i++) {
			itemObjects.add(new DbXBBannerBean());
		}

		if (itemObjects != null) {
			this.itemObjects = itemObjects;
			iconImages = new Button[itemObjects.size()];
			// Old dots are cleared first, otherwise initPoint would append a second row after
			// them.
			viewPoints.removeAllViews();
			int currentP = viewPager.getCurrentItem();
			initPoint(currentP);
			// Because getItemPosition returns POSITION_NONE, this rebuilds the pages already on
			// screen with the new data.
			this.notifyDataSetChanged();
		}
	}

	// setData must have run first so that iconImages is sized. The current page is read from the
	// old pager before the swap so it can be restored on the new one.
	public void setView(ViewPager viewPager, LinearLayout viewPoints) {
		int currentP = this.viewPager.getCurrentItem();
		this.viewPager = viewPager;
		this.viewPoints = viewPoints;
		initPoint(currentP);
		this.viewPager.setOnPageChangeListener(this);
		this.viewPager.setAdapter(this);
		this.viewPager.setCurrentItem(currentP);
	}

	private void initPoint(int currentP) {

		// Keeps the highlight in range when the data shrank. On page 4 with only 2 pages left, dot
		// 1 is highlighted. With zero pages the value becomes -1 and the loop adds no dots.
		if (currentP >= iconImages.length) {
			currentP = iconImages.length - 1;
		}

		for (int i = 0; i < iconImages.length; i++) {
			Button button = new Button(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pWidth, pWidth);
			params.rightMargin = margin;
			params.leftMargin = margin;
			button.setLayoutParams(params);
			iconImages[i] = button;
			if (i == currentP) {
				iconImages[i].setBackgroundResource(R.drawable.yx_bg_position_b);
			} else {
				iconImages[i].setBackgroundResource(R.drawable.yx_bg_position_a);
			}
			viewPoints.addView(iconImages[i]);
		}
	}

	@Override
	public int getCount() {
		return this.itemObjects.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes every page rebuild on notifyDataSetChanged, so new
		// data and selection colors show on pages already displayed.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		View itemView = imageViews.get(position);
		if (itemView == null) {
			itemView = inflater.inflate(R.layout.yx_item_button_equipment, null);
			itemView.setTag(position);
			this.imageViews.put(position, itemView);
		}

		GridView gridView = (GridView) itemView.findViewById(R.id.gridView);
		YXEquipmentGridAdapter gridAdapter = new YXEquipmentGridAdapter(context, equipmentAdapter, this, gridView);

		// Slice bounds for this page: position 2 with 23 items gives start 20 and end clamped from
		// 30 to 23, so three items.
		int start = position * 10;
		int end = (position + 1) * 10;
		if (end > listBeans.size()) {
			end = listBeans.size();
		}
		// subList is a view backed by listBeans, so the grid shows the list that was current when
		// this page was built.
		List<BaseResponseBean> subList = this.listBeans.subList(start, end);

		gridAdapter.setData(subList);
		gridView.setAdapter(gridAdapter);

		((ViewPager) container).removeView(itemView);
		((ViewPager) container).addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Null until setData has created the dots.
		if (iconImages != null) {
			for (int i = 0; i < iconImages.length; i++) {
				if (i != position) {
					iconImages[i].setBackgroundResource(R.drawable.yx_bg_position_a);
				} else {
					iconImages[i].setBackgroundResource(R.drawable.yx_bg_position_b);
				}
			}
		}
	}

}
