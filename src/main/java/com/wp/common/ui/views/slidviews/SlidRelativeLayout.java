/*
 * Turns vertical drags on a scrolling child into pull-down and pull-up gestures.
 * onInterceptTouchEvent compares each MOVE with the previous one and asks canScroll whether the
 * child sits at its top or bottom edge, which also records the direction in slidOritation. Once a
 * drag is intercepted, onTouchEvent routes the events to headOntouch or footOntouch. These track
 * the drag distance, clamp it at twice the loading height, and resize the header or pad the
 * footer. On release, a drag that reached the limit starts a task and notifies the
 * OnStartTaskListener, while a shorter drag collapses back; callers end a task with clearHeader or
 * clearFooter.
 */
package com.wp.common.ui.views.slidviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wp.common.ui.activitys.WebActivity;
import com.norneto.sandeyiliao.R;

/**
 * Container that intercepts vertical drags on its scrolling child to provide
 * pull-down refresh (header) and pull-up load (footer, ListView only).
 */
public class SlidRelativeLayout extends RelativeLayout implements ISlideView {
	/**
	 * headHolder is created lazily in findHeader and footHolder in init; each one drives the label
	 * and animation of its row.
	 */
	private ViewHolder headHolder, footHolder;
	/**
	 * headStartY is shared by interception and touch handling: onInterceptTouchEvent rewrites it
	 * on every DOWN and MOVE, and -1 means no start point. For footStartY, any value <= 0 has that
	 * meaning.
	 */
	private int headStartY, headDistance, footStartY = -1, footDistance = 0;
	/**
	 * Set only by canScroll; onTouchEvent uses it to choose which handler receives the gesture.
	 */
	private int slidOritation = 0;// 0-head ; 1-foot
	/**
	 * headerView is looked up among this layout's descendants by id, not inflated, whereas
	 * footerView is inflated here and later attached to the ListView as a footer.
	 */
	private View headerView, footerView, viewFoot;
	/**
	 * Each limit is twice the base height, and it is the drag distance a release must reach to
	 * start a task.
	 */
	private int headerHeight, footerHeight, headerHeightLimit,
			footerHeightLimit;
	/**
	 * Last measured size, kept only to detect a change that requires the header height to be
	 * applied again.
	 */
	private int height, width;
	private OnPaddingChange onPaddingChange;
	private OnStartTaskListener onStartTaskListener;
	private Resources resources;
	private LayoutInflater inflater;
	/**
	 * The InTask flags block new drags while a task runs; the switches enable each direction, with
	 * pull-up off by default.
	 */
	private boolean footInTask = false, footSwitch = false,
			headInTask = false, headSwitch = true;

	/**
	 * Cached by canScroll the first time a ListView child is checked; once it is set, interception
	 * always uses it.
	 */
	private ListView listView;

	public SlidRelativeLayout(Context context) {
		super(context);
		init(context);
	}

