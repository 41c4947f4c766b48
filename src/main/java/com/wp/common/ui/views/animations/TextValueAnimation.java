/*
 * Counts a TextView's text from 0 up to a BigDecimal value, or shows the fixed stars text instead
 * when that is set. A null value becomes 0. Values of 0.1 or less get 500 ms and larger ones get
 * 800 ms. Values of 0.02 or less skip per-frame updates, and their text is written only by
 * onAnimationEnd.
 */
package com.wp.common.ui.views.animations;

import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;

import java.math.BigDecimal;

/**
 * 动画显示数字，支持xx.xx,默认的时间是800毫秒，如果不大于0.1，则是500毫秒
 * 
 */
public class TextValueAnimation extends Animation implements Animation.AnimationListener {

	private TextView animationView = null;
	private String stars = null;
	private BigDecimal value = null;
	private BigDecimal showValue = null;

	public TextValueAnimation(TextView animationView, BigDecimal value) {

		this.animationView = animationView;

		setValue(value == null ? new BigDecimal(0) : value);

		BigDecimal threshold = BigDecimal.valueOf(0.1);

		// compareTo ignores scale, so 0.10 counts as equal to 0.1 and takes the 500 ms branch.
		int comp = this.value.compareTo(threshold);

		// 数值不大于0.1时缩短动画时间
		if (this.value != null && comp <= 0) {
			this.setDuration(500);
		} else {
			this.setDuration(800);
		}
		this.setAnimationListener(this);

	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		BigDecimal threshold = BigDecimal.valueOf(0.02);
		// For values at or below 0.02, frames change nothing and only onAnimationEnd sets the
		// text.
		int comp = value.compareTo(threshold);

		if (animationView != null && value != null && comp > 0) {
			if (interpolatedTime < 1.f) {
				// new BigDecimal(float) keeps the float's exact binary value, so the product can
				// carry many digits before formatting.
				BigDecimal prog = new BigDecimal(interpolatedTime);
				this.showValue = value.multiply(prog);
			} else {
				this.showValue = this.getValue();
			}

			// 按着2位小数显示
			if (TextUtils.isEmpty(stars)) {
				String info = ToolOfString.getNumberString(showValue, 2, true);
				this.animationView.setText(info);
			} else {
				this.animationView.setText(stars);
			}
		}

	}

	@Override
	public void onAnimationEnd(Animation arg0) {

		// The stars text replaces the number both here and in each frame, so setStars must be
		// called before the animation starts to take effect throughout.
		if (TextUtils.isEmpty(stars)) {
			String info = ToolOfString.getNumberString(getValue(), 2, true);
			this.animationView.setText(info);
		} else {
			this.animationView.setText(stars);
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

	public BigDecimal getValue() {
		return value;
	}

	public void setValue(BigDecimal value) {
		this.value = value;

		// Null is replaced by 0 so the compareTo calls in the constructor and in
		// applyTransformation always have a value.
		if (this.value == null) {
			this.value = new BigDecimal(0);
		}
	}

	public String getStars() {
		return stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

}
