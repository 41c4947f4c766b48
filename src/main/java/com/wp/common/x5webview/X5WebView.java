/*
 * Wraps the X5 WebView and applies one set of settings from both constructors. It enables
 * JavaScript, DOM storage, databases, file access, zoom controls and wide-viewport layout.
 */
package com.wp.common.x5webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5内核的WebView，创建时配置好常用设置
 */
public class X5WebView extends WebView {

	public X5WebView(Context context) {
		super(context);
		initWebViewSettings();
	}

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebViewSettings();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebViewSettings() {
		WebSettings webSetting = getSettings();
		webSetting.setJavaScriptEnabled(true);
		// Pages may open new windows from script without a user gesture.
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		// Used together with overview mode on the next line, pages are laid out at their own
		// viewport width and zoomed out to fit the screen.
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
	}
}
