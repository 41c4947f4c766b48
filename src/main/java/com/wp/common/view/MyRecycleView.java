/*
 * Lets a horizontal RecyclerView sit inside a vertically scrolling parent. A touch starts with the
 * parent blocked from intercepting, and the gesture goes back to the parent once it moves more
 * vertically than horizontally.
 */
package com.wp.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在纵向列表里的横向RecyclerView：横向拖动时不让父列表拦截，纵向拖动时交还给父列表。
 */
public class MyRecycleView extends RecyclerView {
    private float downX, downY;

    public MyRecycleView(Context context) {
        super(context);
    }

    public MyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Blocks the parent from the first touch onward, so a horizontal drag is never
                // taken over by the parent.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares the total movement since the touch began. For example, dx 5 and dy 20
                // gives 20 > 5, so the parent may scroll. Equal movement keeps the gesture here.
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
