/*
 * Shows the user's orders in six swipeable tabs, each an OrdersJCFragment set to one OrderJCType
 * from type0 to type5, with a RadioGroup kept in step with the ViewPager. onCreate runs findViews,
 * init and setActions, then attaches a ManagerOfCarnum to the "point" view. onResume refreshes
 * that view, and onDestroy releases the manager. The inner adapter caches fragments by position
 * only in getItem, and freshFragment and onScroll walk that cache. The title's right button opens
 * the shopping-cart screen, but only for a logged-in user who also passes FrameActivity.checkJC.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.norneto.sandeyiliao.fragment.OrdersJCFragment;
import com.norneto.sandeyiliao.logics.ManagerOfCarnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 我的订单
 */
@SuppressLint("UseSparseArrays")
public class YXOrdersJCActivity extends IOrdersActivity implements
		View.OnClickListener {

	// data
	private YXUserBean userBean;

	/**
	 * Six tab ids in page order, so page i matches tabIds[i]; the INTENT_DATA start position must
	 * lie in 0..5.
	 */
	private int[] tabIds = { R.id.tab_id0, R.id.tab_id1, R.id.tab_id2,
			R.id.tab_id3, R.id.tab_id4, R.id.tab_id5 };
	private int position = 0;

	private UserDbManager userDbManager;

	// view
	private ViewPager viewpager;
	private RadioGroup radioGroup;

	private Resources resources;
	private int textNormColor;
	private int textPressColor;
	private CheckinPagerAdapter pagerAdapter;

	private String selectFlag;
	private ArrayList<String> selectedList = new ArrayList<String>();

	/**
	 * Created at the end of onCreate; onResume and onDestroy both dereference it, so it must exist
	 * before the first resume.
	 */
	private ManagerOfCarnum managerOfCarnum;
	private View point;

	// ////////////////////////////////////////////////////////////////////////////
	// activity life start
	// ////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yx_activity_orderlistjc);

		findViews();
		init(savedInstanceState);
		setActions();

		// Looked up after setContentView and handed to the manager, which uses it for the marker
		// that showCarnumPoint refreshes.
		point = findViewById(R.id.point);
		managerOfCarnum = new ManagerOfCarnum(this, point);
		managerOfCarnum.onCreate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the manager release whatever it set up in onCreate.
		managerOfCarnum.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the cart marker each time the screen returns to the front.
		managerOfCarnum.showCarnumPoint();
		if (isFreshOrders) {
			freshFragment();
			isFreshOrders = false;
			isFreshOrderDetail = false;
		}
		// The login is read again on every resume, so a logout elsewhere closes this screen.
		// onClick also uses this fresh value.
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
		// With six pages, every other page is at most five away, so a limit of 6 keeps all pages
		// attached and their fragments alive while the user swipes.
		viewpager.setOffscreenPageLimit(6);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// Passing this as the listener routes the cart icon's clicks to onClick as titleRightOut.
		initTitle(finishBaseActivity, this, R.drawable.title_right_shopcar,
				null, "我的订单");

		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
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
						// so the buttons must be direct children in the same order as tabIds.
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
				// A swipe checks the matching tab, which recolours the tabs through the
				// checked-change listener.
				radioGroup.check(tabIds[position]);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Runs on every scroll frame and clears idle pull indicators in all cached
				// fragments.
				pagerAdapter.onScroll();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Checking the start tab fires the listener, which moves the pager. For example,
		// INTENT_DATA 4 checks tab_id4, indexOfChild returns 4, and page 4 is shown.
		radioGroup.check(tabIds[position]);
	}

	@Override
	public void updateData(Object... objects) {
		// With no argument, type stays 0 and nothing happens; only 100 reloads the fragments.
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
			// Both checks must pass before the cart opens. The extra "back" is passed to the cart
			// screen as its INTENT_DATA.
			if (toolOfSafe.isLogin(userBean) && FrameActivity.checkJC(this, true)) {
				Intent intent = new Intent();
				intent.setClass(this, YXShoppingCarActicity.class);
				intent.putExtra("INTENT_DATA", "back");
				startActivity(intent);
			}

			break;
		default:
			break;
		}

	}

	public void freshFragment() {
		// Refreshes only fragments already cached by getItem; tabs never created are skipped.
		HashMap<Integer, OrdersJCFragment> views = pagerAdapter.getViews();

		Iterator<Integer> iter = views.keySet().iterator();
		while (iter.hasNext()) {
			Integer integer = iter.next();
			OrdersJCFragment fragment = views.get(integer);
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

		private HashMap<Integer, OrdersJCFragment> views = new HashMap<Integer, OrdersJCFragment>();

		public CheckinPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
		}

		/**
		 * Leaves the header or footer alone while that end is running a task, and otherwise clears
		 * it, so a half-pulled indicator does not stay visible after a swipe.
		 */
		public void onScroll() {

			Iterator<Integer> iter = getViews().keySet().iterator();
			while (iter.hasNext()) {
				Integer integer = iter.next();
				OrdersJCFragment fragment = getViews().get(integer);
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
			// Six pages, matching the six tab ids and the six OrderJCType cases in getItem.
			return tabIds.length;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Removes the child view tagged with this position, if the pager has one.
			View view = container.findViewWithTag(position);

			if (view != null) {
				((ViewPager) container).removeView(view);
			}
		}

		@Override
		public Fragment getItem(int position) {
			// Cached fragments are reused. New ones get the filter for their tab.
			OrdersJCFragment fragment = getViews().get(position);
			if (fragment == null) {
				fragment = new OrdersJCFragment();
				// The default branch cannot be reached while getCount is 6.
				switch (position) {
				case 0:
					fragment.setTypeTab(OrdersJCFragment.OrderJCType.type0);
					break;
				case 1:
					fragment.setTypeTab(OrdersJCFragment.OrderJCType.type1);
					break;
				case 2:
					fragment.setTypeTab(OrdersJCFragment.OrderJCType.type2);
					break;
				case 3:
					fragment.setTypeTab(OrdersJCFragment.OrderJCType.type3);
					break;
				case 4:
					fragment.setTypeTab(OrdersJCFragment.OrderJCType.type4);
					break;
				case 5:
					fragment.setTypeTab(OrdersJCFragment.OrderJCType.type5);
					break;
				default:
					break;
				}

				// Cached so that later getItem calls, freshFragment and onScroll reach this same
				// instance.
				getViews().put(position, fragment);
			}
			return fragment;
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}

		/**
		 * Returns the live map, not a copy.
		 */
		public HashMap<Integer, OrdersJCFragment> getViews() {
			return views;
		}

		public void setViews(HashMap<Integer, OrdersJCFragment> views) {
			this.views = views;
		}

	}

}
