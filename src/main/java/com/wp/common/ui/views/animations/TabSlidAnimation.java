/*
 * Slides an indicator view horizontally to the slot of a target tab, using tab widths of one fifth
 * of the given width. Each run starts from lastX, the position reached by the previous run, and
 * moves linearly to targetX. setTargetTab must be called before starting so that targetX is set.
 */
package com.wp.common.ui.views.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.nineoldandroids.view.ViewHelper;

/**
 * tab栏滑动动画
 */
public class TabSlidAnimation extends Animation implements Animation.AnimationListener {

	private View animationView = null;

	private int targetTab = 0;

	// 计算出的目标位置
	private int targetX = 0;

	private int lastX = 0;

	private float nowX = 0;

	// 动画时间
	private long duration = 200;

	private int tabWidth = 0;

	public TabSlidAnimation(View animationView, int scWidth) {

		this.animationView = animationView;

		// 单个tab的宽度
		this.tabWidth = scWidth / 5;

		// 设置目标tab
		this.setTargetTab(targetTab);

		this.setDuration(duration);

		this.setAnimationListener(this);

	}

	public void setTargetTab(int targetTab) {
		this.targetTab = targetTab;

		// Positions are shifted by one tab. With a width of 216, tab 2 maps to 3 * 216 = 648.
		this.targetX = (targetTab + 1) * tabWidth;

	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		if (animationView != null) {
			if (interpolatedTime < 1.0f) {
				this.nowX = ((targetX - lastX) * interpolatedTime) + lastX;
				ViewHelper.setTranslationX(animationView, nowX);
			} else {
				// lastX changes only on the final frame, so the next slide starts from where this
				// one ended.
				this.lastX = targetX;
				this.nowX = targetX;
				ViewHelper.setTranslationX(animationView, targetX);

			}

		}

	}

	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

}
