/*
 * Animates a ScrollProgress rate from 0 up to a target Long value. The constructor resets the rate
 * to 0 and sets the duration at 4 seconds per 100 units, so a value of 50 gives 4000 * 50 / 100 =
 * 2000 ms. Each frame then pushes value * interpolatedTime. The end callback writes the exact
 * value.
 */
package com.wp.common.ui.views.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.wp.common.ui.views.ScrollProgress;

/**
 * 评分动画
 */
public class CirclProgressAnimation extends Animation implements
		Animation.AnimationListener {

	private ScrollProgress animationView = null;
	private Long value = null;
	private Long showValue = null;

	public CirclProgressAnimation(View animationView, Long value) {

		// Any other kind of view leaves animationView null, so every later setRate call is
		// skipped.
		if (animationView instanceof ScrollProgress) {
			this.animationView = (ScrollProgress) animationView;
		}

		setValue(value);

		if (this.animationView != null && value != null) {
			this.showValue = 0L;
			this.animationView.setRate(showValue);
		}

		// 每100分播放4秒
		long dur = 4000 * value / 100;
		this.setDuration(dur);
		this.setAnimationListener(this);

	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		// A value of 0 or less draws no frames, so the rate stays at the 0 set in the constructor
		// until onAnimationEnd writes the value.
		if (animationView != null && value != null && value > 0) {
			if (interpolatedTime < 1.0f) {
				// With value 80 at time 0.5 this gives 40. The cast to long truncates the
				// fraction.
				this.showValue = (long) (this.getValue() * interpolatedTime);
				this.animationView.setRate(showValue);
			} else {
				this.showValue = this.getValue();
			}
			this.animationView.setRate(showValue);
		}

	}

	public Long getValue() {
		return value;
	}

	public void setValue(Long value) {
		this.value = value;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		if (this.animationView != null) {
			this.animationView.setRate(value);
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
}
