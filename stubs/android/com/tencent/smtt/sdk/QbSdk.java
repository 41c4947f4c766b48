package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the X5 engine loader (not rebuilt here). There is no X5 core, so the callback is told
 * on the main looper that the views run on the system core (onViewInitFinished(false)).
 */
public class QbSdk {
	public interface PreInitCallback {
		void onCoreInitFinished();

		void onViewInitFinished(boolean isX5Core);
	}

	public static void initX5Environment(Context context, final PreInitCallback callback) {
		if (callback == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCoreInitFinished();
				callback.onViewInitFinished(false);
			}
		});
	}
}
