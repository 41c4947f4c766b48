/*
 * Drives an endlessly looping banner ViewPager: banners are loaded from the local database under
 * keyBanner, and the pager reports a huge page count whenever more than one banner exists, so
 * positions are folded back into item indexes with getPosition and into cached view slots with
 * getPosition1. setData rebuilds the row of position dots in viewPoints, and onPageSelected keeps
 * the highlighted dot and the top strip colour in step with the page. A self-reposting Runnable
 * advances one page every three seconds; touches pause it and releasing resumes it. initHeight and
 * freshHeight size bannerOut to cover the banner plus the title bar and, when visible, the loading
 * header.
 */
package com.wp.common.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.wp.common.common.ToolOfBitmap;
import com.wp.common.database.beans.DbXBBannerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.ListenerTextView;
import com.norneto.sandeyiliao.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("InflateParams")
public class BannerPagerAdapter extends PagerAdapter implements
		ViewPager.OnPageChangeListener {

	private Context context;
	private ArrayList<BaseResponseBean> itemObjects = new ArrayList<BaseResponseBean>();

	private LayoutInflater inflater;

	private ViewPager viewPager;
	private LinearLayout viewPoints, itemTop;
	private Button[] iconImages;

	private SyncBitmap syncBitmap;

	private String keyBanner;
	private UserDbManager userDbManager;

	/**
	 * pWidth is the side length of each square dot; margin is a third of it on each side, e.g. 12
	 * px gives 4 px.
	 */
	private int pWidth, margin; // 位置点

	private final long delayMillis = 3000l;
	/**
	 * Re-posts itself after each step, so it keeps running until stopScroll clears isScroll or
	 * removes the callback.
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

	public void startScroll() {
		if (itemObjects != null && itemObjects.size() > 1) {
			// Removing any pending post first keeps only one Runnable queued, so repeated calls do
			// not speed up the scrolling.
			viewPager.removeCallbacks(action);
			viewPager.postDelayed(action, delayMillis);
			this.isScroll = true;
		} else {
			stopScroll();
		}
	}

	public void stopScroll() {
		this.isScroll = false;
		viewPager.removeCallbacks(action);
	}

	/**
	 * Starts in the middle of the huge page range so the user can swipe both ways, rounded down to
	 * a page that maps to item 0: with 4 items half is 1073741823, its remainder mod 4 is 3, so
	 * page 1073741820 is chosen.
	 */
	public void setDefaultItem() {
		int itemPosition = 0;
		int count = getCount();
		if (count > 1) {
			int half = count / 2;
			int n = half % itemObjects.size();
			itemPosition = half - n;
			viewPager.setCurrentItem(itemPosition);
		} else {
			itemPosition = 0;
			viewPager.setCurrentItem(itemPosition);
		}
	}

	private Bitmap loadingBitmap;
	View bannerOut;
	private View loadingHeadOut;
	private ViewGroup topTitle;
	private int bannerHeight;
	private long startTime = 0l;

	public BannerPagerAdapter(BaseActivity activity, ViewPager viewPager,
			LinearLayout viewPoints, LinearLayout itemTop, View bannerOut) {
		this.context = activity;
		this.viewPager = viewPager;
		this.viewPoints = viewPoints;
		this.itemTop = itemTop;
		this.bannerOut = bannerOut;

		Date start = new Date();
		startTime = start.getTime();

		syncBitmap = SyncBitmap.create(activity);
		inflater = LayoutInflater.from(activity);
		userDbManager = UserDbManager.instance(activity);

		// The page-data key used by freshData is the interface key for 157 with "1" appended.
		keyBanner = UserInterface.getInterfaceKey(157, null);

		keyBanner = keyBanner + "1";

		Resources resources = activity.getResources();
		InputStream is = resources
				.openRawResource(R.drawable.xb_bg_transparent_a);
		// The stream is closed in finally, and a failure while closing is ignored.
		try {
			loadingBitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}

		topTitle = activity.topTitle;
		loadingHeadOut = activity.findViewById(R.id.loadingHeadOut);

		bannerHeight = (int) resources.getDimension(R.dimen.banner_height);

		pWidth = (int) resources.getDimension(R.dimen.pager_position_width);
		// Integer division: pWidth * 1 / 3 rounds down.
		margin = pWidth * 1 / 3;

		viewPager.setOnPageChangeListener(this);
		// Auto-scroll pauses while a finger is down or moving and resumes on release or cancel.
		// Returning false keeps the pager's own swipe handling.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					stopScroll();
					break;
				case MotionEvent.ACTION_MOVE: {
					stopScroll();
					break;
				}
				case MotionEvent.ACTION_UP:
					startScroll();
					v.performClick();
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
	 * Views cached by slot from getPosition1 and reused across all positions that share that slot.
	 */
	private SparseArray<View> imageViews = new SparseArray<View>(3);

	/**
	 * Resizes only after the title bar has a height and only when the size actually changed, since
	 * it runs from every image measure; e.g. banner 180, title 48 and a visible 40 px loading
	 * header give 268.
	 */
	private void initHeight() {
		int topHeight = topTitle.getHeight();
		int loadHeight = loadingHeadOut.getLayoutParams().height;
		loadHeight = loadingHeadOut.getVisibility() != View.VISIBLE ? 0
				: loadHeight;
		int newHeight = bannerHeight + topHeight + loadHeight;
		if (bannerOut.getHeight() != newHeight) {
			if (topHeight > 0) {
				ViewGroup.LayoutParams param = bannerOut.getLayoutParams();
				param.height = newHeight;
				bannerOut.setLayoutParams(param);
				if (itemObjects == null || itemObjects.size() > 0) {
					itemTop.setPadding(0, 0, 0, 0);
				} else {
					// With no banners the top padding pushes the content below the title bar and
					// loading header.
					itemTop.setPadding(0, topHeight + loadHeight, 0, 0);
				}
			}
		}
	}

	/**
	 * Same sizing as initHeight, but it applies every time and always resets the padding, even
	 * before the title bar has been laid out.
	 */
	public void freshHeight(Integer headHeight) {
		int topHeight = topTitle.getHeight();
		int loadHeight = loadingHeadOut.getLayoutParams().height;
		loadHeight = loadingHeadOut.getVisibility() != View.VISIBLE ? 0
				: loadHeight;
		int newHeight = bannerHeight + topHeight + loadHeight;
		if (topHeight > 0) {
			ViewGroup.LayoutParams param = bannerOut.getLayoutParams();
			param.height = newHeight;
			bannerOut.setLayoutParams(param);
		}
		if (itemObjects == null || itemObjects.size() > 0) {
			itemTop.setPadding(0, 0, 0, 0);
		} else {
			itemTop.setPadding(0, topHeight + loadHeight, 0, 0);
		}
	}

	/**
	 * Reads the cached banners, rebuilds dots and sizing, and restarts the two-second window in
	 * which instantiated pages report onScroll.
	 */
	public ArrayList<BaseResponseBean> freshData() {
		ArrayList<BaseResponseBean> banners = userDbManager.queryPageDatas(
				"table0", DbXBBannerBean.class, keyBanner);

		setData(banners);
		/* 计算pager高度 */
		freshHeight(null);

		Date start = new Date();
		startTime = start.getTime();

		return banners;
	}

	public void setData(ArrayList<BaseResponseBean> itemObjects) {
		boolean isSetCurrent = false;
		// Only a previously empty list moves the pager to the default middle page, so a refresh
		// keeps the current page.
		if (this.itemObjects == null || this.itemObjects.size() <= 0)
			isSetCurrent = true;
		if (itemObjects != null) {
			this.itemObjects = itemObjects;
			iconImages = new Button[itemObjects.size()];

			viewPoints.removeAllViews();

			int currentP = viewPager.getCurrentItem();
			// The dot to highlight is the current item index, clamped to the last dot when the new
			// list is shorter.
			currentP = getPosition(currentP);
			if (currentP >= iconImages.length) {
				currentP = iconImages.length - 1;
			}

			for (int i = 0; i < iconImages.length; i++) {
				Button button = new Button(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						pWidth, pWidth);
				params.rightMargin = margin;
				params.leftMargin = margin;
				button.setLayoutParams(params);
				iconImages[i] = button;

				if (i == currentP) {
					button.setBackgroundResource(R.drawable.banner_position_select);
				} else {
					button.setBackgroundResource(R.drawable.banner_position);
				}

				viewPoints.addView(button);
			}

			this.notifyDataSetChanged();
		}

		// startScroll runs even when itemObjects is null, and stops scrolling when at most one
		// banner remains.
		if (isSetCurrent)
			setDefaultItem();
		startScroll();

	}

	private OnPageSelected onPageSelected = null;

	public OnPageSelected getOnPageSelected() {
		return onPageSelected;
	}

	public void setOnPageSelected(OnPageSelected onPageSelected) {
		this.onPageSelected = onPageSelected;
	}

	public interface OnPageSelected {
		public void onSelected(int position, Object data);

		public void onScroll(int position, Object color);
	}

	@Override
	public int getCount() {
		// More than one banner gives an effectively endless pager; zero or one gives a single
		// page.
		return itemObjects == null || itemObjects.size() > 1 ? Integer.MAX_VALUE
				: 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged re-create every page so new data shows.
		return POSITION_NONE;
	}

	private int getPosition1(int position) {
		int pagerNum = 0;
		if (itemObjects != null && itemObjects.size() > 0) {
			// With one or two items, slots cycle through 3 so the current page and both neighbours
			// get distinct views; e.g. 2 items, page 5 uses slot 2 but item 1.
			if (itemObjects.size() <= 2) {
				pagerNum = position % 3;
			} else {
				pagerNum = position % itemObjects.size();
			}
		}
		return pagerNum;
	}

	private int getPosition(int position) {
		int pagerNum = 0;
		if (itemObjects != null && itemObjects.size() > 1) {
			// With one banner every position maps to item 0.
			pagerNum = position % itemObjects.size();
		}
		return pagerNum;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		int position1 = getPosition1(position);
		DbXBBannerBean pic = null;
		String img = null;

		final int positionItem = getPosition(position);

		if (itemObjects != null && itemObjects.size() > 0) {
			BaseResponseBean obj = itemObjects.get(positionItem);
			if (obj != null) {
				pic = (DbXBBannerBean) obj;
				img = pic.getPicUrl();
			}
		}

		View itemView = imageViews.get(position1);

		// Views are inflated once per slot and then only rebound to the item for this position.
		if (itemView == null) {
			itemView = inflater.inflate(R.layout.item_banner, null);
			itemView.setTag(position1);
			imageViews.put(position1, itemView);
		}

		final ListenerTextView pagerImage = (ListenerTextView) itemView
				.findViewById(R.id.pagerImage);
		final TextView pagerTop = (TextView) itemView.findViewById(R.id.pagerTop);

		pagerImage.setBackgroundChange(new ListenerTextView.OnBackgroundChange() {

			@Override
			public void onMeasure(View v) {
				initHeight();
			}

			@Override
			public void onBackChange(View v, Integer pixelColor) {
				// Falls back to sampling the image colour when the callback gives none.
				int color = 0;
				if (pixelColor != null) {
					color = pixelColor;
				} else {
					color = ToolOfBitmap.getViewColor(pagerImage);
				}

				pagerTop.setBackgroundColor(color);
				pagerImage.setTag(color);

				if (onPageSelected != null) {

					Date date = new Date();

					// onScroll fires with the item index offset by 1000 only within 2000 ms of
					// construction or freshData, or when there is a single banner.
					if (date.getTime() - startTime < 2000
							|| itemObjects.size() == 1) {
						onPageSelected.onScroll(positionItem + 1000, null);
					}
				}

			}
		});

		final DbXBBannerBean bean = pic;

		pagerImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (onPageSelected != null) {
					onPageSelected.onSelected(positionItem, bean);
				}
			}
		});

		// With no image URL the loading drawable is shown instead.
		if (!TextUtils.isEmpty(img)) {
			syncBitmap.display(pagerImage, img);
		} else {
			pagerImage.setBackgroundResource(R.drawable.yx_loading);
		}

		((ViewPager) container).removeView(itemView);
		((ViewPager) container).addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	private boolean isScroll = false;

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Highlights the dot for the folded item index and clears every other dot.
		int position0 = getPosition(position);
		if (iconImages != null) {
			for (int i = 0; i < iconImages.length; i++) {
				if (i != position0) {
					iconImages[i].setBackgroundResource(R.drawable.banner_position);
				} else {
					iconImages[i]
							.setBackgroundResource(R.drawable.banner_position_select);
				}
			}
		}

		int position1 = getPosition1(position);
		// If the slot's view exists, the top strip takes the image's colour, and listeners get the
		// raw pager position and that colour.
		View itemView = imageViews.get(position1);
		if (itemView != null) {
			ListenerTextView pagerImage = (ListenerTextView) itemView
					.findViewById(R.id.pagerImage);
			TextView pagerTop = (TextView) itemView.findViewById(R.id.pagerTop);

			int color = ToolOfBitmap.getViewColor(pagerImage);
			pagerTop.setBackgroundColor(color);
			if (onPageSelected != null) {
				onPageSelected.onScroll(position, color);
			}
		}
	}
}
