/*
 * Asks its listener for more rows when the user reaches the end of the list, and shows the state
 * in a footer text. The list listens to its own scroll events and has two triggers: the scroll
 * stops with the last position visible, or the list moves until its end comes into view. Both
 * triggers go through loadMore. isLoading and noMore there decide whether a request actually goes
 * out.
 */
package com.wp.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滑到底部自动加载更多的ListView。底部提示条显示“加载中...”或“没有更多了”。
 * A load starts when the user scrolls to the last row; notifyFinished ends it, notifyNoMore ends
 * it and stops further loads until the next notifyFinished.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadMoreListener onLoadMoreListener;
    private TextView footerText;
    private boolean isLoading = false;
    private boolean noMore = false;
    /**
     * Records the last state from onScrollStateChanged, so onScroll asks for a load only while the
     * list is moving.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        FrameLayout footer = new FrameLayout(context);
        footerText = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerText.setPadding(0, padding, 0, padding);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(Color.GRAY);
        footerText.setVisibility(View.GONE);
        footer.addView(footerText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // The footer is added as not selectable. It counts in getCount, so the last position of
        // the list is the footer itself.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /** 没有更多数据 */
    public void notifyNoMore() {
        isLoading = false;
        noMore = true;
        footerText.setText("没有更多了");
        footerText.setVisibility(View.VISIBLE);
    }

    /** 本次加载结束 */
    public void notifyFinished() {
        isLoading = false;
        noMore = false;
        footerText.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // Fires when scrolling stops with the final position in view. Since that position is the
        // footer, the footer must be on screen.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }

    private void loadMore() {
        // Leaves out header and footer views. A list holding only its footer counts 0 rows and
        // never asks for more.
        int rows = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (!isLoading && !noMore && rows > 0 && onLoadMoreListener != null) {
            // The flag is set before the listener runs. The two triggers can fire close together,
            // and this stops a second request, while a notifyFinished called from inside
            // onLoadMore still resets the flag.
            isLoading = true;
            footerText.setText("加载中...");
            footerText.setVisibility(View.VISIBLE);
            onLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