	public SlidRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint({"NewApi", "InflateParams"})
	private void init(Context context) {
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
		headerHeight = (int) resources.getDimension(R.dimen.list_loading);
		headerHeightLimit = headerHeight * 2;
		// In the constructor no children have been added yet, so findHeader finds nothing and this
		// call has no effect; onMeasure repeats it later.
		setHeaderPadding();
		// footer
		footerHeight = headerHeight;
		footerHeightLimit = footerHeight * 2;

		// Inflated without a parent so it can later be handed to ListView.addFooterView.
		footerView = inflater.inflate(R.layout.xb_slidlist_footer, null);
		if (footerView != null) {
			viewFoot = footerView.findViewById(R.id.loadingFT);

			footHolder = new ViewHolder();
			ImageView fimageView = (ImageView) footerView
					.findViewById(R.id.imagFoot);
			TextView ftextView = (TextView) footerView
					.findViewById(R.id.textInfoFoot);
			footHolder.setImageView(fimageView);
			footHolder.setTextView(ftextView);

			if (viewFoot != null) {
				// Fixes the inner loading row at footerHeight, so the negative padding on the
				// outer footerView is what crops or reveals it.
				LinearLayout.LayoutParams paramsFoot = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, footerHeight);
				viewFoot.setLayoutParams(paramsFoot);
			}
		}

		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthV = MeasureSpec.getSize(widthMeasureSpec);
		int heightV = MeasureSpec.getSize(heightMeasureSpec);
		// Always takes the full size offered by the specs, whatever their mode.
		setMeasuredDimension(widthV, heightV);
		// Applies the header height again once a real width is known or the size changes; this is
		// where the header first gets found.
		if (widthV > 0 && (height != heightV || width != widthV)) {
			height = heightV;
			width = widthV;
			setHeaderPadding();
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// The footer is attached on the first touch after canScroll has cached a ListView, since
		// listView is unknown before then.
		if (listView != null) {
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footerView, null, false);
			}
		}
		boolean result = false;
		if (slidOritation == 0) {
			result = headOntouch(event);
		} else if (slidOritation == 1) {
			result = footOntouch(event);
		}
		return result;
	}

	public boolean isFootSwitch() {
		return footSwitch;
	}

	public void setFootSwitch(boolean footSwitch) {
		this.footSwitch = footSwitch;
	}

	/**
	 * Holds the footer at full height (footDistance equals footerHeight, so padding is 0) while
	 * the task runs; the objects go unchanged to the listener.
	 */
	public void startFootTask(Object... objects) {
		if (footHolder != null) {
			footHolder.startFootFresh();
		}
		footDistance = footerHeight;
		setFooterPadding();

		footInTask = true;
		if (onStartTaskListener != null) {
			onStartTaskListener.onStartFootTask(objects);
		}
	}

	public boolean isFootInTask() {
		return footInTask;
	}

	/**
	 * Negative padding crops the footer. With footerHeight 50: at distance 0, padding = 25 + 5 = 30,
	 * so it collapses. At 50 (task), padding = 0, full height. At 100 (limit), padding = -25, so it
	 * gains 25px on each side.
	 */
	private void setFooterPadding() {
		int extra = 0;
		if (footDistance == 0) {
			extra = 5;
		}
		int padding = (footerHeight - footDistance) / 2 + extra;
		footerView.setPadding(0, -padding, 0, -padding);
	}

	private void clearFooterFlags() {
		footDistance = 0;
		// With -1, the next MOVE takes its own position as the new start point.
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

	/**
	 * Returns false for every event; it only tracks the upward drag and adjusts the footer
	 * padding.
	 */
	private boolean footOntouch(MotionEvent event) {
		if (!footInTask && footSwitch) {
			int nowY = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				footStartY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// A release at the clamped limit starts the load, and any shorter pull collapses
				// the footer again.
				if (footDistance >= footerHeightLimit) {
					startFootTask();
				} else {
					clearFooter();
				}
				// Keeps the last row, which is the footer, in view while its padding changes.
				if (listView != null) {
					listView.setSelection(listView.getCount() - 1);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (footStartY <= 0) {
					footStartY = (int) event.getRawY();
				}
				// Positive when the finger moves up. For example, start 800 and now 650 give 150;
				// with footerHeight 50 the limit of 100 clamps it, and footStartY becomes 750, so
				// moving back down shrinks the distance at once.
				footDistance = footStartY - nowY;
				if (footDistance >= footerHeightLimit) {
					footDistance = footerHeightLimit;
					footStartY = footDistance + nowY;
				}
				setFooterPadding();
				if (listView != null) {
					listView.setSelection(listView.getCount() - 1);
				}
				break;
			default:
				break;
			}
		}
		return false;
	}

	public boolean isHeadSwitch() {
		return headSwitch;
	}

	public void setHeadSwitch(boolean headSwitch) {
		this.headSwitch = headSwitch;
	}

	public boolean isHeadInTask() {
		return headInTask;
	}

	/**
	 * Despite its name, this sets the header's layout height to headDistance, hides the header at
	 * 0 or below, and reports the distance to onPaddingChange. It does nothing when the header is
	 * missing or already has that height.
	 */
	private void setHeaderPadding() {
		findHeader();
		if (headerView != null && headerView.getHeight() != headDistance) {
			// The header must be a direct child of this RelativeLayout for this cast to hold.
			android.widget.RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) headerView
					.getLayoutParams();
			param.height = headDistance;
			headerView.setLayoutParams(param);
			if (headDistance <= 0) {
				headerView.setVisibility(View.INVISIBLE);
			} else {
				headerView.setVisibility(View.VISIBLE);
			}
			if (onPaddingChange != null) {
				onPaddingChange.onPaddingChange(headDistance);
			}
		}
	}

	/**
	 * The lookup result is cached; while the id is absent, every call searches again.
	 */
	private void findHeader() {
		if (headerView == null) {
			headerView = findViewById(R.id.loadingHeadOut);
			if (headerView == null) {
				return;
			}
			View viewHead = headerView.findViewById(R.id.loadingHead);
			View imageHead = headerView.findViewById(R.id.imagHead);
			TextView textView = (TextView) headerView
					.findViewById(R.id.textInfoHead);
			if (imageHead != null) {
				headHolder = new ViewHolder();
				headHolder.setImageView(imageHead);
				headHolder.setTextView(textView);
			}

			if (viewHead != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
				viewHead.setLayoutParams(params);
			}
		}
	}

	/**
	 * Consumes DOWN so the rest of the gesture arrives here; after that it returns true only while
	 * the header is pulled open (headDistance > 0).
	 */
	private boolean headOntouch(MotionEvent event) {
		boolean result = false;
		if (headInTask || !isHeadSwitch()) {
			return result;
		}
		result = true;
		int nowY = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			headStartY = nowY;
			return true;
		case MotionEvent.ACTION_CANCEL:
			clearHeader();
			break;
		case MotionEvent.ACTION_UP:
			if (headDistance >= headerHeightLimit) {
				startHeadTask();
			} else {
				clearHeader();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// -1 comes from clearHeaderFlags, so MOVEs are ignored until a DOWN or an intercepted
			// MOVE sets a start point.
			if (headStartY == -1) {
				break;
			}
			// For example, with headerHeight 60, start 300 and now 420 give 120, which is exactly
			// the limit, so headStartY stays 300. A move to 450 stays pinned at 120 with a start
			// of 330, and any upward move shrinks the header immediately.
			headDistance = nowY - headStartY;
			if (headDistance >= headerHeightLimit) {
				headDistance = headerHeightLimit;
				headStartY = nowY - headDistance;
			}
			setHeaderPadding();
			break;
		default:
			break;
		}
		if (headDistance <= 0) {
			result = false;
		}
		return result;
	}

	/**
	 * Holds the header open at headerHeight, half the release limit, while the task runs.
	 */
	public void startHeadTask(Object... objects) {
		if (headHolder != null) {
			headHolder.startHeadFresh();
		}
		headDistance = headerHeight;
		setHeaderPadding();

		headInTask = true;

		if (onStartTaskListener != null) {
			onStartTaskListener.onStartHeadTask(objects);
		}
	}

	/**
	 * Resets the state before resizing, so setHeaderPadding collapses the header to height 0.
	 */
	public void clearHeader() {
		clearHeaderFlags();
		if (headHolder != null) {
			headHolder.stopHeadFresh();
		}
		setHeaderPadding();
	}

	private void clearHeaderFlags() {
		headDistance = 0;
		headStartY = -1;

		headInTask = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		boolean result = false;
		View childView = null;
		// Uses the cached ListView, else the last child of a kind canScroll handles. The search
		// runs only when there is more than one child.
		if (listView != null) {
			childView = listView;
		} else {
			int cn = getChildCount();
			if (cn > 1) {
				for (int i = 0; i < cn; i++) {
					View child = getChildAt(i);
					if (child instanceof GridView || child instanceof ListView || child instanceof ScrollView
							|| child instanceof LinearLayout || child instanceof WebView) {
						childView = child;
					}
				}
			}
		}
		int action = e.getAction();
		int y = (int) e.getRawY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Because headStartY is shared, headOntouch measures the drag from the point where
			// interception happened.
			headStartY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaY is the change since the previous MOVE, not since DOWN, because headStartY is
			// updated each time. Steps of 10px or less never intercept.
			int deltaY = y - headStartY;
			headStartY = y;
			if (Math.abs(deltaY) > 10) {
				result = canScroll(e, childView, deltaY);
				if (result) {
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		// Everything except an intercepting MOVE returns false, so children still receive DOWN and
		// small moves.
		return false;
	}

	/**
	 * deltaY > 0 means the finger moves down. A true result intercepts the gesture and sets
	 * slidOritation.
	 */
	private boolean canScroll(MotionEvent ev, View childView, int deltaY) {
		boolean result = false;
		if (childView == null) {
			return result;
		}
		if (childView instanceof GridView) {
			GridView gv = (GridView) childView;
			// The top edge counts as reached when the first child's top is within 2px of the top
			// padding and position 0 is visible.
			int t = gv.getChildCount() > 0 ? gv.getChildAt(0).getTop() : 0;
			int pt = gv.getListPaddingTop();
			if (deltaY > 0 && Math.abs(t - pt) < 3) {
				if (gv.getFirstVisiblePosition() == 0) {
					slidOritation = 0;
					result = true;
				}
			}
		}else if (childView instanceof ListView) {
			// Caching the list here is also what makes onTouchEvent attach the footer afterwards.
			listView = (ListView) childView;
			int lastVisiblePosisiton = listView.getLastVisiblePosition();
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			int totalCount = listView.getCount();

			int t = 0;
			int pt = listView.getListPaddingTop();
			if (totalCount > 0) {
				t = listView.getChildAt(0).getTop();
			}
			if (deltaY > 0 && Math.abs(t - pt) < 3) {
				if (firstVisiblePosition == 0) {
					slidOritation = 0;
					result = true;
				}
			} else if (deltaY < 0 && totalCount > 0
					&& lastVisiblePosisiton >= totalCount - 1) {
				slidOritation = 1;
				result = true;
			}
		} else if (childView instanceof ScrollView) {
			if (deltaY > 0 && childView.getScrollY() == 0) {
				slidOritation = 0;
				result = true;
			}
		} else if (childView instanceof LinearLayout) {
			// A LinearLayout has no scroll position, so any downward move intercepts, and
			// slidOritation keeps its previous value.
			result = deltaY > 0;
		}else if (childView instanceof WebView) {
			WebView wb = (WebView) childView;
			// Runs a page script through loadUrl; the decision itself comes from the static
			// WebActivity.IS_TOP flag together with the WebView's own scroll position.
			wb.loadUrl("javascript:window.jshandler.isTop(ifScroll());");
			if (deltaY > 0 && wb.getScrollY() == 0) {
				result = WebActivity.IS_TOP;
			}
		}
		return result;
	}

	public OnStartTaskListener getOnStartTaskListener() {
		return onStartTaskListener;
	}

	public void setOnStartTaskListener(OnStartTaskListener onStartTaskListener) {
		this.onStartTaskListener = onStartTaskListener;
	}

	/**
	 * there is offset of child view. you should offset the below or upper view
	 * for the padding when the padding changes.
	 */
	public interface OnPaddingChange {
		void onPaddingChange(int dis);
	}

	public OnPaddingChange getOnPaddingChange() {
		return onPaddingChange;
	}

	/**
	 * there is offset of child view. you should offset the below or upper view
	 * for the padding when the padding changes.
	 */
	public void setOnPaddingChange(OnPaddingChange onPaddingChange) {
		this.onPaddingChange = onPaddingChange;
	}

}
