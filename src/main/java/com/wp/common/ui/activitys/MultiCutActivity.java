/*
 * Builds its layout in code: a ZoomImageView that fills the screen, whose onLayout puts a centred
 * square frame before the parent fits the picture, with a two-button bar at the bottom. init
 * decodes the uri and finishes at once on failure. cut maps the frame back through the inverse of
 * the view's live matrix into picture coordinates, clips it to the bitmap, crops, then shrinks the
 * result so its longer side is at most OUT_SIZE.
 */
package com.wp.common.ui.activitys;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wp.common.common.ToolOfBitmap;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.BitmapTemp;

/**
 * 裁剪图片：拖动、缩放图片，使要保留的部分落在正方形框内，点“确定”裁下。
 * INTENT_DATA2 is the image uri. The cropped bitmap goes back through BitmapTemp with result code
 * 10; "取消" and back leave without a result.
 */
public class MultiCutActivity extends BaseActivity implements View.OnClickListener {
	/** 裁剪结果的最大边长 */
	private static final int OUT_SIZE = 400;
	private MultipointActicity.ZoomImageView imageView;
	private TextView cancel, ensure;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		imageView = new MultipointActicity.ZoomImageView(this) {
			@Override
			protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
				// The frame side is 80% of the shorter view side. For a 1080x1920 view the side is
				// 864, l is 108 and t is 528.
				float side = Math.min(right - left, bottom - top) * 0.8f;
				float l = (right - left - side) / 2, t = (bottom - top - side) / 2;
				frame = new RectF(l, t, l + side, t + side);
				// frame is set before super.onLayout because the parent uses frame to choose
				// fill-the-frame scaling over fit-to-view.
				super.onLayout(changed, left, top, right, bottom);
			}
		};
		root.addView(imageView);
		LinearLayout bar = new LinearLayout(this);
		// Each button gets weight 1, so the two buttons split the bar equally.
		cancel = barButton(bar, "取消");
		ensure = barButton(bar, "确定");
		root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	private TextView barButton(LinearLayout bar, String text) {
		TextView button = new TextView(this);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setTextSize(16);
		button.setGravity(Gravity.CENTER);
		// This converts 16 dp to pixels for the current screen density.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		button.setPadding(padding, padding, padding, padding);
		bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	@Override
	public void findViews() {
	}

	@Override
	public void init(Bundle savedInstanceState) {
		String uri = getIntent().getStringExtra("INTENT_DATA2");
		try {
			// A missing extra makes Uri.parse throw. The catch leaves bitmap null, which takes the
			// failure branch below.
			bitmap = ToolOfBitmap.getBitmapFormUri(this, Uri.parse(uri));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			showMgs("图片读取失败");
			finish();
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void setActions() {
		cancel.setOnClickListener(this);
		ensure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cancel, or confirm with no bitmap, simply finishes. A result is set only when the crop
		// produced a bitmap.
		if (v == ensure && bitmap != null) {
			Bitmap cut = cut();
			if (cut != null) {
				BitmapTemp.setmInsertPicture(cut);
				// The result carries no Intent, so the caller must read the crop from BitmapTemp.
				setResult(10);
			}
		}
		finish();
	}

	/** 裁下框内的部分，超出图片的部分不计 */
	private Bitmap cut() {
		Matrix inverse = new Matrix();
		// The inverse of the current image matrix turns view coordinates back into coordinates on
		// the picture.
		imageView.getMatrixNow().invert(inverse);
		RectF rect = new RectF(imageView.frame);
		inverse.mapRect(rect);
		// intersect clips rect to the picture in place. It returns false when the frame lies
		// wholly off the picture, and then no result is set.
		if (!rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
			return null;
		}
		// Sizes are truncated to whole pixels and kept at least 1. The Math.min calls below keep
		// left plus width inside the bitmap after truncation.
		int width = Math.max(1, (int) rect.width()), height = Math.max(1, (int) rect.height());
		Bitmap cut = Bitmap.createBitmap(bitmap, (int) rect.left, (int) rect.top,
				Math.min(width, bitmap.getWidth() - (int) rect.left), Math.min(height, bitmap.getHeight() - (int) rect.top));
		// For a 1000x800 crop the scale is 0.4, giving 400x320. A 300x200 crop gets a scale of 1
		// and is returned as is.
		float scale = Math.min(1f, (float) OUT_SIZE / Math.max(cut.getWidth(), cut.getHeight()));
		if (scale < 1f) {
			cut = Bitmap.createScaledBitmap(cut, Math.round(cut.getWidth() * scale), Math.round(cut.getHeight() * scale), true);
		}
		return cut;
	}
}
