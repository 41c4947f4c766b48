/*
 * Scrolls a LinearLayoutDrag vertically from nowY to targetY. The duration is proportional to the
 * distance travelled. Each frame scrolls to the linear point between the two positions. At the end
 * the view lands exactly on targetY and records it through setNowSaveY.
 */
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
	private int nowY = -1, targetY = -1, dy;

	/**
	 * Scrolls from nowY to targetY. distance is the pixel span that takes 500 ms.
	 */
	public DragSlidAnimation(LinearLayoutDrag animationView, int distance,
			int nowY, int targetY) {
		this.animationView = animationView;
		this.nowY = nowY;
		this.targetY = targetY;
		// The offset is signed, so it is negative when the target lies above the start.
		dy = targetY - nowY;

		int absDy = Math.abs(dy);

		long duration = 500;

		// With distance 200 and a move from 0 to 300, absDy * 500 / 200 gives 750 ms. A distance
		// of 0 or less keeps the fixed 500 ms.
		if (distance > 0) {
			duration = absDy * 500 / distance;
		}

		this.setDuration(duration);
		this.setAnimationListener(this);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		if (animationView != null) {
			if (interpolatedTime < 1.0f) {
				float stepY = dy * interpolatedTime;

				// The cast truncates toward zero, so intermediate positions can be one pixel
				// short. The final frame corrects this by using targetY.
				int scrollY = (int) (nowY + stepY);

				animationView.scrollTo(0, scrollY);
			} else {
				animationView.scrollTo(0, targetY);

			}

		}

	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		this.animationView.scrollTo(0, targetY);
		
		// Records targetY with the view once the scroll has settled there.
		this.animationView.setNowSaveY(targetY);

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
}
