/*
 * A ListView with pull-to-refresh: a header row and a footer row are added in init. onTouchEvent
 * first lets the list scroll normally. It then passes each event to headOntouch when the first row
 * is visible, and to footOntouch when the head did not claim it and the last row is visible. These
 * handlers grow the header through its row height or the footer through negative padding. On
 * release they either start a task and notify the OnStartTaskListener, or collapse. A scroll
 * listener pauses an optional SyncBitmap while the list moves, and an optional GestureDetector
 * also receives every touch event.
 */
package com.wp.common.ui.views.slidviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.net.core.async.SyncBitmap;
import com.norneto.sandeyiliao.R;

/**
 *  上下拉刷新的ListView
 */
@SuppressLint("InflateParams")
public class SlidListView extends ListView implements ISlideView {

	private LayoutInflater inflater;
	private Resources resources;

	/* HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD */
	private View headerView;
	/**
	 * Replaced in init by the list_loading dimension.
	 */
	private int headerHeight = 40;
	private int headerHeightLimit;
	int headNum = 0;
	/**
	 * Refreshed from the list on every touch event in onTouchEvent.
	 */
	private int firstVisiblePosition = 0;
	private int headDistance = 0;
	private ViewHolder headHolder;
	private boolean headInTask = false;
	private boolean headSwitch = true;
	private int headStartY = -1;

	/* FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT */
	private View footerView;
	private int footerHeight = 40;
	private int footerHeightLimit;
	private int footDistance = 0;
	private ViewHolder footHolder;
	private boolean footInTask = false;
	private boolean footSwitch = true;
	private int footStartY = -1;
	private int lastVisiblePosisiton, totalCount;

	/* APIL--APIL--APIL--APIL--APIL--APIL--APIL--APIL--APIL--APIL--APIL--APIL */
	private BaseAdapter mBaseAdapter;
	/**
	 * When set, it is paused during touch scrolling and flinging and resumed when scrolling goes
	 * idle.
	 */
	private SyncBitmap syncBitmap = null;
	// 额外的手势监听，随触摸事件一并分发
	private GestureDetector detector;

