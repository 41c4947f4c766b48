/*
 * A ViewPager that, while a finger is down or moving on it, asks the group passed to
 * setParentGroup not to intercept touches. On ACTION_UP it lifts that request again. Without a
 * group set, it behaves as a plain ViewPager.
 */
package com.wp.common.ui.views.slidviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.wp.common.common.LogActs;

public class ViewPagerMulti extends ViewPager {
	private ViewGroup parent;

	public ViewPagerMulti(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewPagerMulti(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			protect(true);
			break;
		case MotionEvent.ACTION_MOVE:
			protect(true);
			break;
		case MotionEvent.ACTION_UP:
			protect(false);
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * requestDisallowInterceptTouchEvent also passes up through the group's own ancestors. Returns
	 * the stored group, which may be null.
	 */
	private ViewParent protect(boolean isProtect) {
		if (parent != null) {
			LogActs.d("protect isProtect-->" + isProtect);
			parent.requestDisallowInterceptTouchEvent(isProtect);
		}
		return parent;
	}

	/**
	 * The group need not be the direct parent; it is the one whose interception gets blocked
	 * during a drag.
	 */
	public void setParentGroup(ViewGroup parent) {
		this.parent = parent;
		LogActs.d("setParentGroup parent-->" + parent);
	}
}
