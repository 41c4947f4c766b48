// Replacement for the overscroll-decor library's AbsListViewOverScrollDecorAdapter, written for this app: a ListView or GridView, at its top or bottom.
package me.everything.android.ui.overscroll.adapters;

import android.view.View;
import android.widget.AbsListView;

public class AbsListViewOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {
    protected final AbsListView mView;

    public AbsListViewOverScrollDecorAdapter(AbsListView view) {
        mView = view;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public boolean isInAbsoluteStart() {
        return !mView.canScrollVertically(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return !mView.canScrollVertically(1);
    }
}
