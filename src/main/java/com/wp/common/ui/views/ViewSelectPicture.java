/*
 * Shows a darkened overlay with a clear square window in the middle, and crops that window out of
 * the parent's rendered image. onMeasure derives the window from the view size. onDraw paints the
 * four bands around it, and getCutBitmap applies the same rectangle to a capture of the parent.
 */
package com.wp.common.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.norneto.sandeyiliao.R;

@SuppressLint("DrawAllocation")
public final class ViewSelectPicture extends View {

	int width = 0, height = 0;

	/**
	 * 选取区域
	 */
	private Rect frame = null;

	/**
	 * 画笔
	 */
	private final Paint paint;
	/**
	 * Bitmap图
	 */
	private Bitmap resultBitmap;
	/**
	 * 半透明
	 */
	private final int maskColor;
	private final int resultColor;

	private final int frameColor;

	public ViewSelectPicture(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		frameColor = 0xfffb7460;

	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 获取控件的宽度
		width = MeasureSpec.getSize(widthMeasureSpec);
		// 获取控件的高度
		height = MeasureSpec.getSize(heightMeasureSpec);

		// The window is half the width on each side and centred. Width 800 and height 1200 give
		// left 200, right 600, top 400 and bottom 800, a 400 by 400 square. A zero dimension
		// leaves the previous frame in place.
		if (width > 0 && height > 0) {
			frame  = new Rect();
			frame.left = width / 4;
			frame.right = frame.left * 3;
			frame.top = (height - width / 2) / 2;
			frame.bottom = height - frame.top;

			setMeasuredDimension(width, height);
		}
	}

	/**
	 * Returns null when there is no parent. The frame is applied in the parent's coordinates, so
	 * the crop matches the overlay when this view sits at the parent's top-left corner. The view
	 * must already be measured so that the frame exists.
	 */
	public Bitmap getCutBitmap() {
		ViewParent parent = getParent();
		Bitmap bitmap = null;

		if (parent != null) {
			bitmap = shot((View) parent);
		}

		return bitmap;
	}

	private Bitmap shot(View v) {
		Bitmap b = null;

		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();

		b = v.getDrawingCache();

		Bitmap re = Bitmap.createBitmap(b, frame.left, frame.top,
				frame.width(), frame.height());
		v.destroyDrawingCache();

		return re;
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = this.frame;

		if (frame == null) {
			return;
		}

		// Four bands cover everything outside the window: the full-width top and bottom strips,
		// and the two side pieces between them.
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
	}

}
