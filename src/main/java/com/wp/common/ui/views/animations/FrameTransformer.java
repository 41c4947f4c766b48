package com.wp.common.ui.views.animations;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * 贴图底座动画
 */
public class FrameTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.55f;

	/**
	 * Pages on the left slide normally. The page on the right is held in place and fades and
	 * shrinks as it is uncovered.
	 */
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();

		if (position <= -1) { // [-Infinity,-1]
			// This page is way off-screen to the left.
			view.setVisibility(View.INVISIBLE);
			ViewHelper.setAlpha(view, 0);
		} else if (position <= 0) { // (-1,0]
			// Use the default slide transition when
			// moving to the left page
			view.setVisibility(View.VISIBLE);
			ViewHelper.setAlpha(view, 1.0f);
			ViewHelper.setTranslationX(view, 0f);
			ViewHelper.setScaleX(view, 1f);
			ViewHelper.setScaleY(view, 1f);
		} else if (position < 1) { // (0,1)
			// Fade the page out.
			view.setVisibility(View.VISIBLE);
			ViewHelper.setAlpha(view, 1f - 0.5f * position);
			// Counteract the default slide transition
			ViewHelper.setTranslationX(view, pageWidth * -position);
			// Scale the page down (between MIN_SCALE and 1)
			float scaleFactor = MIN_SCALE
					+ (1 - MIN_SCALE) * (1 - Math.abs(position));
			// At position 0.5, alpha is 0.75 and scale is 0.55 + 0.45 * 0.5 = 0.775. Scale only
			// reaches 0.55 as position nears 1.
			ViewHelper.setScaleX(view, scaleFactor);
			ViewHelper.setScaleY(view, scaleFactor);
		} else { // [1,+Infinity)
			// This page is way off-screen to the right.
			view.setVisibility(View.INVISIBLE);
			ViewHelper.setAlpha(view, 0);

		}
	}

}
