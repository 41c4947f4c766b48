/*
 * Adapter-backed horizontal list that places rows side by side and scrolls them through a single
 * offset, scrollX. A GestureDetector sees each touch after normal dispatch: drags add to scrollX,
 * flings start the Scroller, and taps map the touched child back to an adapter position. Each
 * change requests a layout. onLayout then clamps scrollX to 0..maxX, measures every row, attaches
 * the visible ones, recomputes maxX from the total width, and keeps posting layouts while a fling
 * runs.
 */
package com.wp.common.ui.views.horizontal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向滚动的列表：拖动、惯性滑动和单击条目（OnItemClickListener）。
 * Every layout pass asks the adapter for each row to know its width, reusing the views of the
 * last pass as convert views, and attaches only the rows that are on screen.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * Offset in pixels of the content; 0 shows the first row at the left padding.
	 */
	private int scrollX;
	/**
	 * Largest allowed scrollX, left unbounded until the first layout sums the row widths.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Adapter position of the first attached child, or -1 when none is visible, so child i is at
	 * position firstIndex + i.
	 */
	private int firstIndex;
	private final Scroller scroller;
	private final GestureDetector gesture;
	/**
	 * Views set aside during the last measure or layout, passed back to the adapter as convert
	 * views.
	 */
	private final LinkedList<View> recycled = new LinkedList<View>();

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Keeps the current scroll and rebuilds the rows from the changed data.
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Returns to the start and drops pooled views, because they may not fit the new data.
			scrollX = 0;
			recycled.clear();
			removeAllViewsInLayout();
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching the list stops a running fling.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// For a mostly horizontal drag, the parent is told not to intercept.
				if (Math.abs(dx) > Math.abs(dy)) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// dx is positive when the finger moves left, which raises scrollX and moves the
				// content left.
				scrollX += (int) dx;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Velocity is negated because a leftward fling has a negative vx but must raise
				// scrollX; the end point is bounded to 0..maxX.
				scroller.fling(scrollX, 0, (int) -vx, 0, 0, Math.max(0, maxX), 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Children are laid out left to right in position order, so the x range alone
					// identifies the row.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = firstIndex + i;
						performItemClick(child, position, adapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Resets the scroll and clears all views for the new adapter, including when it is null.
		observer.onInvalidated();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// When the height is not fixed, measures position 0 and uses its height plus padding; that
		// view then goes to the pool for the next getView.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			View first = obtain(0);
			int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			recycled.add(first);
			setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (adapter == null) {
			return;
		}
		// A running fling sets scrollX for this frame.
		if (scroller.computeScrollOffset()) {
			scrollX = scroller.getCurrX();
		}
		// Clamping also ends the fling, so it stops at either edge.
		if (scrollX < 0) {
			scrollX = 0;
			scroller.forceFinished(true);
		} else if (scrollX > maxX) {
			scrollX = maxX;
			scroller.forceFinished(true);
		}
		// All current children go to the pool before the rows are rebuilt.
		for (int i = 0; i < getChildCount(); i++) {
			recycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int width = right - left;
		int x = getPaddingLeft() - scrollX;
		firstIndex = -1;
		// Every row is fetched and measured on each pass, since widths are known only after
		// measuring; rows off screen go back to the pool.
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = obtain(i);
			int w = child.getMeasuredWidth();
			// A row is attached when any part of it overlaps 0..width: a row at x = -30 and 50
			// wide shows its right 20 px.
			if (x + w > 0 && x < width) {
				if (firstIndex < 0) {
					firstIndex = i;
				}
				addViewInLayout(child, -1, child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams(), true);
				child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
			} else {
				recycled.add(child);
			}
			x += w;
		}
		// x + scrollX is the left padding plus the total row width, so this is the scroll that
		// aligns the last row with the right padding: three 100 px rows, no padding and a 250 px
		// view give 50.
		maxX = Math.max(0, x + scrollX + getPaddingRight() - width);
		// Posting the request lets the next frame run the next step of the fling.
		if (!scroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	/** 取条目视图并按本控件的高度测量 */
	private View obtain(int position) {
		View child = adapter.getView(position, recycled.poll(), this);
		LayoutParams params = child.getLayoutParams();
		// Before the view has a height, rows pick their own height; after that they fill the
		// height minus the vertical padding.
		int heightSpec = getHeight() > 0
				? MeasureSpec.makeMeasureSpec(getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Only a positive layout width is forced; match_parent and wrap_content rows measure their
		// own width.
		int widthSpec = params != null && params.width > 0
				? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
		return child;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event even when a child handled it, so a drag that starts on a
		// clickable row still scrolls the list.
		return gesture.onTouchEvent(ev) || handled;
	}
}
