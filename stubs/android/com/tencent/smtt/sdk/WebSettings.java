/*
 * Offers only ten of X5's setters and none of its getters, and stores nothing itself.
 */
package com.tencent.smtt.sdk;

/** Stand-in for X5's WebSettings: each setting goes to the platform view's settings. */
public class WebSettings {
	public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
	public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
	private final android.webkit.WebSettings s;

	WebSettings(android.webkit.WebSettings s) {
		this.s = s;
	}

	public void setJavaScriptEnabled(boolean on) {
		s.setJavaScriptEnabled(on);
	}

	public void setJavaScriptCanOpenWindowsAutomatically(boolean on) {
		s.setJavaScriptCanOpenWindowsAutomatically(on);
	}

	public void setDomStorageEnabled(boolean on) {
		s.setDomStorageEnabled(on);
	}

	public void setDatabaseEnabled(boolean on) {
		s.setDatabaseEnabled(on);
	}

	public void setAllowFileAccess(boolean on) {
		s.setAllowFileAccess(on);
	}

	public void setCacheMode(int mode) {
		s.setCacheMode(mode);
	}

	public void setSupportZoom(boolean on) {
		s.setSupportZoom(on);
	}

	public void setBuiltInZoomControls(boolean on) {
		s.setBuiltInZoomControls(on);
	}

	public void setUseWideViewPort(boolean on) {
		s.setUseWideViewPort(on);
	}

	public void setLoadWithOverviewMode(boolean on) {
		s.setLoadWithOverviewMode(on);
	}
}
