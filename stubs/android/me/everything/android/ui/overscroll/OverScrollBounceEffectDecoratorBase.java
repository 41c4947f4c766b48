// Replacement for the overscroll-decor library's OverScrollBounceEffectDecoratorBase, written for this app: when the
// view is dragged on past its start or end, it follows the finger with resistance and springs back on release.
package me.everything.android.ui.overscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public abstract class OverScrollBounceEffectDecoratorBase implements IOverScrollDecor, View.OnTouchListener {
    protected final IOverScrollDecoratorAdapter mViewAdapter;
    private final float decelerateFactor, dragRatioFwd, dragRatioBck;
    private IOverScrollStateListener stateListener;
    private int state = IOverScrollState.STATE_IDLE;
    private final int touchSlop;
    private float down, last = Float.NaN, offset;
    private ValueAnimator bounce;

    /** dragRatioFwd / dragRatioBck: finger distance per pixel of view offset, moving away from / back to rest. */
    protected OverScrollBounceEffectDecoratorBase(IOverScrollDecoratorAdapter viewAdapter, float decelerateFactor, float dragRatioFwd, float dragRatioBck) {
        mViewAdapter = viewAdapter;
        this.decelerateFactor = decelerateFactor;
        this.dragRatioFwd = dragRatioFwd;
        this.dragRatioBck = dragRatioBck;
        View v = viewAdapter.getView();
        touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        v.setOverScrollMode(View.OVER_SCROLL_NEVER);
        v.setOnTouchListener(this);
    }

    /** The touch coordinate along the decorated axis. */
    protected abstract float axisOf(MotionEvent event);

    protected abstract void translateView(View view, float offset);

    @Override
    public void setOverScrollStateListener(IOverScrollStateListener listener) {
        stateListener = listener;
    }

    private void setState(int newState) {
        int old = state;
        state = newState;
        if (stateListener != null && old != newState) stateListener.onOverScrollStateChange(this, old, newState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float pos = axisOf(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down = last = pos;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Float.isNaN(last)) {
                    down = last = pos;
                    return false;
                }
                float d = pos - last;
                last = pos;
                if (state != IOverScrollState.STATE_DRAG_START_SIDE && state != IOverScrollState.STATE_DRAG_END_SIDE) {
                    if (bounce != null && bounce.isRunning()) {
                        bounce.cancel(); // caught mid-bounce: drag on from where the view is
                        setState(offset > 0 ? IOverScrollState.STATE_DRAG_START_SIDE : IOverScrollState.STATE_DRAG_END_SIDE);
                    } else if (Math.abs(pos - down) <= touchSlop) return false; // still a tap
                    else if (d > 0 && mViewAdapter.isInAbsoluteStart()) setState(IOverScrollState.STATE_DRAG_START_SIDE);
                    else if (d < 0 && mViewAdapter.isInAbsoluteEnd()) setState(IOverScrollState.STATE_DRAG_END_SIDE);
                    else return false;
                }
                boolean away = state == IOverScrollState.STATE_DRAG_START_SIDE ? d > 0 : d < 0;
                offset += d / (away ? dragRatioFwd : dragRatioBck);
                if (state == IOverScrollState.STATE_DRAG_START_SIDE ? offset <= 0 : offset >= 0) {
                    offset = 0;
                    translateView(v, 0);
                    setState(IOverScrollState.STATE_IDLE);
                    return false;
                }
                translateView(v, offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                last = Float.NaN;
                if (state != IOverScrollState.STATE_DRAG_START_SIDE && state != IOverScrollState.STATE_DRAG_END_SIDE) return false;
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                v.onTouchEvent(cancel);
                cancel.recycle();
                bounceBack(v);
                return true;
        }
        return false;
    }

    private void bounceBack(final View v) {
        setState(IOverScrollState.STATE_BOUNCE_BACK);
        bounce = ValueAnimator.ofFloat(offset, 0);
        // Unlike the library, which first animates a slow-down from the release velocity using
        // decelerateFactor and then springs back, this stub only springs back. The spring-back
        // length comes from the offset alone: 200 ms plus 1 ms per pixel, capped at 800 ms, so a
        // 150 px offset takes 350 ms. decelerateFactor only shapes the DecelerateInterpolator.
        bounce.setDuration((long) Math.min(800, 200 + Math.abs(offset)));
        bounce.setInterpolator(new DecelerateInterpolator(decelerateFactor));
        bounce.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                translateView(v, offset);
            }
        });
        bounce.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) setState(IOverScrollState.STATE_IDLE);
            }
        });
        bounce.start();
    }
}
