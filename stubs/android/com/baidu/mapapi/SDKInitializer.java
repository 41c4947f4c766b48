package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK (not rebuilt here; the app only initialises it): accepted. */
public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
