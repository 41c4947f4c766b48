package com.tencent.smtt.export.external.interfaces;

/** Stand-in for X5's answer to a page's alert/confirm (see com.tencent.smtt.sdk.WebView). */
public interface JsResult {
	void cancel();

	void confirm();
}
