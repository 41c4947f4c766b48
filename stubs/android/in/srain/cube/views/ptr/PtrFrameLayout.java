// Replacement for ultra-ptr's PtrFrameLayout, written for this app, with load-more: pulling its content down past the
// header's height calls the handler's onRefreshBegin; pulling it up at the end past the footer's height calls a
// PtrHandler2's onLoadMoreBegin. Each pull starts only if the handler's checkCanDoRefresh / checkCanDoLoadMore allows
// it and the mode (setMode) enables it; refreshComplete() ends either and slides the content back.
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {
    /** Indicator states passed to onIndicatorState. */
    protected static final int PULL = 0, RELEASE_TO_START = 1, LOADING = 2, COMPLETE = 3;
    /**
     * Fixed, with no setter, unlike the library's setResistance (whose default is also 1.7).
     */
    private static final float RESISTANCE = 1.7f;

    /** Which pulls are on: REFRESH (the default) is pull-down only. */
    public enum Mode { NONE, REFRESH, LOAD_MORE, BOTH }

    private Mode mMode = Mode.REFRESH;
    private PtrHandler mHandler;
    private View mHeader, mFooter;
    private final int mTouchSlop;
    private float mDownY, mLastY, mOffset;
    private int mDrag; // 0 none, 1 pulling down, -1 pulling up
    private int mBusy; // 0 idle, 1 refreshing, -1 loading more
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * There is no autoRefresh or addPtrUIHandler here, so state changes reach only
     * onIndicatorState.
     */
    public void setPtrHandler(PtrHandler handler) {
        mHandler = handler;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setHeaderView(View header) {
        if (mHeader != null) removeView(mHeader);
        mHeader = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View footer) {
        if (mFooter != null) removeView(mFooter);
        mFooter = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows a state on the header (footer false) or the footer (true); the classic layout writes it as text. */
    protected void onIndicatorState(View indicator, boolean footer, int state) {
    }

    /**
     * Content is the first child that is neither header nor footer. The library's ptr_header and
     * ptr_content attributes are not read.
     */
    public View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) return child;
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int h = bottom - top;
        if (mHeader != null) mHeader.layout(0, -mHeader.getMeasuredHeight(), right - left, 0);
        if (mFooter != null) mFooter.layout(0, h, right - left, h + mFooter.getMeasuredHeight());
    }

    private void moveTo(float offset) {
        mOffset = offset;
        for (View v : new View[]{mHeader, getContentView(), mFooter}) {
            if (v != null) v.setTranslationY(offset);
        }
    }

    private int height(View v) {
        return v == null ? 0 : v.getHeight();
    }

    private void animateTo(float target) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        // One fixed duration with no setter, unlike the library's setDurationToClose and
        // setDurationToCloseHeader.
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (!isEnabled() || mHandler == null || content == null || mBusy != 0) return super.dispatchTouchEvent(ev);
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = y;
                mDrag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                mLastY = y;
                if (mDrag == 0 && Math.abs(y - mDownY) > mTouchSlop) {
                    if (y > mDownY && mHeader != null && (mMode == Mode.REFRESH || mMode == Mode.BOTH) && mHandler.checkCanDoRefresh(this, content, mHeader)) mDrag = 1;
                    else if (y < mDownY && mFooter != null && (mMode == Mode.LOAD_MORE || mMode == Mode.BOTH) && mHandler instanceof PtrHandler2
                            && ((PtrHandler2) mHandler).checkCanDoLoadMore(this, content, mFooter)) mDrag = -1;
                    if (mDrag != 0) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        dy = (y - mDownY) - Math.signum(y - mDownY) * mTouchSlop;
                    }
                }
                if (mDrag != 0) {
                    float offset = mOffset + dy / RESISTANCE;
                    if (offset * mDrag <= 0) { // pushed back to rest: hand the gesture back to the content
                        moveTo(0);
                        mDrag = 0;
                        mDownY = y;
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                        return true;
                    }
                    moveTo(offset);
                    View indicator = mDrag > 0 ? mHeader : mFooter;
                    onIndicatorState(indicator, mDrag < 0, Math.abs(offset) >= height(indicator) ? RELEASE_TO_START : PULL);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDrag != 0) {
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        int drag = mDrag;
        mDrag = 0;
        View indicator = drag > 0 ? mHeader : mFooter;
        int h = height(indicator);
        // A refresh starts once the pull reaches the indicator's full height. The library's
        // setRatioOfHeaderHeightToRefresh, whose default is 1.2, has no counterpart here.
        if (Math.abs(mOffset) < h || h == 0) {
            animateTo(0);
            return;
        }
        mBusy = drag;
        animateTo(drag * h);
        onIndicatorState(indicator, drag < 0, LOADING);
        if (drag > 0) mHandler.onRefreshBegin(this);
        else ((PtrHandler2) mHandler).onLoadMoreBegin(this);
    }

    /** Ends a refresh or a load-more and slides the content back into place. */
    public void refreshComplete() {
        if (mBusy != 0) onIndicatorState(mBusy > 0 ? mHeader : mFooter, mBusy < 0, COMPLETE);
        mBusy = 0;
        if (mOffset != 0 && mDrag == 0) animateTo(0);
    }
}
