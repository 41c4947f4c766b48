// Replacement for the overscroll-decor library's VerticalOverScrollBounceEffectDecorator, written for this app: the bounce on the vertical axis.
package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class VerticalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecoratorBase {
    public VerticalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter viewAdapter) {
        // The library's default factor is -2, a deceleration for its release slow-down; here 2
        // feeds the spring-back's DecelerateInterpolator instead.
        this(viewAdapter, 2f, 3f, 1f);
    }

    public VerticalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter viewAdapter, float decelerateFactor, float dragRatioFwd, float dragRatioBck) {
        super(viewAdapter, decelerateFactor, dragRatioFwd, dragRatioBck);
    }

    @Override
    protected float axisOf(MotionEvent event) {
        return event.getRawY();
    }

    @Override
    protected void translateView(View view, float offset) {
        view.setTranslationY(offset);
    }
}
