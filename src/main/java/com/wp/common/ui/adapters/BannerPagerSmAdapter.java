/*
 * Shows banner entries in a ViewPager that loops by reporting a huge page count and mapping each
 * page back to a list index with modulo, with a row of dot buttons marking the current entry. Data
 * comes from setData, either directly or through freshData, which parses banners cached in the
 * local database; setData rebuilds the dots, refreshes the pages and restarts auto-scroll.
 * Auto-scroll is a Runnable posted on the pager every 3000 ms that advances one page and posts
 * itself again while isScroll is true; touches, startScroll and stopScroll toggle that flag. Page
 * views are cached in a SparseArray and reused instead of being destroyed.
 */
package com.wp.common.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.LogActs;
import com.wp.common.database.beans.DbXBBannerBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.norneto.sandeyiliao.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("InflateParams")
public class BannerPagerSmAdapter extends PagerAdapter implements
		ViewPager.OnPageChangeListener {

	private SyncBitmap syncBitmap;
	private ArrayList<BaseResponseBean> itemObjects = new ArrayList<BaseResponseBean>();
	private Context activity;
	private NormalDbManager normalDbManager;
	private long startTime = 0;

	private LayoutInflater inflater;
	private Bitmap loadingBitmap;
	private ViewGroup topTitle;
	private View loadingHeadOut;
	private int bannerHeight;

	/**
	 * The activity must contain a loadingHeadOut view and expose topTitle. Dot size comes from a
	 * dimension, with a side margin of a third of it, so a 12 px dot gets 4 px on each side.
	 */
	public BannerPagerSmAdapter(BaseActivity activity, ViewPager viewPager,
			LinearLayout viewPoints) {
		this.activity = activity;
		this.viewPager = viewPager;
		this.viewPoints = viewPoints;
		Date date = new Date();
		startTime = date.getTime();
		syncBitmap = SyncBitmap.create(activity);
		inflater = LayoutInflater.from(activity);
		normalDbManager = NormalDbManager.instance(activity);

		Resources resouce = activity.getResources();
		InputStream inputStream = resouce
				.openRawResource(R.drawable.xb_bg_transparent_a);
		loadingBitmap = BitmapFactory.decodeStream(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
		}
		topTitle = activity.topTitle;
		loadingHeadOut = activity.findViewById(R.id.loadingHeadOut);
		bannerHeight = (int) resouce.getDimension(R.dimen.banner_height);

		pWidth = (int) resouce.getDimension(R.dimen.pager_position_width);
		margin = pWidth * 1 / 3;

		// The adapter listens to its own pager so onPageSelected can move the dot highlight.
		viewPager.setOnPageChangeListener(this);

		// Touching pauses auto-scroll and lifting or a cancelled touch restarts it. Returning false
		// leaves the swipe itself to the pager.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					stopScroll();
					break;
				case MotionEvent.ACTION_UP:
					startScroll();
					v.performClick();
					break;
				case MotionEvent.ACTION_MOVE:
					stopScroll();
					break;
				case MotionEvent.ACTION_CANCEL:
					startScroll();
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Reads the cached JSON stored under a fixed interface key, parses it into DbXBBannerBean
	 * items and passes them to setData, which keeps the current items if the parse yields null but
	 * still restarts scrolling. Returns the parsed list.
	 */
	public ArrayList<BaseResponseBean> freshData() {
		final String keyATBanner = UserInterface.getInterfaceKey(
				192, "3");
		String localData = normalDbManager.querySimpleData(keyATBanner);
		LogActs.d("localData dd--->" + localData);
		ArrayList<BaseResponseBean> beans = DbXBBannerBean.gsonToBeans(
				new TypeToken<ArrayList<DbXBBannerBean>>() {
				}.getType(), localData, null);
		setData(beans);
		Date date = new Date();
		startTime = date.getTime();
		return beans;
	}

	private ViewPager viewPager;

	/**
	 * Auto-scroll needs at least two items; removing the callback before posting keeps a single
	 * pending step, so repeated calls do not make the banner advance faster.
	 */
	public void startScroll() {
		if (itemObjects != null && itemObjects.size() > 1) {
			stopScroll();
			viewPager.removeCallbacks(action);
			viewPager.postDelayed(action, delayMillis);
			isScroll = true;
		} else {
			stopScroll();
		}
	}

	public void stopScroll() {
		isScroll = false;
		viewPager.removeCallbacks(action);
	}

	/**
	 * Starts in the middle of the looping range, rounded down to a multiple of the item count so
	 * the page maps to item 0 and the user can swipe either way. With 4 items: 2147483647 / 2 =
	 * 1073741823, which is 3 past a multiple of 4, so page 1073741820 is chosen.
	 */
	public void setDefaultItem() {
		int currentPage = 0;
		int count = getCount();
		if (count > 1) {
			currentPage = count / 2;
			int position = currentPage % itemObjects.size();
			currentPage = currentPage - position;
			viewPager.setCurrentItem(currentPage);
		} else {
			viewPager.setCurrentItem(currentPage);
		}
	}

	private Button[] iconImages;

	/**
	 * Key into the view cache. With one or two items the key cycles over 0..2 so the current page
	 * and both neighbours get separate views; with two items, page 5 uses view 2 while showing
	 * item 1. With more items each item has its own view.
	 */
	private int getPosition1(int pst) {
		int position = 0;
		if (itemObjects != null && itemObjects.size() > 0) {
			if (itemObjects.size() <= 2) {
				position = pst % 3;
			} else {
				position = pst % itemObjects.size();
			}
		}
		return position;
	}

	/**
	 * Maps a pager page to a list index; returns 0 when there are fewer than two items, matching a
	 * page count of 1.
	 */
	private int getPosition(int pst) {
		int position = 0;
		if (itemObjects != null && itemObjects.size() > 1) {
			position = pst % itemObjects.size();
		}
		return position;
	}

	private LinearLayout viewPoints;
	private int pWidth;
	private int margin;

	/**
	 * The default page is set only when the adapter had no items before, so a refresh keeps the
	 * user's place. The highlighted dot follows the current page, clamped to the last dot if the
	 * new list is shorter.
	 */
	public void setData(ArrayList<BaseResponseBean> beans) {
		boolean isSetCurrent = false;
		if (itemObjects == null || itemObjects.size() <= 0) {
			isSetCurrent = true;
		}
		if (beans != null) {
			itemObjects = beans;
			iconImages = new Button[beans.size()];
			viewPoints.removeAllViews();
			int currentP = viewPager.getCurrentItem();
			currentP = getPosition(currentP);
			if (currentP >= iconImages.length) {
				currentP = iconImages.length - 1;
			}

			for (int i = 0; i < iconImages.length; i++) {
				Button button = new Button(activity);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pWidth, pWidth);
				layoutParams.rightMargin = margin;
				layoutParams.leftMargin = margin;
				button.setLayoutParams(layoutParams);
				iconImages[i] = button;
				if (i == currentP) {
					button.setBackgroundResource(R.drawable.banner_position_select);
				} else {
					button.setBackgroundResource(R.drawable.banner_position);
				}
				viewPoints.addView(button);
			}
			// Together with getItemPosition returning POSITION_NONE this makes the pager rebuild
			// every visible page.
			this.notifyDataSetChanged();
		}
		if (isSetCurrent) {
			setDefaultItem();
		}
		startScroll();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Null items or more than one item give Integer.MAX_VALUE pages for looping; zero or one item
	 * gives a single page.
	 */
	@Override
	public int getCount() {
		return itemObjects == null || itemObjects.size() > 1 ? Integer.MAX_VALUE
				: 1;
	}

	private final long delayMillis = 3000;
	private boolean isScroll = false;

	@Override
	public void destroyItem(View collection, int position, Object view) {
		// Views are cached and reused, so nothing is removed here
	}

	@Override
	public Object instantiateItem(View view, int position) {
		int imagePosition = getPosition1(position);
		String img = null;
		String url = null;
		int positionItem = getPosition(position);
		if (itemObjects != null && itemObjects.size() > 0) {
			BaseResponseBean obj = itemObjects.get(positionItem);
			if (obj != null) {
				DbXBBannerBean pic = (DbXBBannerBean) obj;
				img = pic.getPicUrl();
				url = pic.getUrl();
			}
		}

		// A cached view can still be attached to the pager because destroyItem never removes it,
		// so below it is removed before being added again; adding a view that already has a parent
		// would throw.
		View itemView = imageViews.get(imagePosition);
		if (itemView == null) {
			itemView = inflater.inflate(R.layout.item_bannersm, null);
			itemView.setTag(imagePosition);
			imageViews.put(imagePosition, itemView);
		}

		TextView pagerImage = (TextView) itemView.findViewById(R.id.pagerImage);
		TextView cliclOut = (TextView) itemView.findViewById(R.id.cliclOut);
		// Without a picture URL the loading drawable is shown instead.
		if (!TextUtils.isEmpty(img)) {
			syncBitmap.display(pagerImage, img);
		} else {
			pagerImage.setBackgroundResource(R.drawable.yx_loading);
		}
		// The listener is set or cleared on every bind because a cached view may last have shown
		// another item with a different link.
		if (!TextUtils.isEmpty(url)) {
			final String urlN = url;
			cliclOut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(urlN)) {
						Intent intent = new Intent();
						intent.setClass(activity, WebNormalActivity.class);
						intent.putExtra("INTENT_DATA", urlN);
						activity.startActivity(intent);
					}
				}
			});
		} else {
			cliclOut.setOnClickListener(null);
		}

		((ViewPager) view).removeView(itemView);
		((ViewPager) view).addView(itemView);
		// The view itself is the page key, which isViewFromObject compares by identity.
		return itemView;
	}

	private SparseArray<View> imageViews = new SparseArray<View>(3);

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Highlights the dot for the item behind the newly selected page.
	 */
	@Override
	public void onPageSelected(int position) {
		int position0 = getPosition(position);
		if (iconImages != null) {
			for (int i = 0; i < iconImages.length; i++) {
				if (i != position0) {
					iconImages[i].setBackgroundResource(R.drawable.banner_position);
				} else {
					iconImages[i].setBackgroundResource(R.drawable.banner_position_select);
				}
			}
		}
	}

	/**
	 * Moves one page forward and schedules itself again; stopScroll clears isScroll and removes
	 * the pending post, which ends the loop.
	 */
	private Runnable action = new Runnable() {
		@Override
		public void run() {
			if (isScroll) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				viewPager.postDelayed(action, delayMillis);
			}
		}
	};
}
