/*
 * Adds pull-to-refresh to a vertical layout. A header view is inserted above the content, and a
 * footer view is attached later to a ListView once one is found among the children.
 * onInterceptTouchEvent watches each drag, and canScroll uses the child's scroll position to
 * decide whether to take over the gesture, recording in slidOritation whether it is a pull down or
 * a pull up. onTouchEvent then routes the claimed events to headOntouch or footOntouch. These
 * resize the header or footer through negative padding and, on release, either start a task and
 * notify the OnStartTaskListener or collapse again. Callers end a task with clearHeader or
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.wp.common.ui.activitys.WebActivity;
import com.norneto.sandeyiliao.R;

public class SlidLinearLayout extends LinearLayout implements ISlideView {

	private LayoutInflater inflater;
	private Resources resources;

	/* HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD */
	private View viewFoot;
	private View headerView;
	private int headerHeight;
	/**
	 * Pull distance, twice the header height, that a release must reach to start the head task;
	 * drags are also clamped to it.
	 */
	private int headerHeightLimit;
	/**
	 * Current pull-down distance in pixels, turned into header padding by setHeaderPadding; it
	 * equals headerHeight while a task runs.
	 */
	private int headDistance;
	private ViewHolder headHolder;
	private boolean headInTask = false;
	private boolean headSwitch = true;
	/**
	 * Raw screen Y that the drag is measured from; -1 makes headOntouch ignore MOVE events.
	 * onInterceptTouchEvent also overwrites it on every DOWN and MOVE it sees.
	 */
	private int headStartY;
	String headInfo;

	/* FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT */
	private int footStartY = -1;
	private View footerView;
	/**
	 * Set by canScroll and read by onTouchEvent; it keeps its last value until canScroll picks
	 * again.
	 */
	private int slidOritation = 0; // 滑动方向，0-向下。1-向上。
	private int footerHeight;
	private int footerHeightLimit;
	private int footDistance = 0;
	private ViewHolder footHolder;
	private boolean footInTask = false;
	/**
	 * Off by default, so pulling up does nothing until setFootSwitch(true) is called.
	 */
	private boolean footSwitch = false;
	/**
	 * Set by canScroll the first time a ListView child is checked; from then on
	 * onInterceptTouchEvent tests only this view, and onTouchEvent hangs the footer on it.
	 */
	private ListView listView;
	String footInfo;

	/* APIL--APIL--APIL--APIL--APIL--APIL--APIL--APIL--APIL--APIL--APIL--APIL */
	// 开始任务接口
	private OnStartTaskListener onStartTaskListener;

	/**
	 * @param headInfo
	 * @param footInfo
	 */
	public void setLoadInfo(String headInfo, String footInfo) {
		this.headInfo = headInfo;
		this.footInfo = footInfo;
		// Either holder can be null: both are in edit mode, and the head holder also is when the
		// header layout lacks imagHead.
		if (headHolder != null) {
			headHolder.setHeadInfo(headInfo);
		}
		if (footHolder != null) {
			footHolder.setFootInfo(footInfo);
		}
	}

	public SlidLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlidLinearLayout(Context context) {
		super(context);
		init(context);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void init(Context context) {
		setOrientation(VERTICAL);
		
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
		// Skipped in the layout editor, so the preview shows only the declared children and the
		// header, footer and holders stay null.
		if (!isInEditMode()) {
			// HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD
			headerHeight = (int) resources.getDimension(R.dimen.list_loading);
			headerHeightLimit = headerHeight * 2;
			headerView = inflater.inflate(R.layout.xb_slidlist_header, null);
			if (headerView != null) {
				View viewHead = headerView.findViewById(R.id.loadingHead);
				View view = headerView.findViewById(R.id.imagHead);
				TextView textView = (TextView) headerView.findViewById(R.id.textInfoHead);
				if (view != null) {
					headHolder = new ViewHolder();
					headHolder.setImageView(view);
					headHolder.setTextView(textView);
				}
				if (viewHead != null) {
					// Fixes the loading area to headerHeight so the padding arithmetic in
					// setHeaderPadding matches its height.
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
					viewHead.setLayoutParams(params);
				}
				// Index 0 puts the header above every declared child, which is why the child scan
				// in onInterceptTouchEvent starts at index 1.
				addView(headerView, 0);
				setHeaderPadding();
			}
			// FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT
			footerHeight = headerHeight;
			footerHeightLimit = footerHeight * 2;
			// The footer is never added to this layout; onTouchEvent adds it to the ListView
			// instead.
			footerView = inflater.inflate(R.layout.xb_slidlist_footer, null);
			if (footerView != null) {
				viewFoot = footerView.findViewById(R.id.loadingFT);
				footHolder = new ViewHolder();
				ImageView imageView = (ImageView) footerView.findViewById(R.id.imagFoot);
				TextView textView = (TextView) footerView.findViewById(R.id.textInfoFoot);
				footHolder.setImageView(imageView);
				footHolder.setTextView(textView);
				if (viewFoot != null) {
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
							footerHeight);
					viewFoot.setLayoutParams(params);
				}
				setFooterPadding();
			}
			// APIL--APIL--APIL--APIL--APIL--APIL--APIL--APIL--APIL--APIL
			setLoadInfo(headInfo, footInfo);
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		if (listView != null) {
			// Adds the footer only while the list has no footer at all, as a non-selectable row,
			// so repeated touches add it once.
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

	/* FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT--FOOT */
	public boolean isFootSwitch() {
		return footSwitch;
	}

	public void setFootSwitch(boolean footSwitch) {
		this.footSwitch = footSwitch;
	}

	@Override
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

	@Override
	public boolean isFootInTask() {
		return footInTask;
	}

	private void setFooterPadding() {
		int collapseExtra = 0;
		if (footDistance == 0) {
			collapseExtra = 5;
		}
		// Negative padding hides part of the footer, leaving about footDistance pixels visible.
		// With footerHeight 40: distance 0 gives 25, so -25 at top and bottom; distance 40 gives
		// 0; distance 80 gives -20, adding 20 on each side.
		int padding = (footerHeight - footDistance) / 2 + collapseExtra;
		footerView.setPadding(0, -padding, 0, -padding);
	}

	private void clearFooterFlags() {
		footDistance = 0;
		// -1 makes the next MOVE in footOntouch take a fresh start point.
		footStartY = -1;
		footInTask = false;
	}

	@Override
	public void clearFooter() {
		clearFooterFlags();
		if (footHolder != null) {
			footHolder.stopFootFresh();
		}
		setFooterPadding();
	}

	/**
	 * Always returns false, so onTouchEvent never reports a pull-up as consumed.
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
				if (listView != null) {
					// Keeps the last row, the attached footer, scrolled into view.
					listView.setSelection(listView.getCount() - 1);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A start of zero or less, such as the -1 left by clearFooterFlags, is taken from
				// the current event.
				if (footStartY <= 0) {
					footStartY = (int) event.getRawY();
				}
				// Positive when the finger has moved up from the start point.
				footDistance = footStartY - nowY;
				if (footDistance >= footerHeightLimit) {
					footDistance = footerHeightLimit;
					// Moving the start point keeps the distance at the limit, so dragging further
					// adds nothing and moving back shrinks it at once. With limit 80 and finger at
					// 300, the start becomes 380.
					footStartY = footDistance + nowY;
				}
				setFooterPadding();
				if (listView != null) {
					listView.setSelection(listView.getCount() - 1);
				}
				break;
			}
		}
		return false;
	}

	/* HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD--HEAD */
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

	@Override
	public boolean isHeadInTask() {
		return headInTask;
	}

	private void setHeaderPadding() {
		int padding = 0;
		int collapseExtra = 0;
		if (headDistance == 0) {
			collapseExtra = 5;
		}
		// Same formula as the footer: the visible header is about headDistance tall, and at rest
		// the extra 5 hides a further 10 px.
		padding = (headerHeight - headDistance) / 2 + collapseExtra;
		if (headerView != null) {
			headerView.setPadding(0, -padding, 0, -padding);
		}

	}

	/*
	 * 功能：头部事件处理，按下时总是消费事件
	 * 
	 * @param event
	 * 
	 * @return 是否消费事件
	 */
	private boolean headOntouch(MotionEvent event) {
		// Defaults to consumed; it is cleared below once the header has no positive pull, or when
		// the head is busy or switched off.
		boolean result = true;
		if (!headInTask && isHeadSwitch()) {
			int nowY = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				headStartY = nowY;
				return result;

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
				// Set to -1 by clearHeaderFlags; MOVE events are then ignored until a DOWN or
				// onInterceptTouchEvent sets a start.
				if (headStartY != -1) {
					headDistance = nowY - headStartY;
					if (headDistance >= headerHeightLimit) {
						headDistance = headerHeightLimit;
						// Clamp by moving the start point. With limit 80 and finger at 500, the
						// start becomes 420, so dragging back shrinks the header at once.
						headStartY = nowY - headDistance;
					}
					setHeaderPadding();
				}
				break;
			}
			// Once the header is collapsed or pushed back up, the event is reported as not
			// consumed.
			if (headDistance <= 0) {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	@Override
	public void startHeadTask(Object... objects) {
		if (headHolder != null) {
			headHolder.startHeadFresh();
		}
		// headDistance = headerHeight gives zero padding, so the header shows exactly its loading
		// area while the task runs.
		headDistance = headerHeight;
		setHeaderPadding();
		headInTask = true;
		if (onStartTaskListener != null) {
			onStartTaskListener.onStartHeadTask(objects);
		}
	}

	@Override
	public void clearHeader() {
		clearHeaderFlags();
		if (headHolder != null) {
			headHolder.stopHeadFresh();
		}
		setHeaderPadding();
	}

	/*
	 * 清除头部标志
	 */
	private void clearHeaderFlags() {
		headDistance = 0;
		headStartY = -1;
		headInTask = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only the MOVE path below can leave this true, which takes the gesture away from the
		// child.
		boolean result = true;
		boolean can = true;

		// With both pulls disabled, the layout behaves like a plain LinearLayout.
		if (!headSwitch && !footSwitch) {
			result = super.onInterceptTouchEvent(ev);
		} else {
			View childView = null;
			if (listView != null) {
				childView = listView;
			} else {
				int childCount = getChildCount();
				if (childCount > 1) {
					// Looks for the first visible WebView, ScrollView, ListView or GridView after
					// the header. If none matches, childView is left at the last child examined,
					// whatever its type or visibility.
					for (int i = 1; i < childCount; i++) {
						childView = getChildAt(i);
						if (childView.getVisibility() == View.VISIBLE) {
							if (childView instanceof WebView) {
								WebView webView = (WebView) childView;
								webView.loadUrl("javascript:window.bridge.isTop(ifScroll());");
								break;
							} else if (childView instanceof ScrollView
									|| childView instanceof ListView || childView instanceof GridView) {
								break;
							}
						}
					}
				}
			}

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Writes the same field headOntouch measures from.
				headStartY = (int) ev.getRawY();
				result = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int nowY = (int) ev.getRawY();
				int deltaY = nowY - headStartY;
				// The delta is measured from the previous MOVE, not from DOWN, so a drag is tested
				// only when one step exceeds 10 px. For example, 400 then 415 gives 15 and is
				// tested, while 400, 406, 412 never is.
				headStartY = nowY;
				if (Math.abs(deltaY) > 10) {
					can = canScroll(ev, childView, deltaY);
					// Returning true takes the gesture: the child receives ACTION_CANCEL and later
					// events go to onTouchEvent.
					if (can) {
						break;
					} else {
						result = false;
					}
				} else {
					result = false;
				}
				break;
			default:
				result = false;
			}
		}
		return result;
	}

	/**
	 * 功能：判断是否允许上下拉刷新
	 * 
	 * @param ev
	 * @param deltaY
	 * @return
	 */
	@SuppressLint("NewApi")
	private boolean canScroll(MotionEvent ev, View childView, int deltaY) {
		// Returns true only when the child sits at the edge the drag pulls away from, and sets
		// slidOritation to match.
		boolean result = false;
		// Refuses a pull down while the head is busy or disabled, and a pull up while the foot is
		// busy or disabled.
		if ((deltaY > 0 && (headInTask || !isHeadSwitch()))
				|| (deltaY < 0 && (footInTask || !isFootSwitch()))) {
			return result;
		}
		if (childView != null) {
			if (childView instanceof GridView) {
				GridView gView = (GridView) childView;
				View firstChild = gView.getChildAt(0);
				// An empty grid counts as top 0.
				int top = firstChild != null ? firstChild.getTop() : 0;
				int gridTop = gView.getListPaddingTop();
				// A 3 px tolerance against the list padding counts as touching the top.
				if (deltaY > 0 && Math.abs(top - gridTop) < 3
						&& gView.getFirstVisiblePosition() == 0) {
					// 首个元素贴顶时才允许下拉
					result = true;
					slidOritation = 0;
				}
			} else if (childView instanceof ListView) {
				// Stores the list, so from now on it is the only child tested and the footer is
				// attached to it.
				listView = (ListView) childView;
				int lastVisiblePosisiton = listView.getLastVisiblePosition();
				int firstVisiblePosition = listView.getFirstVisiblePosition();
				int totalCount = listView.getCount();
				int top = 0;
				int listTop = listView.getListPaddingTop();
				if (totalCount > 0 && listView.getChildCount() > 0) {
					View view = listView.getChildAt(0);
					if (view != null) {
						top = view.getTop();
					}
				}
				if (deltaY > 0 && Math.abs(top - listTop) < 3 && firstVisiblePosition == 0) {
					// 首个元素贴顶时才允许下拉
					result = true;
					slidOritation = 0;
				} else if (deltaY < 0 && totalCount > 0 && lastVisiblePosisiton >= totalCount - 1) {
					// 最后一个元素已显示出来
					result = true;
					// Only a ListView child can set slidOritation to 1; for every other type
					// pulling up is never recognised.
					slidOritation = 1;
				}
			} else if (childView instanceof ScrollView) {
				if (deltaY > 0 && childView.getScrollY() == 0) {
					result = true;
					slidOritation = 0;
				}

			} else if (childView instanceof LinearLayout) {
				// Any downward drag on a plain LinearLayout is accepted, and slidOritation keeps
				// its earlier value.
				result = deltaY > 0 ? true : result;
			} else if (childView instanceof WebView) {
				WebView webView = (WebView) childView;
				webView.loadUrl("javascript:window.bridge.isTop(ifScroll());");
				if (deltaY > 0 && webView.getScrollY() == 0) {
					// Uses the static WebActivity.IS_TOP as it stands now; loadUrl runs the script
					// above asynchronously.
					result = WebActivity.IS_TOP;
				}
			}

		}

		return result;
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
		// This one listener gets both the head and the foot start calls.
		this.onStartTaskListener = onStartTaskListener;
	}
}
