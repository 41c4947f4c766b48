/*
 * Shows two feedback pages in a ViewPager with a radio-button tab strip above it, and each page is
 * the window of a child activity hosted by a LocalActivityManager. Tapping a tab recolours the
 * tabs and moves the pager, while swiping the pager checks the matching tab; the tabPst field lets
 * each path skip a position it has already handled. The adapter starts a child the first time a
 * page is built and caches its decor view, and dispatch restarts the child for the chosen
 * position. onCreate must call findViews, init and setActions in that order, because init uses the
 * views and setActions uses the adapter.
 */
package com.norneto.sandeyiliao.activity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wp.common.common.LogActs;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfContact;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.sandeyiliao.R;

/**
 * 投诉建议
 */
public class YXFeedBackPager  extends BaseActivity implements View.OnClickListener{
	private ViewPager viewPager;
	
	/**
	 * Parent of the page activities; the constructor's true flag requests a single child to be
	 * active at a time.
	 */
	private LocalActivityManager activityManager;
	private RadioGroup tabGroup;
	private BonusPagerAdapter pagerAdapter;
	
	/**
	 * Index of the current tab, read and written by both the radio and pager listeners so neither
	 * acts on a position twice.
	 */
	private int tabPst;
	private int checkedColor,normalColor;
	private Resources resources;

	/**
	 * Radio ids in page order; the length is the page count and toTab indexes by position, so
	 * adding a tab needs an id here and a case in getPagerIntent.
	 */
	private int[] TAB_IDS = {
			R.id.tab_id0,
			R.id.tab_id1
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_feedbackpager);
		
		findViews();
		init(savedInstanceState);
		setActions();
		
	}

	@Override
	public void findViews() {
		viewPager=(ViewPager) findViewById(R.id.myViewpager);
		tabGroup=(RadioGroup) findViewById(R.id.tab_radioGroup_id);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity,this,R.drawable.tel_help,"意见反馈");
		
		resources = getResources();
		checkedColor = resources.getColor(R.color.blue);
		normalColor = resources.getColor(R.color.text_gray4);
		
		// dispatchCreate has to run before the adapter is set, since setting it can make
		// instantiateItem start child activities.
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(savedInstanceState);
		pagerAdapter = new BonusPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void setActions() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View itemView=group.findViewById(checkedId);
				if(itemView instanceof RadioButton)
				{
					RadioButton checkedButton = (RadioButton)group.findViewById(checkedId);
					// The position is the child index, so the radio buttons must be direct
					// children of the group, in page order.
					int position = group.indexOfChild(checkedButton);
					onRaidoCheck(group, position);
				}
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A page already matching tabPst was reached from a tab tap, which has already
				// dispatched it.
				if(tabPst!=position)
				{
					tabPst=position;
					toTab(tabPst);
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				// Any scroll, even a partial one, clears the idle pull headers and footers of the
				// cached lists.
				pagerAdapter.onScroll();
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		viewPager.setCurrentItem(0);
	}
	
	private void onRaidoCheck(RadioGroup group, int position) {
		// freshTab always returns true, so every checked tab is recorded and dispatched.
		boolean result = freshTab(group, position,false);
		if (result) {
			tabPst = position;
			dispatch(tabPst);
		}
	}
	
	public void toTab(int tabId) {
		RadioButton radioButton = (RadioButton) findViewById(TAB_IDS[tabId]);
		// setChecked fires the group listener only when the checked state changes, and that
		// listener recolours the tabs.
		radioButton.setChecked(true);
		dispatch(tabId);
	}
	
	private void dispatch(int position) {
		// The position string is the child id, the same id instantiateItem uses, so each page
		// keeps addressing one child; the children are stopped before the start and resumed after
		// it.
		activityManager.dispatchStop();
		Intent intent = getPagerIntent(position);
		activityManager.startActivity(""	+ position, intent);
		activityManager.dispatchResume();
	}

	private boolean freshTab(RadioGroup group, int position, boolean isAll) {
		boolean result = true;
		LogActs.d(result + "-freshTab-->" + position);
		if (result) {
			for (int i = 0; i < group.getChildCount(); i++) {
				// Each child is cast to Button, so the group may contain only buttons, which
				// includes RadioButton.
				Button tab = (Button) group.getChildAt(i);
				if (i == position) {
					tab.setTextColor(checkedColor);
				} else {
					tab.setTextColor(normalColor);
				}
			}
			// The pager moves only when needed, which avoids an extra page change when the call
			// came from a swipe.
			if (viewPager.getCurrentItem() != position) {
				viewPager.setCurrentItem(position);
			}
		}

		return result;
	}
	
	/**
	 * intentActivity
	 * 
	 * @param position
	 * @return intent
	 */
	public Intent getPagerIntent(int position) {
		Intent intent = null;
		// Positions other than 0 and 1 leave the intent null.
		switch (position) {
		case 0:
			
			intent = new Intent(this, YXFeedBackListActivity.class);
			intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
			break;
		case 1:
			intent = new Intent(this, YXFeedBackCommonActivity.class);
			intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
			break;
		default:
			break;
		}
		return intent;
	}
	/**
	 * bonusPager
	 *
	 */
	private class BonusPagerAdapter extends PagerAdapter {
		
		/**
		 * Page views keyed by position, so each child activity's window is built only once.
		 */
		private SparseArray<View> views = new SparseArray<View>();
		
		/**
		 * Each page's list view, found by R.id.slidViewId in the child window; it is null when the
		 * page has no such view.
		 */
		private SparseArray<SlidListView> slidListViews=new SparseArray<SlidListView>();
			
		private Context context;

		public BonusPagerAdapter(Context context) {
			this.context = context;
		}
		
		public void onScroll() {
			 // i is passed as a key, which matches the positions 0 and 1 used when entries are
			 // put.
			 for (int i = 0; i < slidListViews.size(); i++) {
				 SlidListView slidView=slidListViews.get(i);
				 if(slidView!=null) {
					 if(!slidView.isHeadInTask()) slidView.clearHeader();
					 if(!slidView.isFootInTask()) slidView.clearFooter();
				 }
			 }
		}

		@Override
		public int getCount() {
			return TAB_IDS.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so identity is the match.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = views.get(position);
			// First visit: start the child activity and take its decor view as the page.
			if (view == null) {
				Intent intent = getPagerIntent(position);
				Window activityWind = activityManager.startActivity(""+ position, intent);
				view = activityWind.getDecorView();
				SlidListView slidView=(SlidListView) view.findViewById(R.id.slidViewId);
				slidListViews.put(position, slidView);
				
				views.put(position, view);
			}
			((ViewPager) container).removeView(view);
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			View view = container.findViewWithTag(position);
			if (view != null) {
				((ViewPager) container).removeView(view);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.titleRightOut:
			ManagerOfContact.contact(this, null);
			break;
		}
	}
	
}
