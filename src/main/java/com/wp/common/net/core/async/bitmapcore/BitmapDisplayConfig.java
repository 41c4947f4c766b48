/*
 * Holds the display settings for one bitmap load: target size, animation and its type, placeholder
 * bitmaps for loading and failure, a fallback Drawable, a Displayer and a disk-cache flag. When a
 * displayer is set, both placeholder getters pass their bitmap through displayer.roundBitmap. The
 * failure bitmap is taken from the Drawable the first time it is needed.
 */
package com.wp.common.net.core.async.bitmapcore;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;

import com.wp.common.net.core.async.bitmapdisplay.Displayer;

/**
 * 图片Display的控制
 */
public class BitmapDisplayConfig {

	/** 图片的宽度 */
	private int bitmapWidth;
	/** 图片的高度 */
	private int bitmapHeight;
	private Animation animation;
	/**
	 * AnimationType below defines the values 0, 1 and 2 for this field.
	 */
	private int animationType;
	private Bitmap loadingBitmap;
	private Bitmap loadfailBitmap;
	/** 加载失败时显示的图片Drawable */
	private Drawable drawable;
	/** 图片加载显示效果实现 */
	public Displayer displayer;
	/**当从内存中获取不到bitmap，是否需要从sd卡缓存中显示图片**/
	private boolean isDisplayDiskIM = false;

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}

	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	public Animation getAnimation() {
		return animation;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public int getAnimationType() {
		return animationType;
	}

	public void setAnimationType(int animationType) {
		this.animationType = animationType;
	}

	public Bitmap getLoadingBitmap(View view) {
		
		// Rounding runs on every call and its result is not stored, so each call may return a new
		// bitmap.
		if (displayer != null && loadingBitmap != null) {
			return displayer.roundBitmap(view, loadingBitmap);
		}
		return loadingBitmap;
	}

	public void setLoadingBitmap(Bitmap loadingBitmap) {
		this.loadingBitmap = loadingBitmap;
	}

	public Bitmap getLoadfailBitmap(View view) {
		
		// The Drawable must be a BitmapDrawable or the cast throws ClassCastException; once taken,
		// the bitmap is kept even if setDrawable is called later.
		if (drawable != null && loadfailBitmap == null) {
			loadfailBitmap = ((BitmapDrawable)drawable).getBitmap();
		}
		
		if (displayer != null && loadfailBitmap != null) {
			return displayer.roundBitmap(view, loadfailBitmap);
		}
		return loadfailBitmap;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public boolean isDisplayDiskIM() {
		return isDisplayDiskIM;
	}

	public void setDisplayDiskIM(boolean isDisplayDiskIM) {
		this.isDisplayDiskIM = isDisplayDiskIM;
	}

	/**
	 * Values for animationType: userDefined is 0, fadeIn is 1 and normal is 2.
	 */
	public class AnimationType {
		public static final int userDefined = 0;
		public static final int fadeIn = 1;
		public static final int normal = 2;
	}
}
