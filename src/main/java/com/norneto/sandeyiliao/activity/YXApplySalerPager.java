/*
 * Shows a two-tab screen, "个人" and "企业", where each tab hosts its own YXApplySaleCMActivity,
 * started through a LocalActivityManager and shown as a ViewPager page. The GridView tab bar and
 * the pager are kept in step in both directions, and selecting a page asks its hosted form to
 * redraw so it can take over the title. Because the hosted activities are not run by the system,
 * this activity forwards onActivityResult to the selected page and calls onDestroy on each page
 * itself. A page's position also fixes the sales type its form receives.
 */
package com.norneto.sandeyiliao.activity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.wp.common.database.beans.DbXBBannerBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXSalerTabAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/*
 * 申请创业者标签页
 */
public class YXApplySalerPager extends BaseActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private BonusPagerAdapter pagerAdapter;
	private YXSalerTabAdapter tabAdapter;
	private ArrayList<DbXBBannerBean> tabs = new ArrayList<DbXBBannerBean>();
	private GridView gridView;
	private Object checkedColor, normalColor;
	/**
	 * Owns the hosted form activities; each one is started with its page position as its id.
	 */
	private LocalActivityManager activityManager;
	private Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_applysalerpager);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	/*
	 * 按下系统键
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		// Back finishes this screen; the event is still passed on to the default handling.
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void findViews() {
		viewPager = (ViewPager) findViewById(R.id.mainViewpager);
		gridView = (GridView) findViewById(R.id.grid0);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, "填写资料");

		// Tab order fixes the page order and, through getSelectedType, the sales type of each
		// page.
		tabs.add(new DbXBBannerBean("个人"));
		tabs.add(new DbXBBannerBean("企业"));
		resources = getResources();
		checkedColor = resources.getColor(R.color.blue);
		normalColor = resources.getColor(R.color.text_gray4);

		tabAdapter = new YXSalerTabAdapter(this);
		tabAdapter.setData(tabs);
		gridView.setAdapter(tabAdapter);
		activityManager = new LocalActivityManager(this, true);
		// Must run before the adapter calls startActivity, so the manager is ready when pages are
		// built.
		activityManager.dispatchCreate(savedInstanceState);

		pagerAdapter = new BonusPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// With only two tabs, a limit of 2 keeps both pages and their hosted activities alive.
		viewPager.setOffscreenPageLimit(2);
	}

	@Override
	protected void onDestroy() {
		// Calls onDestroy on each hosted page so its form is saved as a draft before this screen
		// goes away; pages not built yet return null and are skipped.
		int count = tabs.size();
		for (int i = 0; i < count; i++) {
			View view = pagerAdapter.getViewByPosition(i);
			if (view != null) {
				Context contxt = view.getContext();
				if (contxt instanceof YXApplySaleCMActivity) {
					YXApplySaleCMActivity am = (YXApplySaleCMActivity) contxt;
					am.onDestroy();
				}
			}
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results come back to this activity, so they are passed to the page whose tab is
		// selected, which is the form the user is working in.
		int nowPosition = tabAdapter.getSelectedPosition();
		View view = pagerAdapter.getViewByPosition(nowPosition);
		if (view != null) {
			Context contxt = view.getContext();
			if (contxt instanceof YXApplySaleCMActivity) {
				YXApplySaleCMActivity am = (YXApplySaleCMActivity) contxt;
				am.onActivityResult(requestCode, resultCode, intent);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void setActions() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long arg3) {
				// Tab clicks and page changes update each other; the current-item check avoids
				// re-selecting the page already shown.
				tabAdapter.setSelectedPosition(position);
				if (viewPager.getCurrentItem() != position){
					viewPager.setCurrentItem(position);
				}

			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int nowposition) {
				tabAdapter.setSelectedPosition(nowposition);
				View view = pagerAdapter.getViewByPosition(nowposition);
				if (view != null) {
					Context contxt = view.getContext();
					if (contxt instanceof YXApplySaleCMActivity) {
						YXApplySaleCMActivity am = (YXApplySaleCMActivity) contxt;
						// Lets the newly shown form redraw; since its type now matches
						// getSelectedType, it also sets this screen's title.
						am.updateData();
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// While scrolling, closes idle refresh headers and footers, leaving those with a
				// task running.
				pagerAdapter.onScroll();
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		viewPager.setCurrentItem(0);
	}

	/**
	 * Sales type of the selected tab, used by hosted pages to decide whether they may change this
	 * screen's title.
	 */
	public String getSelectedType(){
		return getSelectedType(tabAdapter.getSelectedPosition());
	}

	/**
	 * The position-to-type mapping must follow the order of tabs: 0 gives "1", 1 gives "3",
	 * and any other position gives null.
	 */
	private String getSelectedType(int position){
		String salesType = null;
		switch (position) {
			case 0:// 个人
				salesType = "1";
				break;
			case 1:// 企业
				salesType = "3";
				break;
		}
		return salesType;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Builds each page lazily by starting a hosted activity and caching its window's decor view by
	 * position. The same map answers getViewByPosition, which returns null for a page not yet
	 * built.
	 */
	class BonusPagerAdapter extends PagerAdapter {
		private Context context;
		private LayoutInflater inflater;
		private HashMap<Integer, View> views = new HashMap<Integer, View>();
		private HashMap<Integer, ISlideView> slidListViews = new HashMap<Integer, ISlideView>();

		public BonusPagerAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public View getViewByPosition(Integer position) {
			return views.get(position);
		}

		public void onScroll() {
			Iterator<Integer> iter = slidListViews.keySet().iterator();
			while (iter.hasNext()) {
				Integer key = iter.next();
				ISlideView val = slidListViews.get(key);
				if (val != null && !val.isHeadInTask()) {
					val.clearHeader();
				}
				if (val != null && !val.isFootInTask()) {
					val.clearFooter();
				}
			}

		}

		@Override
		public int getCount() {
			return tabs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Object object = null;
			View v = null;
			// Both branches do the same work: the position picks the sales type and the hosted
			// activity id, so position 1 starts a form of type "3" under id "1".
			String salesType = getSelectedType(position);
			if (position == 0) {
				// Reuses the cached decor view when there is one; otherwise starts the hosted
				// activity once and caches it. The view is then removed and re-added, so a cached
				// view already in the pager is not added twice.
				v = views.get(position);
				if (v == null) {
					Intent intent = new Intent();
					intent.setClass(context, YXApplySaleCMActivity.class);
					intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
					intent.putExtra("INTENT_DATA", salesType);
					// 返回子Activity的view
					Window activityWind = activityManager.startActivity( ""+position, intent);
					v = activityWind.getDecorView();
					View slidView = v.findViewById(R.id.slidLinearLayout);
					if (slidView != null) {
						slidListViews.put(position, (ISlideView) slidView);
					}
					views.put(position, v);
				}
				((ViewPager) container).removeView(v);
				((ViewPager) container).addView(v);
				object = v;
			} else {
				v = views.get(position);
				if (v == null) {
					Intent intent = new Intent();
					intent.setClass(context, YXApplySaleCMActivity.class);
					intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
					intent.putExtra("INTENT_DATA", salesType);
					Window activityWind = activityManager.startActivity(""+position, intent);
					v = activityWind.getDecorView();
					View slidView = v.findViewById(R.id.slidLinearLayout);
					if (slidView != null) {
						slidListViews.put(position, (ISlideView) slidView);
					}
					views.put(position, v);
				}
				((ViewPager) container).removeView(v);
				((ViewPager) container).addView(v);
				object = v;
			}
			return object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Removes only a child whose tag equals the position; the cached view stays in the map
			// for reuse.
			View view = container.findViewWithTag(position);
			if (view != null) {
				((ViewPager) container).removeView(view);
			}
		}

		class ItemBean {
			int bonusType;// 加入的活动类别
			int itemOutId;// 加入的listitem的唯一id
		}
	}
}
