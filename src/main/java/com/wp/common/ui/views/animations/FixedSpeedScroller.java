/*
 * Scroller that ignores the duration callers pass and always uses its own, so every scroll started
 * through it takes the same time.
 */
package com.wp.common.ui.views.animations;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的Scroller，替换ViewPager的mScroller以控制翻页速度
 */
public class FixedSpeedScroller extends Scroller {
    /**
     * Duration in milliseconds; a value set by setmDuration applies to scrolls started after the
     * call.
     */
    private int mDuration = 1500;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is replaced with mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void setmDuration(int time) {
        mDuration = time;
    }
}
