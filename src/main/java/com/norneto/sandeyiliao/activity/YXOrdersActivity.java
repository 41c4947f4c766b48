/*
 * Shows order records in four swipeable tabs, each an OrdersFragment filtered by a tab string from
 * "0" to "3", with a RadioGroup kept in step with the ViewPager. onCreate runs findViews, init and
 * setActions in that order, because setActions needs the views, the adapter and the start position
 * that the first two set up. The inner adapter caches every fragment in a map keyed by page
 * position, and freshFragment, onClick and onScroll all read that map. onResume reloads the cached
 * fragments when the inherited isFreshOrders flag is set, and closes the screen when the stored
 * login fails ToolOfSafe.isLoginSUP.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.fragment.OrdersFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 报单记录
 */
@SuppressLint("UseSparseArrays")
public class YXOrdersActivity extends IOrdersActivity implements
		View.OnClickListener {

	// data
	private YXUserBean userBean;

	/**
	 * Tab button ids in page order, so page i matches tabIds[i]; getCount returns its length (4),
	 * and onPageSelected and setActions index it by page position.
	 */
	private int[] tabIds = { R.id.tab_id0, R.id.tab_id1, R.id.tab_id2,
			R.id.tab_id3 };
	/**
	 * Start page, taken from the INTENT_DATA extra; it indexes tabIds in setActions, so it must
	 * lie in 0..3.
	 */
	private int position = 0;

	private UserDbManager userDbManager;

	// view
	private ViewPager viewpager;
	private RadioGroup radioGroup;

	private Resources resources;
	/**
	 * Text colours for unselected and selected tabs, resolved once in init and applied by the
	 * checked-change listener.
	 */
	private int textNormColor;
	private int textPressColor;
	private CheckinPagerAdapter pagerAdapter;

	private String selectFlag;
	private ArrayList<String> selectedList = new ArrayList<String>();

	// ////////////////////////////////////////////////////////////////////////////
	// activity life start
	// ////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yx_activity_orderlist);

		// The order matters: init uses the views found here, and setActions uses the adapter and
		// position set by init.
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both inherited flags are cleared after the reload, so the next resume does not fetch
		// again unless another screen sets isFreshOrders.
		if (isFreshOrders) {
			freshFragment();
			isFreshOrders = false;
			isFreshOrderDetail = false;
		}
		// The login is read again on every resume, so a logout made on another screen closes this
		// one when the user returns.
		userBean = userDbManager.queryLoginBean();
		if (!ToolOfSafe.isLoginSUP(userBean)) {
			finish();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// activity life end
	// ////////////////////////////////////////////////////////////////////////////

	@Override
	public void findViews() {
		viewpager = (ViewPager) findViewById(R.id.mainViewpager);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup_id);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, "报单记录");

		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// Falls back to the first tab when the extra is missing.
		position = getIntent().getIntExtra("INTENT_DATA", 0);

		resources = getResources();
		textNormColor = resources.getColor(R.color.text_gray4);
		textPressColor = resources.getColor(R.color.text_blue1);

		pagerAdapter = new CheckinPagerAdapter(getSupportFragmentManager(), this);
		viewpager.setAdapter(pagerAdapter);
	}

	@Override
	public void setActions() {
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// highlight the checked tab's text
						RadioButton checkedButton = (RadioButton) group
								.findViewById(checkedId);
						// The button's index among the group's children is used as the page index,
						// so the buttons must be direct children in the same order as tabIds. The
						// guard skips setCurrentItem when the pager is already on that page.
						int position = group.indexOfChild(checkedButton);
						if (viewpager.getCurrentItem() != position) {
							viewpager.setCurrentItem(position);
						}

						for (int i = 0; i < group.getChildCount(); i++) {
							RadioButton tab = (RadioButton) group.getChildAt(i);
							if (i == position) {
								tab.setTextColor(textPressColor);
							} else {
								tab.setTextColor(textNormColor);
							}
						}
					}
				});

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// A swipe checks the matching tab, which fires the checked-change listener to
				// recolour the tabs; that listener then finds the pager already on this page and
				// does not move it again.
				radioGroup.check(tabIds[position]);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Runs on every scroll frame, clearing idle pull indicators in all cached
				// fragments so none stay half shown after a swipe.
				pagerAdapter.onScroll();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Checking the start tab fires the listener, which moves the pager and colours the tabs.
		// For example, INTENT_DATA 2 checks tab_id2, indexOfChild returns 2, and the pager goes to
		// page 2.
		radioGroup.check(tabIds[position]);
	}

	@Override
	public void updateData(Object... objects) {
		// With no argument, type stays 0 and nothing happens; only 100 triggers a reload. A first
		// argument that is not an Integer throws ClassCastException.
		int type = 0;
		if (objects != null && objects.length >= 1) {
			type = (Integer) objects[0];
		}
		switch (type) {
		case 100: // 刷新订单
			freshFragment();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleRightOut:
			// Reloads only the first tab's fragment through setData, and only if the adapter has
			// already cached it.
			HashMap<Integer, OrdersFragment> views = pagerAdapter.getViews();
			OrdersFragment fragment = views.get(0);
			if (fragment != null) {
				fragment.setData();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Refreshes only fragments that the adapter has created or restored and cached. Tabs never
	 * shown are not in the map.
	 */
	public void freshFragment() {
		HashMap<Integer, OrdersFragment> views = pagerAdapter.getViews();

		Iterator<Integer> iter = views.keySet().iterator();
		while (iter.hasNext()) {
			Integer integer = iter.next();
			OrdersFragment fragment = views.get(integer);
			if (fragment != null) {
				fragment.freshData();
			}
		}
	}

	// ////////////////////////////////////////////////////
	// getter and setter start
	// ////////////////////////////////////////////////////

	public String getSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(String selectFlag) {
		this.selectFlag = selectFlag;
	}

	public ArrayList<String> getSelectedList() {
		return selectedList;
	}

	public void setSelectedList(ArrayList<String> selectedList) {
		this.selectedList = selectedList;
	}

	// ////////////////////////////////////////////////////
	// getter and setter end
	// ////////////////////////////////////////////////////

	class CheckinPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Fragments keyed by position. The map is filled in getItem and instantiateItem and never
		 * cleared here, so a position always gets back the same instance.
		 */
		private HashMap<Integer, OrdersFragment> views = new HashMap<Integer, OrdersFragment>();

		public CheckinPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
		}

		/**
		 * For each cached fragment, clears the header and footer of its slide list unless that end
		 * is running a task, so an active refresh or load keeps its indicator.
		 */
		public void onScroll() {

			Iterator<Integer> iter = getViews().keySet().iterator();
			while (iter.hasNext()) {
				Integer integer = iter.next();
				OrdersFragment fragment = getViews().get(integer);
				if (fragment != null) {
					SlidListView slidView = fragment.getSlidListView();
					if (slidView != null && !slidView.isHeadInTask()) {
						slidView.clearHeader();
					}

					if (slidView != null && !slidView.isFootInTask()) {
						slidView.clearFooter();
					}
				}
			}

		}

		@Override
		public int getCount() {
			return tabIds.length;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Looks up a child view tagged with the position and removes it from the pager if one
			// is found.
			View view = container.findViewWithTag(position);

			if (view != null) {
				((ViewPager) container).removeView(view);
			}
		}

		@Override
		public Fragment getItem(int position) {
			// New fragments get the tab string equal to their position. The default branch cannot
			// be reached while getCount is 4.
			OrdersFragment fragment = getViews().get(position);
			if (fragment == null) {
				fragment = new OrdersFragment();
				switch (position) {
				case 0:
					fragment.setTypeTab("0");
					break;
				case 1:
					fragment.setTypeTab("1");
					break;
				case 2:
					fragment.setTypeTab("2");
					break;
				case 3:
					fragment.setTypeTab("3");
					break;
				default:
					break;
				}

				getViews().put(position, fragment);
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass can hand back a fragment that the FragmentManager restored from saved
			// state instead of calling getItem. Recording it here keeps the map pointing at the
			// instance actually on screen.
			Object item = super.instantiateItem(container, position);
			if (item instanceof OrdersFragment) {
				getViews().put(position, (OrdersFragment) item);
			}
			return item;
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}

		/**
		 * Returns the live map, so callers see later insertions.
		 */
		public HashMap<Integer, OrdersFragment> getViews() {
			return views;
		}

		public void setViews(HashMap<Integer, OrdersFragment> views) {
			this.views = views;
		}

	}

}
