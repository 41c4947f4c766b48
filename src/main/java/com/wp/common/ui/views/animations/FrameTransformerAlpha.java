package com.wp.common.ui.views.animations;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * 贴图底座动画
 */
public class FrameTransformerAlpha implements ViewPager.PageTransformer {

	/**
	 * Every visible page is held in place and cross-faded. Alpha is 1 - |position|, so a page half
	 * a width off-centre shows at 0.5.
	 */
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();

		// Pages more than one width away are hidden so that only the two pages in transition show
		// through each other.
		if (position <= -1) { // [-Infinity,-1]
			// This page is way off-screen to the left.
			view.setVisibility(View.INVISIBLE);

			ViewHelper.setAlpha(view, 0);
		} else if (position <= 0) { // (-1,0]
			view.setVisibility(View.VISIBLE);

			float rate = Math.abs(position);
			if (rate < 0.01) {
				ViewHelper.setAlpha(view, 1 - rate);
			} else {
				ViewHelper.setAlpha(view, 1 - rate);
			}

			// Counteract the default slide transition
			ViewHelper.setTranslationX(view, pageWidth * -position);

		} else if (position < 1) { // (0,1)
			// Fade the page out.
			view.setVisibility(View.VISIBLE);

			float rate = Math.abs(position);
			if (rate < 0.2) {
				ViewHelper.setAlpha(view, 1 - rate);
			} else {
				ViewHelper.setAlpha(view, 1 - rate);
			}

			// Counteract the default slide transition
			ViewHelper.setTranslationX(view, pageWidth * -position);

		} else { // [1,+Infinity)
			// This page is way off-screen to the right.
			view.setVisibility(View.INVISIBLE);
			ViewHelper.setAlpha(view, 0);

		}
	}

}
