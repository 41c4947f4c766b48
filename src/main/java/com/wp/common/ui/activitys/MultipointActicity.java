/*
 * Shows one picture full screen in a ZoomImageView that Glide fills from INTENT_DATA. The view
 * keeps one Matrix that layout, pinch and drag all change in turn. onLayout resets the matrix to a
 * fit, ScaleGestureDetector multiplies scale around the focus, and onTouchEvent translates by the
 * movement of the fingers' centre. A down and up whose centre never went past a 10 pixel slop
 * counts as a tap and calls performClick. MultiCutActivity reuses the view with a frame and reads
 * the same matrix back through getMatrixNow.
 */
package com.wp.common.ui.activitys;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wp.common.ui.BaseActivity;

/**
 * 单张图片全屏查看：双指缩放、拖动，单击关闭。INTENT_DATA为图片网址或本地路径。
 */
public class MultipointActicity extends BaseActivity {
	private ZoomImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageView = new ZoomImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		setContentView(imageView);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void findViews() {
	}

	@Override
	public void init(Bundle savedInstanceState) {
		String path = getIntent().getStringExtra("INTENT_DATA");
		// Glide hands the loaded image to setImageDrawable, which marks the view for a fresh fit.
		Glide.with(this).load(path).dontAnimate().into(imageView);
	}

	@Override
	public void setActions() {
		// The listener fires only through the performClick call in onTouchEvent. onTouchEvent
		// consumes every event itself and never calls super.
		imageView.setOnClickListener(finishBaseActivity);
	}

	/**
	 * Image view that pinch-zooms and drags its picture. It first fits the picture into the view,
	 * or, when a frame is set, fills the frame, which is then drawn over the picture.
	 */
	public static class ZoomImageView extends ImageView {
		private final Matrix matrix = new Matrix();
		private final ScaleGestureDetector scaleDetector;
		/**
		 * false until a layout has fitted the current drawable. setImageDrawable resets it.
		 */
		private boolean fitted;
		/**
		 * Set once a drag passes the slop or a second finger lands. It stops the final up from
		 * counting as a tap.
		 */
		private boolean moved;
		private float lastX, lastY;
		/**
		 * The pointer count at the previous event, or 0 right after a finger came or went. A move
		 * pans only when its count matches this value.
		 */
		private int lastCount;
		/** 裁剪框，为空时不画框 */
		protected RectF frame;
		/** 框外的遮罩与框线 */
		private final Paint maskPaint = new Paint(), framePaint = new Paint();

		public ZoomImageView(Context context) {
			super(context);
			// The image matrix only takes effect with the MATRIX scale type.
			setScaleType(ScaleType.MATRIX);
			maskPaint.setColor(0x99000000);
			framePaint.setColor(Color.WHITE);
			framePaint.setStyle(Paint.Style.STROKE);
			framePaint.setStrokeWidth(2);
			scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					// The factor is relative to the previous scale event and compounds. For
					// example, five events of 1.1 give about 1.61. Scaling about the focus keeps
					// the point between the fingers fixed, and there is no zoom limit.
					matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(),
							detector.getFocusY());
					setImageMatrix(matrix);
					return true;
				}
			});
		}

		@Override
		public void setImageDrawable(Drawable drawable) {
			super.setImageDrawable(drawable);
			// requestLayout forces onLayout even when the size is unchanged, and the false flag
			// makes that layout re-fit the matrix.
			fitted = false;
			requestLayout();
		}

		/** 图片当前的变换 */
		public Matrix getMatrixNow() {
			return matrix;
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			Drawable drawable = getDrawable();
			// Fitting waits until both the view and the drawable report a size. It runs again when
			// the view's bounds change, which discards any zoom the user applied.
			if ((!fitted || changed) && drawable != null && getWidth() > 0 && drawable.getIntrinsicWidth() > 0) {
				RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				if (frame == null) {
					// CENTER keeps the aspect ratio and leaves bars on the longer axis.
					matrix.setRectToRect(image, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
				} else {
					// The larger ratio makes the picture cover the frame. For a 1000x500 image and
					// an 800x800 frame the scale is max(0.8, 1.6) = 1.6, giving 1600x800 centred
					// on the frame.
					float scale = Math.max(frame.width() / image.width(), frame.height() / image.height());
					matrix.setScale(scale, scale);
					matrix.postTranslate(frame.centerX() - image.width() * scale / 2,
							frame.centerY() - image.height() * scale / 2);
				}
				setImageMatrix(matrix);
				fitted = true;
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (frame != null) {
				// Four strips surround the frame: full-width strips above and below, then side
				// strips only between frame.top and frame.bottom, so no area is darkened twice.
				canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
				canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
				canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
				canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
				canvas.drawRect(frame, framePaint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The detector sees every event first, so a two-finger move can both scale and pan
			// within the same event.
			scaleDetector.onTouchEvent(event);
			int count = event.getPointerCount();
			float x = 0, y = 0;
			for (int i = 0; i < count; i++) {
				// Each coordinate is divided by count as it is summed, which gives the centre of
				// all pointers, including one that is lifting.
				x += event.getX(i) / count;
				y += event.getY(i) / count;
			}
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				moved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// The first pan waits until the centre has travelled more than 10 pixels from the
				// down point. After that every move pans.
				if (count == lastCount && (moved || Math.hypot(x - lastX, y - lastY) > 10)) {
					moved = true;
					matrix.postTranslate(x - lastX, y - lastY);
					setImageMatrix(matrix);
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				moved = true;
				break;
			case MotionEvent.ACTION_UP:
				if (!moved) {
					performClick();
				}
				break;
			}
			// Before the slop is passed, lastX and lastY stay at the down point, so the 10 pixels
			// are measured from there and not from step to step.
			if (event.getActionMasked() != MotionEvent.ACTION_MOVE || moved) {
				lastX = x;
				lastY = y;
			}
			// When a finger comes or goes, the next move only takes the new centre as its start.
			int action = event.getActionMasked();
			lastCount = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_DOWN ? 0 : count;
			// Returning true keeps the view receiving the rest of the gesture.
			return true;
		}
	}
}
