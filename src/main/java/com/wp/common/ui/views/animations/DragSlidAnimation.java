package com.wp.common.ui.views.animations;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.wp.common.ui.views.slidviews.LinearLayoutDrag;

/**
 * 手滑动的惯性动画
 */
public class DragSlidAnimation extends Animation implements Animation.AnimationListener {

	private LinearLayoutDrag animationView = null;

	// 起始Y轴偏移量，终点Y轴偏移量，变化的偏移量
	private int nowY = -1, py = -1, dy;

	/**
	 * Scrolls from nowY to py. distance is the pixel span that takes 500 ms.
	 */
	public DragSlidAnimation(LinearLayoutDrag animationView, int distance,
			int nowY, int py) {
		this.animationView = animationView;
		this.nowY = nowY;
		this.py = py;
		dy = py - nowY;

		int ddy = Math.abs(dy);

		long duration = 500;

		// Duration is proportional to the gap: with distance 400 and a gap of 200 it runs 250 ms.
		// A distance of 0 or less keeps 500 ms.
		if (distance > 0) {
			duration = ddy * 500 / distance;
		}

		this.setDuration(duration);
		this.setAnimationListener(this);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		if (animationView != null) {
			if (interpolatedTime < 1.0f) {
				float ndy = dy * interpolatedTime;

				int npy = (int) (nowY + ndy);

				animationView.scrollTo(0, npy);
			} else {
				animationView.scrollTo(0, py);

			}

		}

	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		this.animationView.scrollTo(0, py);
		
		// Records py with the view once the scroll has settled there.
		this.animationView.setNowSaveY(py);

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
}
