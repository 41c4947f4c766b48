package com.wp.common.ui.views.animations;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 贴图底座动画
 */
public class CopyOfFrameTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	/**
	 * Applies no transform, so pages keep the default ViewPager slide.
	 */
	public void transformPage(View view, float position) {
		view.getWidth();
	}

}
