/*
 * Shows a web page whose address and title arrive as the intent extras "normalurl" and "title".
 * onCreate reads both extras before findViews, because findViews configures the WebView and loads
 * normalurl straight away. The title bar's right button opens a two-entry list. Its first entry
 * passes the page address to the share grid dialog. The back key walks the WebView's history
 * before it leaves the activity.
 */
package com.norneto.sandeyiliao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfDialog;
import com.wp.common.common.ToolOfNet;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.ShareBean;
import com.wp.common.ui.adapters.ShareDialogAdapter;
import com.norneto.sandeyiliao.R;

public class WebViewActivity extends BaseActivity {
	private WebView wv_normal;
	private ShareDialogAdapter shareAdapter;
	private ToolOfDialog toolOfDialog;
	private String normalurl,title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// This must be read before findViews runs, since findViews loads this address at once.
		normalurl = getIntent().getStringExtra("normalurl");
		title = getIntent().getStringExtra("title");
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void findViews() {
		wv_normal = (WebView) findViewById(R.id.wv_normal);
		configWebView();
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle();
		shareAdapter = new ShareDialogAdapter(this);
		shareAdapter.init();
		toolOfDialog = new ToolOfDialog(this);
	}

	@Override
	public void setActions() {
		
	}
	
	private void initTitle(){
		String shownTitle = "新闻";
		// If the title extra is missing or empty, the default heading stays.
		if (!TextUtils.isEmpty(this.title)) {
			shownTitle = this.title;
		}
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				android.widget.AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
						// The list is dismissed before the switch, so the second entry (cancel)
						// needs no case of its own.
						dismissInfoDialog();
						switch (index) {
						// index==0,分享
						case 0: {
							ShareBean shareBean = new ShareBean();
							shareBean.setShareUrl(normalurl);
							shareAdapter.onItemClickListener.setShareBean(shareBean);
							toolOfDialog.showGridAlert(WebViewActivity.this, shareAdapter,shareAdapter.onItemClickListener, "分享");
						}
							break;
						}
					}

				};
				String[] names = { "分享", "取消"};
				showCheckListDialog(names, itemClickListener);
			}
		};
		Integer right = R.drawable.yx_more;
		initTitle(finishBaseActivity,onClickListener,right, shownTitle);
	}
	
	private void configWebView() {
		WebSettings webSettings = wv_normal.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// With a connection, every load bypasses the cache. Offline, cached content is used when
		// it exists and the network is tried otherwise.
		boolean isConnected = ToolOfNet.isNetworkConnected(this);
		LogActs.d("isConnected-->>"+isConnected);
		if (isConnected) {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);

		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		// A wide viewport with overview mode lays pages out at their declared width and shows them
		// zoomed out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		wv_normal.loadUrl(normalurl);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back steps through the page history first. Only when there is no earlier page does the
		// key fall through to the activity's default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_normal.canGoBack()) {
			wv_normal.goBack(); // goBack()表示返回WebView的上一页面
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
