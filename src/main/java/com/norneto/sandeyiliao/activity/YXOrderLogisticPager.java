/*
 * Shows the logistics of an order's deliveries as a row of tabs above swipeable pages. The
 * delivery list comes from the INTENT_DATA extra. YXLogisticTabAdapter draws one tab per delivery
 * in the grid. BonusPagerAdapter builds one page per delivery by starting a YXOrderLogistics
 * activity inside a LocalActivityManager and showing that window's decor view. Tapping a tab and
 * swiping a page both go through tabAdapter.setSelectedPosition, so the tab highlight follows the
 * page.
 */
package com.norneto.sandeyiliao.activity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.YXOrderDiliverBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXLogisticTabAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class YXOrderLogisticPager extends BaseActivity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_orderlogisticpager);
		findViews();
		init(savedInstanceState);
		setActions();
	}
	
	/**
	 * Any back-key event finishes the activity, on both the press and the release, and the event
	 * is still passed on to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	} 
	
	@Override
	public void findViews() {
		this.viewPager = (ViewPager) this.findViewById(R.id.mainViewpager);
		this.gridView = (GridView) this.findViewById(R.id.grid0);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		this.initTitle(finishBaseActivity, "物流信息");
		
		Intent intent = this.getIntent();
		Serializable obj = intent.getSerializableExtra("INTENT_DATA");
		if (obj != null) {
			this.partsList = (ArrayList<YXOrderDiliverBean>) obj;
		}
		// Without the extra, partsList becomes an empty list, so the pager reports zero pages and
		// the grid gets no tabs.
		if (this.partsList == null) {
			this.partsList = new ArrayList<YXOrderDiliverBean>();
		}

		resources = getResources();
		checkedColor = resources.getColor(R.color.blue);
		normalColor = resources.getColor(R.color.text_gray4);

		this.tabAdapter = new YXLogisticTabAdapter(this);
		this.tabAdapter.setData(this.partsList);
		this.gridView.setAdapter(this.tabAdapter);

		// The grid has no width until it has been laid out. This runnable polls every 50 ms and
		// sends message 0, which sizes the cells, only once getWidth() is above zero.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (gridView.getWidth() > 0) {
					handler.sendEmptyMessage(0);
				} else {
					handler.postDelayed(this, 50);
				}
			}
		}, 50); 

		// With singleMode true, at most one embedded activity is resumed at a time, and
		// dispatchCreate hands the saved state to the hosted activities. The manager must exist
		// before the pager adapter is set, because instantiateItem starts activities through it.
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(savedInstanceState);
		pagerAdapter = new BonusPagerAdapter(this);

		this.viewPager.setAdapter(pagerAdapter); 
	} 
	private LocalActivityManager activityManager;
	private Resources resources;
	private Object checkedColor, normalColor; 
	private ArrayList<YXOrderDiliverBean> partsList;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// One cell per delivery, all in one row. Cells are sized so three fill the width,
				// so with more than three deliveries the grid is wider than the screen.
				ToolOfViews.setGridViewValue(gridView, partsList.size(), 3, 1);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setActions() {
		this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				tabAdapter.setSelectedPosition(position);

				// The pager is moved only when it shows a different page; the resulting
				// onPageSelected then sets the same tab again.
				if (viewPager.getCurrentItem() != position) {
					viewPager.setCurrentItem(position);
				}
			}
		});

		this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabAdapter.setSelectedPosition(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// This runs on every scroll step, so loading indicators in pages that are not
				// running a task are closed while the user swipes.
				pagerAdapter.onScroll();
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// The pager starts on the first delivery; with an empty list there is no page to show.
		this.viewPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private GridView gridView;
	private ViewPager viewPager; 
	private YXLogisticTabAdapter tabAdapter;
	private BonusPagerAdapter pagerAdapter;

	/**
	 * Each page is built once and kept in views by position, so returning to a page reuses its
	 * embedded activity instead of starting it again.
	 */
	class BonusPagerAdapter extends PagerAdapter {

		class ItemBean {
			int bonusType;
			int itemOutId;
		}

		private Context context;
		private android.view.LayoutInflater inflater;
		private HashMap<Integer, View> views = new HashMap<Integer, View>();
		private HashMap<Integer, SlidListView> slidListViews = new HashMap<Integer, SlidListView>();

		public BonusPagerAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		/**
		 * Walks every page created so far, not only the visible one. A list's header or footer is
		 * cleared only when its head or foot task is not running, so an active refresh keeps its
		 * indicator.
		 */
		public void onScroll() {
			Iterator<Integer> iter = slidListViews.keySet().iterator();

			while (iter.hasNext()) {
				Integer integer = iter.next();
				SlidListView slidView = slidListViews.get(integer);

				if (!slidView.isHeadInTask()) {
					slidView.clearHeader();
				}
				if (!slidView.isFootInTask()) {
					slidView.clearFooter();
				}
			}
		}

		@Override
		public int getCount() {
			return partsList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			YXOrderDiliverBean itemBean = partsList.get(position);
			View view = views.get(position);
			if (view == null) {
				Intent intent = new Intent();
				intent.setClass(context, YXOrderLogistics.class);
				intent.putExtra("My_SAFE_DATA",
						"My_SAFE_VALUE");
				intent.putExtra("INTENT_DATA", itemBean); 

				// The activity ID is the position as text, for example "2" for the third delivery,
				// which ties each embedded YXOrderLogistics to one page. The page's SlidListView
				// is cached as well, so that onScroll can reach it.
				Window activityWind = activityManager
						.startActivity("" + position, intent);
				view = activityWind.getDecorView();
				SlidListView slidView = (SlidListView) view
						.findViewById(R.id.slidViewId);
				slidListViews.put(position, slidView);
				views.put(position, view);
			}

			((ViewPager) container).removeView(view);
			((ViewPager) container).addView(view);

			// Before this return, the cached view is removed from the pager and added back. Adding
			// a view that still has a parent throws IllegalStateException, and removing a view
			// that is not attached does nothing.
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object arg2) {
			View view = container.findViewWithTag(position);
			if (view != null) {
				((ViewPager) container).removeView(view);
			}
		}
	}
}
