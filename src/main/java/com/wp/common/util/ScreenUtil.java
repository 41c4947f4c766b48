/*
 * Reads the default display's pixel size and scales sizes from a 750-wide by 1334-high design
 * layout to the real screen. Each method fetches the WindowManager again on every call and keeps
 * no state.
 */
package com.wp.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class ScreenUtil {
	/* 获取屏幕的宽度 */
	public static int getScreenWidth(Context context) {

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay().getWidth();
	}

	/* 获取屏幕的屏幕的高度 */
	public static int getScreenHeight(Context context) {

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay().getHeight();
	}

	/* 按750设计宽度换算为实际尺寸 */
	public static int getSizeByWidth(Activity activity, int size) {

		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		// The float divisor keeps fractions; integer division would give 0 for any size below 750.
		// For example, a 1080-wide screen with size 75 gives 1080 × 0.1 = 108.
		return (int) (screenWidth * (size / 750f));

	}

	/* 按1334设计高度换算为实际尺寸 */
	public static int getSizeByHeight(Activity activity, int size) {

		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		// Works the same way on height: on a 1920-high screen, size 667 gives 1920 × 0.5 = 960,
		// and the cast truncates any fraction.
		return (int) (screenHeight * (size / 1334f));

	}
}
