package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng analytics (not rebuilt here): session calls are accepted, nothing is sent. */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
