/*
 * Exposes three methods to the page's JavaScript, each passing the call on to the owning
 * X5WebViewActivity.
 */
package com.wp.common.x5webview;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.wp.common.util.LogUtils;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;

public class WebViewBridge {
	private X5WebViewActivity x5WebViewActivity;
	public WebViewBridge(X5WebViewActivity x5WebViewActivity) {
		this.x5WebViewActivity = x5WebViewActivity;
	}
	
	/**
	 * The page's string is logged and passed on as it is; the activity's showShare parses it.
	 */
	@JavascriptInterface
	public void shareUrl(String data){
		LogUtils.e(data);
		x5WebViewActivity.showShare(data);
	}
	
	@JavascriptInterface
	public void goToGoodsDetail(String data){
		LogUtils.e(data);
		x5WebViewActivity.goToGoodsDetail(data);
	}
	
	@JavascriptInterface
	public void goToLogin(){
		// Opens the login screen from the web page and passes no data.
		x5WebViewActivity.startActivity(new Intent(x5WebViewActivity, XBZLoginActivity.class));
	}
}
