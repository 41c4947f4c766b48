// Replacement for the overscroll-decor library's ViewPagerOverScrollDecorAdapter, written for this app: a ViewPager, on its first or last page.
package me.everything.android.ui.overscroll.adapters;

import android.view.View;
import android.support.v4.view.ViewPager;

public class ViewPagerOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {
    protected final ViewPager mView;

    public ViewPagerOverScrollDecorAdapter(ViewPager view) {
        mView = view;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public boolean isInAbsoluteStart() {
        return !mView.canScrollHorizontally(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return !mView.canScrollHorizontally(1);
    }
}
