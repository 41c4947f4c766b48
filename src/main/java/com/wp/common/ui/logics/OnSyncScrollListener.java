/*
 * A list scroll listener that pauses SyncBitmap image loading while the user drags or flings a
 * list and resumes it once scrolling stops. The SyncBitmap can be replaced at any time, and a null
 * one makes every scroll event a no-op.
 */
package com.wp.common.ui.logics;

import android.widget.AbsListView;

import com.wp.common.net.core.async.SyncBitmap;

public class OnSyncScrollListener implements AbsListView.OnScrollListener {

	private SyncBitmap syncBitmap = null;

	public OnSyncScrollListener(SyncBitmap syncBitmap) {
		this.syncBitmap = syncBitmap;
	}

	public SyncBitmap getSyncBitmap() {
		return syncBitmap;
	}

	public void setSyncBitmap(SyncBitmap syncBitmap) {
		this.syncBitmap = syncBitmap;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Work resumes only at idle, so images load for the rows where the list settles.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (syncBitmap != null) {
				syncBitmap.pauseWork(false);
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (syncBitmap != null) {
				syncBitmap.pauseWork(true);
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			if (syncBitmap != null) {
				syncBitmap.pauseWork(true);
			}
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
