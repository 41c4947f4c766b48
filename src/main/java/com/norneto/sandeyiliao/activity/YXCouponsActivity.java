/*
 * Shows the user's coupons as CouponsFragment pages in a ViewPager, kept in step with a RadioGroup
 * tab bar. A string INTENT_DATA picks the mode. When it is empty, three tabs appear (usable,
 * awaiting activation, expired). When it is not, a one-page selection mode starts with a confirm
 * button, and INTENT_DATA1 may carry the already-selected list. Tab labels show counts read from a
 * cached JSON list under keyCount. The pager adapter keeps its fragments in a map by position, and
 * onClick, freshCurrent, freshFragment and onScroll reach them through it.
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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.YXTuijianBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.fragment.CouponsFragment;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint("UseSparseArrays")
public class YXCouponsActivity extends BaseActivity implements View.OnClickListener {

	/* 控件|捆绑ViewId */
	private RadioGroup radioGroup;
	private RadioButton tabId0, tabId1, tabId2;
	private View tabLine;
	private ViewPager viewpager;

	private Resources resources;
	private YXUserBean userBean;
	/**
	 * Maps page index to radio button id. The adapter's getCount returns its length, so this array
	 * also sets the number of pages.
	 */
	private int[] tabIds = { R.id.tab_id0, R.id.tab_id1, R.id.tab_id2 };
	private String keyCount;
	private int currentTab = 0, textNormColor, textPressColor;
	private CheckinPagerAdapter pagerAdapter;

	/* 参数设定 */
	private String selectFlag;
	private ArrayList<String> selectedList = new ArrayList<String>();

	/* 对象使用 */
	private UserInterface userInterface;
	private UserDbManager userDbManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* layout */
		setContentView(R.layout.yx_activity_couponlist);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		userBean = userDbManager.queryLoginBean();
		// Checked on every resume: a user without a valid login sees a message and the screen
		// closes.
		if (!ToolOfSafe.isLoginSUP(userBean)) {
			showMgs("未登录");
			finish();
		}
	}

	@Override
	public void findViews() {
		viewpager = (ViewPager) findViewById(R.id.mainViewpager);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup_id);
		tabLine = findViewById(R.id.tabLine);
		tabId0 = (RadioButton) findViewById(R.id.tab_id0);
		tabId1 = (RadioButton) findViewById(R.id.tab_id1);
		tabId2 = (RadioButton) findViewById(R.id.tab_id2);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Read as a string to choose the mode. A caller that puts an int under this key gets null
		// back, and so lands in the three-tab mode.
		setSelectFlag(intent.getStringExtra("INTENT_DATA"));
		if (TextUtils.isEmpty(getSelectFlag())) {
			// 我的
			initTitle(finishBaseActivity, null, null, null, "我的红包");
			tabIds = new int[] { R.id.tab_id0, R.id.tab_id1, R.id.tab_id2 };
			tabLine.setVisibility(View.VISIBLE);
		} else {
			initTitle(finishBaseActivity, this, null, "确定", "选择红包");
			Serializable obj = intent.getSerializableExtra("INTENT_DATA1");
			if (obj != null) {
				selectedList = (ArrayList<String>) obj;
			}
			// Selection mode has just one page, so currentTab must be 0, or tabIds[currentTab] in
			// setActions fails.
			tabIds = new int[] { R.id.tab_id0 };
			tabLine.setVisibility(View.GONE);
		}
		keyCount = UserInterface.getInterfaceKey(117, "count");
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// The same key read as an int. When the extra holds a string, Bundle returns the default
		// 0, so selection mode always starts on page 0. An int extra picks the starting tab in the
		// three-tab mode.
		currentTab = getIntent().getIntExtra("INTENT_DATA", 0);
		resources = getResources();
		textNormColor = resources.getColor(R.color.text_gray4);
		textPressColor = resources.getColor(R.color.text_blue1);
		// Must come after tabIds is chosen, because getCount reads its length.
		pagerAdapter = new CheckinPagerAdapter(this.getSupportFragmentManager(), this);
		viewpager.setAdapter(pagerAdapter);
		showTop();
	}

	@Override
	public void setActions() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);
				// Takes the position from the button's index in the group, so the radio buttons
				// must be direct children in page order.
				int position = group.indexOfChild(checkedButton);
				// 设置位置
				if (YXCouponsActivity.this.viewpager.getCurrentItem() != position) {
					YXCouponsActivity.this.viewpager.setCurrentItem(position);
				}
				// 设置选择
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
				currentTab = position;
				radioGroup.check(tabIds[position]);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// During any swipe, pull indicators that are not running a task are cleared on
				// every cached fragment.
				pagerAdapter.onScroll();
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
		// Selects the starting tab. When this changes the checked button, the listener above moves
		// the pager there and colours the labels.
		radioGroup.check(tabIds[currentTab]);
	}

	@Override
	public void updateData(Object... objects) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleRightOut:
			HashMap<Integer, CouponsFragment> views = pagerAdapter.getViews();
			// The confirm button acts on page 0, the only page in selection mode.
			CouponsFragment fragment = views.get(0);
			if (fragment != null) {
				fragment.setData();
			}
			break;
		}
	}

	/**
	 * 加载数据
	 */
	public void showTop() {
		String jsonDat = userDbManager.querySimpleData(keyCount);
		Type typeDate = new TypeToken<ArrayList<YXTuijianBean>>() {
		}.getType();
		ArrayList<BaseResponseBean> listBeans = YXTuijianBean.gsonToBeans(typeDate, jsonDat, null);
		// Labels are reset to zero first, so a type missing from the cache shows a count of 0.
		tabId0.setText("可使用(0)");
		tabId1.setText("待激活(0)");
		tabId2.setText("已失效(0)");
		for (BaseResponseBean baseResponseBean : listBeans) {
			YXTuijianBean tuijianBean = (YXTuijianBean) baseResponseBean;
			// Type "0" counts toward tab 1 (awaiting activation), "1" toward tab 0 (usable) and
			// "2" toward tab 2 (expired). This matches the codes getItem gives each page.
			if ("0".equals(tuijianBean.getType())) {
				tabId1.setText("待激活(" + ToolOfString.getNumberString(tuijianBean.getCount(), 2, true) + ")");
			} else if ("1".equals(tuijianBean.getType())) {
				tabId0.setText("可使用(" + ToolOfString.getNumberString(tuijianBean.getCount(), 2, true) + ")");
			} else if ("2".equals(tuijianBean.getType())) {
				tabId2.setText("已失效(" + ToolOfString.getNumberString(tuijianBean.getCount(), 2, true) + ")");
			}
		}
	}

	/**
	 * 当前
	 */
	public void freshCurrent() {
		HashMap<Integer, CouponsFragment> views = pagerAdapter.getViews();
		// Refreshes the fragment at currentTab, and page 0 as well when that is a different page.
		CouponsFragment fragment = views.get(currentTab);
		if (fragment != null) {
			fragment.freshData();
		}
		if (currentTab != 0) {
			CouponsFragment fragment1 = views.get(0);
			if (fragment1 != null) {
				fragment1.freshData();
			}
		}
	}
	
	/**
	 * 刷新
	 */
	public void freshFragment() {
		// Refreshes every fragment the adapter has created, whatever page is showing.
		HashMap<Integer, CouponsFragment> views = pagerAdapter.getViews();
		Iterator<Integer> iter = views.keySet().iterator();
		while (iter.hasNext()) {
			Integer integer = iter.next();
			CouponsFragment fragment = views.get(integer);
			if (fragment != null) {
				fragment.freshData();
			}
		}
	}

	class CheckinPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Filled by getItem, keyed by page position. A position missing from the map has not been
		 * created yet, so callers check for null.
		 */
		private HashMap<Integer, CouponsFragment> views = new HashMap<Integer, CouponsFragment>();

		public CheckinPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
		}

		/**
		 * onscroll
		 */
		public void onScroll() {
			Iterator<Integer> iter = getViews().keySet().iterator();
			while (iter.hasNext()) {
				Integer integer = iter.next();
				CouponsFragment fragment = getViews().get(integer);
				if (fragment != null) {
					SlidListView slidView = fragment.getSlidListView();
					// Only idle indicators are cleared, so a header or footer that is loading
					// keeps showing.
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
			View view = container.findViewWithTag(position);
			if (view != null) {
				((ViewPager) container).removeView(view);
			}
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the cached fragment when one exists. Otherwise it builds one with a type
			// code: position 0 gets "1", 1 gets "0", and 2 gets "2".
			CouponsFragment fragment = getViews().get(position);
			if (fragment == null) {
				fragment = new CouponsFragment();
				switch (position) {
				case 0:
					fragment.setTypeTab("1");
					break;
				case 1:
					fragment.setTypeTab("0");
					break;
				case 2:
					fragment.setTypeTab("2");
					break;
				}
				getViews().put(position, fragment);
			}
			return fragment;
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}

		public HashMap<Integer, CouponsFragment> getViews() {
			return views;
		}

		public void setViews(HashMap<Integer, CouponsFragment> views) {
			this.views = views;
		}
	}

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

}
