// Replacement for the overscroll-decor library's RecyclerViewOverScrollDecorAdapter, written for this app: a RecyclerView, at the start or end along its layout manager's axis.
package me.everything.android.ui.overscroll.adapters;

import android.view.View;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {
    protected final RecyclerView mView;

    public RecyclerViewOverScrollDecorAdapter(RecyclerView view) {
        mView = view;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public boolean isInAbsoluteStart() {
        return !(horizontal() ? mView.canScrollHorizontally(-1) : mView.canScrollVertically(-1));
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return !(horizontal() ? mView.canScrollHorizontally(1) : mView.canScrollVertically(1));
    }

    private boolean horizontal() {
        return mView.getLayoutManager() != null && mView.getLayoutManager().canScrollHorizontally();
    }
}
