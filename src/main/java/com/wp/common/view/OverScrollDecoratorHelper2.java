/*
 * Builds an over-scroll bounce decorator for a given scrolling widget by pairing it with the
 * matching library adapter. The adapter reports whether the widget sits at either end of its
 * content, and the decorator turns that into the bounce. Vertical cases use
 * VerticalOverScrollBounceEffectDecorator2 from this package, and horizontal cases use the
 * library's horizontal decorator. Every method is static and returns the decorator as
 * IOverScrollDecor.
 */
package com.wp.common.view;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.OverScrollBounceEffectDecoratorBase;
import me.everything.android.ui.overscroll.adapters.AbsListViewOverScrollDecorAdapter;
import me.everything.android.ui.overscroll.adapters.HorizontalScrollViewOverScrollDecorAdapter;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;
import me.everything.android.ui.overscroll.adapters.StaticOverScrollDecorAdapter;
import me.everything.android.ui.overscroll.adapters.ViewPagerOverScrollDecorAdapter;

public class OverScrollDecoratorHelper2 {

    /**
     * Only these two values are accepted by the methods that take an orientation; any other value
     * throws.
     */
    public static final int ORIENTATION_VERTICAL   = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public OverScrollDecoratorHelper2() {}

    /**
     * A RecyclerView can scroll either way, so the caller must say which axis gets the bounce, and
     * the same RecyclerView adapter serves both.
     */
    public static IOverScrollDecor setUpOverScroll(final RecyclerView view, final int orientation) {
        OverScrollBounceEffectDecoratorBase decor;

        switch (orientation) {
            case ORIENTATION_VERTICAL:
                // Vertical bounces use this package's own decorator variant, not the library's
                // vertical one.
                decor = new VerticalOverScrollBounceEffectDecorator2(new RecyclerViewOverScrollDecorAdapter(view));
                break;

            case ORIENTATION_HORIZONTAL:
                decor = new HorizontalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(view));
                break;

            default:
                // An unknown orientation fails at once and builds no decorator, so a bad constant
                // shows up on the first call.
                throw new IllegalArgumentException("orientation");
        }

        return decor;
    }

    /**
     * ListView and GridView both extend AbsListView, so they share one adapter and are always
     * vertical.
     */
    public static IOverScrollDecor setUpOverScroll(final ListView view) {
        return new VerticalOverScrollBounceEffectDecorator2(new AbsListViewOverScrollDecorAdapter(view));
    }

    public static IOverScrollDecor setUpOverScroll(final GridView view) {
        return new VerticalOverScrollBounceEffectDecorator2(new AbsListViewOverScrollDecorAdapter(view));
    }

    public static IOverScrollDecor setUpOverScroll(final ScrollView view) {
        return new VerticalOverScrollBounceEffectDecorator2(new ScrollViewOverScrollDecorAdapter(view));
    }

    /**
     * A HorizontalScrollView only scrolls sideways, so it gets the horizontal decorator with no
     * orientation argument.
     */
    public static IOverScrollDecor setUpOverScroll(final HorizontalScrollView view) {
        return new HorizontalOverScrollBounceEffectDecorator(new HorizontalScrollViewOverScrollDecorAdapter(view));
    }

    /**
     * For a view that does not scroll, the static adapter lets it bounce along the chosen axis;
     * orientation follows the same rules as the RecyclerView overload.
     */
    public static IOverScrollDecor setUpStaticOverScroll(final View view, final int orientation) {
        OverScrollBounceEffectDecoratorBase decor;

        switch (orientation) {
            case ORIENTATION_VERTICAL:
                decor = new VerticalOverScrollBounceEffectDecorator2(new StaticOverScrollDecorAdapter(view));
                break;

            case ORIENTATION_HORIZONTAL:
                decor = new HorizontalOverScrollBounceEffectDecorator(new StaticOverScrollDecorAdapter(view));
                break;

            default:
                throw new IllegalArgumentException("orientation");
        }

        return decor;
    }

    /**
     * A ViewPager pages sideways, so it is always decorated horizontally.
     */
    public static IOverScrollDecor setUpOverScroll(final ViewPager viewPager) {
        return new HorizontalOverScrollBounceEffectDecorator(new ViewPagerOverScrollDecorAdapter(viewPager));
    }
}
