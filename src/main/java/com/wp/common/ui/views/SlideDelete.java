/*
 * Row container that slides sideways to reveal a second child placed just past the right edge of
 * the first. The first child is measured to fill the row and the second is laid out off screen to
 * its right, so opening means scrolling the container by the second child's measured width. Once a
 * move passes the touch slop and is more horizontal than vertical, the gesture is taken, the row
 * follows the finger, and on release it snaps open or shut. The snap runs through the Scroller,
 * which computeScroll advances frame by frame.
 */
package com.wp.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑删除：第一个子控件为内容（占满宽度），第二个为删除按钮，左滑露出删除按钮。
 * Only a finger drag tells the listener; isShowDelete moves the row without calling it.
 */
public class SlideDelete extends ViewGroup {
    private View mContent;
    private View mDelete;
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Start point of the gesture, plus the x of the last handled move, which turns each move into
     * a scroll delta.
     */
    private float downX, downY, lastX;
    private boolean dragging;
    /**
     * Target state; onLayout restores the scroll from it, so a relayout keeps an open row open.
     */
    private boolean isOpen;
    private OnSlideDeleteListener onSlideDeleteListener;

    public SlideDelete(Context context) {
        this(context, null);
    }

    public SlideDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // Minimum movement, in pixels for this device, before a move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnSlideDeleteListener {
        void onOpen(SlideDelete slideDelete);

        void onClose(SlideDelete slideDelete);
    }

    public void setOnSlideDeleteListener(OnSlideDeleteListener onSlideDeleteListener) {
        this.onSlideDeleteListener = onSlideDeleteListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        mDelete = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are normally picked up in onFinishInflate; a row built in code without
        // inflation picks them up on its first measure.
        if (mContent == null) {
            onFinishInflate();
        }
        measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
        // The row's size follows the content within the parent's spec, then the content is
        // measured again to exactly that size so it fills the row.
        int width = resolveSize(mContent.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(mContent.getMeasuredHeight(), heightMeasureSpec);
        mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (mDelete != null) {
            LayoutParams lp = mDelete.getLayoutParams();
            // A fixed layout width on the delete child is used as given; any other value lets it
            // take up to the row width.
            int deleteWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            mDelete.measure(deleteWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        mContent.layout(0, 0, width, b - t);
        if (mDelete != null) {
            // The delete child starts at x = width, just off the visible area, and spans its own
            // measured width.
            mDelete.layout(width, 0, width + mDelete.getMeasuredWidth(), b - t);
        }
        // Jumps to the stored state without animation, because a layout can reset the position.
        scrollTo(isOpen ? deleteWidth() : 0, 0);
    }

    private int deleteWidth() {
        return mDelete == null ? 0 : mDelete.getMeasuredWidth();
    }

    /** 打开或关闭删除按钮 */
    public void isShowDelete(boolean isShowDelete) {
        isOpen = isShowDelete;
        // Animates over 200 ms from the current scroll to the target: with a 120 px delete child
        // and the row at scroll 40, opening scrolls by 80 and closing by -40.
        scroller.startScroll(getScrollX(), 0, (isShowDelete ? deleteWidth() : 0) - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current x and invalidates again until the animation
        // ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = ev.getX();
            downY = ev.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(ev.getX() - downX);
            // Claims the gesture only for a horizontal move past the slop, so vertical moves stay
            // with the parent, such as a scrolling list.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                dragging = true;
                lastX = ev.getX();
                // Stops the parent from taking back the gesture once the row is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = ev.getX();
            downY = ev.getY();
            // Returning true on down keeps this view receiving the gesture when no child consumed
            // it.
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (dragging) {
                // Moving the finger left raises the scroll by the same amount; clamping to
                // 0..delete width keeps the row from sliding past either end.
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(deleteWidth(), x)), 0);
            }
            lastX = ev.getX();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                // Snaps open when more than half of the delete child shows: with a 120 px child, a
                // scroll of 61 opens and 60 closes.
                boolean open = getScrollX() > deleteWidth() / 2;
                isShowDelete(open);
                if (onSlideDeleteListener != null) {
                    if (open) {
                        onSlideDeleteListener.onOpen(this);
                    } else {
                        onSlideDeleteListener.onClose(this);
                    }
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
