/*
 * Wraps a throwable's message in a fixed banner of separator lines, sending each line through the
 * single-string e method under one shared tag.
 */
package com.wp.common.util;

import android.text.TextUtils;

public class LogUtils {

	public static final String TAG = "app_dev";
	public static void e(String string) {
	}

	/**
	 * A null throwable writes nothing at all, so callers can pass a caught exception without
	 * checking it first.
	 */
	public static void printlnE(Throwable throwable) {
		if (throwable != null) {
			e("-----------------------Start---------------------------");
			e("-------------------------------------------------------");
			e("-------------------------------------------------------");
			// A null or empty message still gets one line of its own, so the banner always has
			// seven lines between Start and End.
			if (TextUtils.isEmpty(throwable.getMessage())) {
				e("");
			} else {
				e(throwable.getMessage());
			}
			e("-------------------------------------------------------");
			e("-------------------------------------------------------");
			e("------------------------End-----------------------------");
		}

	}

}
