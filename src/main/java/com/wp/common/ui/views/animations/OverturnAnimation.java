/*
 * Flips a view about its X axis from 0 to 180 degrees, then reposts itself every 3 seconds until
 * cancel is called. onAnimationStart sets isChange. The first frame at or past 90 degrees advances
 * num, selects num % lenth and notifies the listener. onAnimationEnd clears isChange and posts
 * action, which restarts the same animation unless isStop is set.
 */
package com.wp.common.ui.views.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 广告栏翻转动画
 */
public class OverturnAnimation extends Animation implements Animation.AnimationListener {

	private float toDegree = 180.0f;
	private float fromDegree = 0.0f;
	private Camera mCamera;
	private float degrees;

	private float centerX, centerY;

	private View view;

	private int num = 0;
	/**
	 * This is the item count the selected position cycles through. It must be above zero because
	 * it is the divisor in num % lenth.
	 */
	private int lenth = 2;

	private int positionSelected = 0;

	boolean isChange = false;
	boolean isStop = false;
	private OnItemChangeListener onItemChangeListener = null;

	public OverturnAnimation(View v, long duration) {
		this.view = v;
		setDuration(duration);
		this.setAnimationListener(this);
	}

	// 用来创建一个Mcamera用来做旋转矩阵
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {

		super.initialize(width, height, parentWidth, parentHeight);

		mCamera = new Camera();
	}

	// 重写这个方法实现自己想要的旋转效果
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {

		// The centre is computed lazily because the view may not be laid out yet. No
		// transformation is applied until the width is positive. Integer halving means a width of
		// 301 gives 150.
		if (centerX <= 0) {
			int width = this.view.getWidth();
			if (width > 0) {
				int height = this.view.getHeight();
				centerX = width / 2;
				centerY = height / 2;
			}
		}

		if (centerX > 0) {

			float dDegree = (toDegree - fromDegree) * interpolatedTime;

			float change = 0;

			// isChange allows only one position change per flip. With lenth 3 and num 2, num
			// becomes 3 and position 0 is selected, which also resets num to 0.
			if (isChange && dDegree >= 90) {
				isChange = false;

				num++;

				setPositionSelected(num % lenth);

				if (this.onItemChangeListener != null) {
					this.onItemChangeListener.onPageChange(getPositionSelected());
				}

			}

			// After 90 degrees, adding 180 makes the rotation run from 270 to 360. The second half
			// therefore shows the view front side up instead of mirrored.
			if (dDegree >= 90) {
				change = 180;
			}

			degrees = fromDegree + dDegree;

			Camera camera = mCamera;
			final Matrix matrix = t.getMatrix();
			camera.save();
			camera.rotateX(degrees + change);
			camera.getMatrix(matrix);
			camera.restore();
			// The translations around the rotation make the flip pivot on the view centre rather
			// than its top-left corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(this.centerX, this.centerY);

		}

	}

	@Override
	public void cancel() {
		// Resetting num means the next flip after a restart selects position 1 % lenth.
		this.num = 0;
		isStop = true;

		// This drops a restart already posted by onAnimationEnd, so the view stops flipping.
		view.removeCallbacks(action);

		super.cancel();

	}

	@Override
	public void start() {
		isStop = false;
	}

	public void setLenth(int lenth) {
		this.lenth = lenth;
	}

	private Runnable action = new Runnable() {
		public void run() {
			if (!isStop) {
				view.startAnimation(OverturnAnimation.this);
			}
		}
	};

	@Override
	public void onAnimationEnd(Animation arg0) {

		isChange = false;

		if (!isStop) {
			// This sets a 3000 ms pause between consecutive flips.
			view.postDelayed(action, 3000);
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {
		isChange = true;
		start();
	}

	/**
	 * 选项改变监听
	 */
	public interface OnItemChangeListener {
		public void onPageChange(int position);
	}

	public OnItemChangeListener getOnItemChangeListener() {
		return onItemChangeListener;
	}

	public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
		this.onItemChangeListener = onItemChangeListener;
	}

	public int getPositionSelected() {
		return positionSelected;
	}

	public void setPositionSelected(int positionSelected) {
		this.positionSelected = positionSelected;
		// num is synced so the next flip advances from the position given here.
		num = positionSelected;
	}

}
