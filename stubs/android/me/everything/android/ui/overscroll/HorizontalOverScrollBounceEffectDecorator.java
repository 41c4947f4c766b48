// Replacement for the overscroll-decor library's HorizontalOverScrollBounceEffectDecorator, written for this app: the bounce on the horizontal axis.
package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class HorizontalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecoratorBase {
    public HorizontalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter viewAdapter) {
        super(viewAdapter, 2f, 3f, 1f);
    }

    @Override
    protected float axisOf(MotionEvent event) {
        return event.getRawX();
    }

    @Override
    protected void translateView(View view, float offset) {
        view.setTranslationX(offset);
    }
}
