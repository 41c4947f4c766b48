/*
 * Sets how bitmaps are shown on views: rounding, display after a load succeeds or fails, and
 * bounds. BitmapDisplayConfig calls roundBitmap on its placeholder bitmaps whenever a displayer is
 * set.
 */
package com.wp.common.net.core.async.bitmapdisplay;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.wp.common.net.core.async.bitmapcore.BitmapDisplayConfig;

/**
 * 图片显示的类
 */
public interface Displayer {

	/**
	 * 对图片做圆角处理
	 */
	public Bitmap roundBitmap(View imageView, Bitmap bitmap);

	/**
	 * 圆角方法
	 * @param view
	 * @param round
	 */
	public void setRound(View view,boolean round);
	
	
	/**
	 * 图片加载完成时显示
	 */
	public void loadCompletedisplay(View imageView, Bitmap bitmap,BitmapDisplayConfig displayConfig);

	public Rect getBounds();

	public void setBounds(Rect bounds);

	/**
	 * 加载图片失败时候显示
	 * 
	 * @param v
	 */
	public void loadFailDisplay(View v, Bitmap bitmap);
}
