package com.tencent.smtt.sdk;

/** Stand-in for X5's WebViewClient; WebView bridges it to a platform client. */
public class WebViewClient {
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