	private OnScrollListener onScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				if (syncBitmap != null) {
					syncBitmap.pauseWork(false);
				}
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if (syncBitmap != null) {
					syncBitmap.pauseWork(true);
				}
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				if (syncBitmap != null) {
					syncBitmap.pauseWork(true);
				}
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {

		}

	};
	// 开始任务接口
	private OnStartTaskListener onStartTaskListener = null;

	public SlidListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SlidListView(Context context) {
		super(context);
		init(context);
	}

	public SlidListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/*
	 * 功能：初始化，主要需要设置头部和脚部布局，以及高度
	 * 
	 * @param context
	 */
	private void init(Context context) {
		resources = context.getResources();
		headerHeight = (int) resources.getDimension(R.dimen.list_loading);
		headerHeightLimit = headerHeight * 2;

		footerHeight = headerHeight;
		footerHeightLimit = footerHeight * 2;
		inflater = LayoutInflater.from(context);

		// HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD
		headerView = inflater.inflate(R.layout.xb_slidlist_header, null);
		// There are no null checks here: the header and footer layouts must contain loadingHead
		// and loadingFT, or setLayoutParams throws.
		View viewHead = headerView.findViewById(R.id.loadingHead);
		View view = headerView.findViewById(R.id.imagHead);
		TextView textView = (TextView) headerView.findViewById(R.id.textInfoHead);
		headHolder = new ViewHolder();
		headHolder.setImageView(view);
		headHolder.setTextView(textView);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
		viewHead.setLayoutParams(params);
		// Added as a non-selectable row, so it is position 0 and is counted by getCount.
		addHeaderView(headerView, null, false);
		// FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT
		footerView = inflater.inflate(R.layout.xb_slidlist_footer, null);
		View viewFoot = footerView.findViewById(R.id.loadingFT);
		footHolder = new ViewHolder();
		ImageView imageView = (ImageView) footerView.findViewById(R.id.imagFoot);
		TextView textView2 = (TextView) footerView.findViewById(R.id.textInfoFoot);
		footHolder.setImageView(imageView);
		footHolder.setTextView(textView2);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, footerHeight);
		viewFoot.setLayoutParams(params2);
		// The footer becomes the last position, which onTouchEvent and setSelection(getCount() -
		// 1) rely on.
		addFooterView(footerView, null, false);
		// APIL--APIL--APIL--APIL--APIL--APIL--APIL--APIL--APIL--APIL
		setOnScrollListener(onScrollListener);
		setHeaderPadding();
		setFooterPadding();
		setHeaderDividersEnabled(false);
		setFooterDividersEnabled(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Tests the adapter passed in, not the wrapper ListView builds for header and footer rows.
		// Any other adapter type leaves the previous mBaseAdapter in place.
		if (adapter instanceof BaseAdapter) {
			setmBaseAdapter((BaseAdapter) adapter);
		}

	}

	/*
	 * 设置头部间距
	 */
	private void setHeaderPadding() {
		int padding = 0;
		int collapseExtra = 0;
		// At zero or less the row is hidden and given collapse padding. Otherwise padding stays 0
		// and the row height below equals headDistance, so a 30 px drag shows a 30 px header.
		if (headDistance <= 0) {
			collapseExtra = 5;
			padding = (headerHeight - headDistance) / 2 + collapseExtra;
			headerView.setVisibility(View.GONE);
		} else {
			headerView.setVisibility(View.VISIBLE);
		}
		headerView.setPadding(0, -padding, 0, -padding);
		// Inside a ListView subclass, LayoutParams resolves to AbsListView.LayoutParams, the type
		// list rows use.
		LayoutParams hParams = new LayoutParams(LayoutParams.MATCH_PARENT, headDistance);
		headerView.setLayoutParams(hParams);
		headerView.requestLayout();
	}

	/**
	 * 功能：清除头部标志
	 */
	private void clearHeaderFlags() {
		headDistance = 0;
		headStartY = -1;
		headInTask = false;
	}

	/**
	 * 功能：清除头部
	 */
	public void clearHeader() {
		clearHeaderFlags();
		if (headHolder != null) {
			headHolder.stopHeadFresh();
		}
		setHeaderPadding();
	}

	/**
	 * 功能：头部是否正在执行任务
	 * 
	 * @return
	 */
	public boolean isHeadInTask() {
		return headInTask;
	}

	public boolean isHeadSwitch() {
		return headSwitch;
	}

	/**
	 * 功能：设置头部开关
	 * 
	 * @param headSwitch
	 */
	public void setHeadSwitch(boolean headSwitch) {
		this.headSwitch = headSwitch;
	}

	public void startHeadTask(Object... objects) {
		if (headHolder != null) {
			headHolder.startHeadFresh();
		}
		// The row becomes exactly headerHeight tall. headInTask then makes headOntouch ignore
		// events until clearHeader runs.
		headDistance = headerHeight;
		setHeaderPadding();
		headInTask = true;
		if (onStartTaskListener != null) {
			onStartTaskListener.onStartHeadTask(objects);
		}
	}

	public boolean isFootSwitch() {
		return footSwitch;
	}

	public void setFootSwitch(boolean footSwitch) {
		this.footSwitch = footSwitch;
	}

	public void startFootTask(Object... objects) {
		if (footHolder != null) {
			footHolder.startFootFresh();
		}
		footDistance = footerHeight;
		setFooterPadding();
		// Scrolls to the footer row so the loading footer is in view.
		setSelection(getCount() - 1);
		footInTask = true;
		if (onStartTaskListener != null) {
			onStartTaskListener.onStartFootTask(objects);
		}
	}

	/**
	 * 功能：底部是否正在执行任务
	 * 
	 * @return
	 */
	public boolean isFootInTask() {
		return footInTask;
	}

	private void setFooterPadding() {
		int collapseExtra = 0;
		if (footDistance == 0) {
			collapseExtra = 5;
		}
		// Same negative-padding scheme as the header in SlidLinearLayout. With footerHeight 40:
		// distance 0 gives -25 on both sides, 40 gives 0, and 80 gives +20 on each side.
		int padding = (footerHeight - footDistance) / 2 + collapseExtra;
		footerView.setPadding(0, -padding, 0, -padding);
	}

	private void clearFooterFlags() {
		footDistance = 0;
		footStartY = -1;
		footInTask = false;
	}

	public void clearFooter() {
		clearFooterFlags();
		if (footHolder != null) {
			footHolder.stopFootFresh();
		}
		setFooterPadding();
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// super runs first so the list scrolls as usual. Its result is what this method returns,
		// so pull handling never changes whether the event counts as consumed.
		boolean superResult = super.onTouchEvent(event);
		lastVisiblePosisiton = getLastVisiblePosition();
		firstVisiblePosition = getFirstVisiblePosition();
		totalCount = getCount();
		boolean result = false;
		// Reset on every DOWN, even when headOntouch is not reached, so a drag that later reaches
		// the top measures from its first MOVE there.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			headStartY = -1;
		}
		// Position 0 is the header row, so this means the list is scrolled to the top.
		if (firstVisiblePosition == 0) {
			result = headOntouch(event);
		}
		if (!result) {
			// The last position is the footer row, since getCount includes it; an empty count
			// skips the test.
			if (totalCount > 0 && lastVisiblePosisiton >= totalCount - 1) {
				result = footOntouch(event);
			}
		}
		if (detector != null) {
			detector.onTouchEvent(event);
		}
		return superResult;
	}

	/**
	 * 功能：头部事件监听
	 */
	private boolean headOntouch(MotionEvent event) {
		// True only while a pull-down is showing, which keeps footOntouch from running on the same
		// event.
		boolean result = false;
		if (!headInTask && isHeadSwitch()) {
			int nowY = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				headStartY = (int) event.getRawY();
				break;

			case MotionEvent.ACTION_CANCEL:
				clearHeader();
				break;
			case MotionEvent.ACTION_UP:
				if (headDistance > 0) {
					result = true;
				}
				if (headDistance >= headerHeightLimit) {
					startHeadTask();
				} else {
					clearHeader();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A start of zero or less, such as the -1 set on DOWN, is taken from this event.
				if (headStartY <= 0) {
					headStartY = (int) event.getRawY();
				}
				// Moving above the start makes this zero or negative, and setHeaderPadding then
				// hides the row.
				headDistance = nowY - headStartY;
				if (headDistance >= headerHeightLimit) {
					headDistance = headerHeightLimit;
					// Clamp by moving the start point. With limit 80 and finger at 500, the start
					// becomes 420.
					headStartY = nowY - headDistance;
				}
				setHeaderPadding();
				if (headDistance > 0) {
					result = true;
				}
				break;
			}
		}

		return result;
	}

	/**
	 * 功能：底部事件监听
	 */
	private boolean footOntouch(MotionEvent event) {
		if (!footInTask && footSwitch) {
			int nowY = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				footStartY = (int) event.getRawY();

				break;

			case MotionEvent.ACTION_UP:
				if (footDistance >= footerHeightLimit) {
					startFootTask();
				} else {
					clearFooter();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (footStartY <= 0) {
					footStartY = (int) event.getRawY();
				}
				// Positive when the finger has moved up from the start point.
				footDistance = footStartY - nowY;
				if (footDistance >= footerHeightLimit) {
					footDistance = footerHeightLimit;
					footStartY = footDistance + nowY;
				}
				setFooterPadding();
				// Keeps the footer row in view while it grows.
				setSelection(getCount() - 1);
				break;
			}
		}
		// Always false, and onTouchEvent does not use this result after the call.
		return false;
	}

	public OnStartTaskListener getOnStartTaskListener() {
		return onStartTaskListener;
	}

	/**
	 * 功能：设置开始任务监听
	 * 
	 * @param onStartTaskListener
	 */
	public void setOnStartTaskListener(OnStartTaskListener onStartTaskListener) {
		this.onStartTaskListener = onStartTaskListener;
	}

	public BaseAdapter getmBaseAdapter() {
		return mBaseAdapter;
	}

	public void setmBaseAdapter(BaseAdapter mBaseAdapter) {
		// Only stored here; setAdapter fills it when given a BaseAdapter.
		this.mBaseAdapter = mBaseAdapter;
	}

	public SyncBitmap getSyncBitmap() {
		return syncBitmap;
	}

	public void setSyncBitmap(SyncBitmap syncBitmap) {
		this.syncBitmap = syncBitmap;
	}

	public GestureDetector getDetector() {
		return detector;
	}

	public void setDetector(GestureDetector detector) {
		// Receives every event after the list and the pull handlers have seen it.
		this.detector = detector;
	}

}
