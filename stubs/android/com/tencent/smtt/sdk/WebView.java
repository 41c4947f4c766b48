/*
 * Wraps one platform WebView made in the constructor. The X5 WebViewClient is reached only through
 * shouldOverrideUrlLoading. The chrome client is reached only for progress, title, alert and
 * confirm. So no other page event reaches X5 callers, unlike the real X5 view, which reports many
 * more.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * Stand-in for the X5 WebView (web engine, not rebuilt here). As X5 does when its core is absent,
 * it hands everything on to a platform android.webkit.WebView that fills it: pages, settings,
 * JavaScript bridges, history, and the X5 clients, which are bridged to platform clients.
 */
public class WebView extends FrameLayout {
	private final android.webkit.WebView web;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		web = new android.webkit.WebView(context);
		addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public WebSettings getSettings() {
		return new WebSettings(web.getSettings());
	}

	public void loadUrl(String url) {
		web.loadUrl(url);
	}

	public void addJavascriptInterface(Object object, String name) {
		web.addJavascriptInterface(object, name);
	}

	public void setWebViewClient(final WebViewClient client) {
		// A null client clears the platform view's client rather than leaving the old bridge in
		// place.
		web.setWebViewClient(client == null ? null : new android.webkit.WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}
		});
	}

	public void setWebChromeClient(final WebChromeClient client) {
		web.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
			@Override
			public void onProgressChanged(android.webkit.WebView view, int newProgress) {
				client.onProgressChanged(WebView.this, newProgress);
			}

			@Override
			public void onReceivedTitle(android.webkit.WebView view, String title) {
				client.onReceivedTitle(WebView.this, title);
			}

			@Override
			public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
				return client.onJsAlert(WebView.this, url, message, wrap(result));
			}

			@Override
			public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
				return client.onJsConfirm(WebView.this, url, message, wrap(result));
			}
		});
	}

	private static JsResult wrap(final android.webkit.JsResult result) {
		return new JsResult() {
			@Override
			public void cancel() {
				result.cancel();
			}

			@Override
			public void confirm() {
				result.confirm();
			}
		};
	}

	public boolean canGoBack() {
		return web.canGoBack();
	}

	public void goBack() {
		web.goBack();
	}

	public void reload() {
		web.reload();
	}

	public void clearCache(boolean includeDiskFiles) {
		web.clearCache(includeDiskFiles);
	}

	public void clearFormData() {
		web.clearFormData();
	}

	public void clearHistory() {
		web.clearHistory();
	}

	public void clearSslPreferences() {
		web.clearSslPreferences();
	}

	public void clearMatches() {
		web.clearMatches();
	}

	public void destroy() {
		web.destroy();
	}
}
