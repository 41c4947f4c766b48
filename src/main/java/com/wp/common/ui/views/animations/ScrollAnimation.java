/*
 * Scrolls a view's content horizontally between 0 and horiDistance. TOLEFT runs from 0 to
 * horiDistance. Any other scrollType runs from horiDistance back to 0. The final frame snaps
 * exactly to the end point.
 */
package com.wp.common.ui.views.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 通用的滑动动画
 */
public class ScrollAnimation extends Animation {

	public static final int TOBACK = 1;
	public static final int TOLEFT = 0;

	private View animationView = null;

	// 界面偏离的X轴横向的距离
	private int horiDistance = 0;
	// 滚动的方向
	private int scrollType = 0;

	public ScrollAnimation(View animationView, int scrollType, int horiDistance) {

		this.animationView = animationView;
		this.scrollType = scrollType;
		this.horiDistance = horiDistance;

		// The constructor puts the view at the start position immediately, so the first frame does
		// not jump.
		if (scrollType == TOLEFT) {
			this.animationView.scrollTo(0, 0);
		} else {
			this.animationView.scrollTo(horiDistance, 0);
		}

	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		if (interpolatedTime < 1.0f) {

			if (scrollType == TOLEFT) {
				animationView
						.scrollTo((int) (horiDistance * interpolatedTime), 0);
			} else {
				// With horiDistance 300 at time 0.25 this scrolls to 300 - 75 = 225.
				animationView.scrollTo(horiDistance
						- (int) (horiDistance * interpolatedTime), 0);
			}

		} else {

			if (scrollType == TOLEFT) {
				animationView.scrollTo(horiDistance, 0);
			} else {
				animationView.scrollTo(0, 0);
			}

		}

	}
}
