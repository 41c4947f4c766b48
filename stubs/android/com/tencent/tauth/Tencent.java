package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the QQ / Qzone share SDK (QQ is an outside service, not rebuilt here). Share
 * requests are taken as the real SDK takes them, with QQ taken to be present, and logged under the
 * tag "QQStandIn". Nothing answers: QQ never returns a result, so no listener is ever called.
 */
public class Tencent {
	private static final String TAG = "QQStandIn";
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		log("QQ", params);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		log("Qzone", params);
	}

	private void log(String scene, Bundle p) {
		Log.i(TAG, "share appId=" + appId + " scene=" + scene + " type=" + p.getInt("req_type") + " title=" + p.getString("title")
				+ " description=" + p.getString("summary") + " url=" + p.getString("targetUrl") + " image=" + p.get("imageUrl"));
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
