package com.wp.common.view;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

/**
 * Vertical bounce for the home lists: a heavier pull (drag ratio 4) and a slower spring back
 * (decelerate factor 3) than the library default, the "water-drop" feel.
 */
public class VerticalOverScrollBounceEffectDecorator2 extends VerticalOverScrollBounceEffectDecorator {

    public VerticalOverScrollBounceEffectDecorator2(IOverScrollDecoratorAdapter viewAdapter) {
        super(viewAdapter, 3f, 4f, 1f);
    }
}
