/*
 * Sets up in the order createContentView, findViews (WebView settings and the bridge), init (user,
 * dialogs, QR receiver, url, title), then setActions (clients and the pull listener). reLoad is
 * the only method that loads url, and this class never calls it itself. Bridge methods run on
 * WebView's own thread and pass work to runOnUiThread before touching views. The receiver
 * registered in init is unregistered in onDestroy.
 */
package com.wp.common.ui.activitys;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfDialog;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.ShareBean;
import com.wp.common.ui.adapters.ShareDialogAdapter;
import com.wp.common.ui.logics.ManagerOfSpeech;
import com.wp.common.ui.logics.WebLongClickListener;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.services.DownLoadService;

/**
 * 网页模版：标题栏加可下拉刷新的WebView，INTENT_DATA为网址。
 * The page talks to the app through the JS object "bridge": isTop(boolean) tells SlidLinearLayout
 * whether the page is scrolled to its top, shareUrl(json) and equipmentAction(json) hand over a
 * ShareBean, startVoice(text) reads text aloud once creatSpeech has run. A pull-down runs
 * onHeadTask and onFresh.
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class WebActivity extends BaseActivity {

	/** 网页是否滚动到顶部，由网页通过bridge.isTop写入 */
	public static boolean IS_TOP = true;

	protected WebView webView;
	protected SlidLinearLayout slidLinearLayout;
	protected ShareDialogAdapter shareAdapter;
	protected ToolOfDialog toolOfDialog;
	protected YXUserBean userBean;
	protected UserDbManager userDbManager;
	protected String dataId;
	/** 标题栏右键的事件 */
	protected ShareBean shareBeanRight = new ShareBean();
	/** 当前网址 */
	protected String url;

	// Stays null until creatSpeech runs, and startVoice from the page does nothing until then.
	private ManagerOfSpeech managerOfSpeech;
	private WebLongClickListener longClickListener;

	/** 识别二维码的结果，由DownLoadService广播回来 */
	private BroadcastReceiver qrReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// init assigns longClickListener before it registers this receiver, so the field is
			// set before any broadcast can arrive.
			longClickListener.gotoQR(WebActivity.this, intent.getStringExtra("INTENT_DATA"),
					intent.getStringExtra("INTENT_DATA1"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createContentView());
		findViews();
		init(savedInstanceState);
		setActions();
	}

	/** 标题栏（BaseActivity按id查找）和下拉刷新的网页 */
	private View createContentView() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		RelativeLayout title = new RelativeLayout(this);
		title.setId(R.id.topTitle);
		title.setBackgroundColor(Color.parseColor("#1b9af6"));
		root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getTitleOrgHeight()));

		LinearLayout back = new LinearLayout(this);
		back.setId(R.id.titleBack);
		back.setGravity(Gravity.CENTER_VERTICAL);
		back.setVisibility(View.GONE);
		View backBg = new View(this);
		backBg.setId(R.id.titleBackBg);
		// This view has zero size, so it takes no space while its id is present in the bar.
		back.addView(backBg, new LinearLayout.LayoutParams(0, 0));
		back.addView(titleTextView(R.id.titleBackTx, "返回"));
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		title.addView(back, backParams);

		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		title.addView(titleTextView(android.support.v4.R.id.title, null), centerParams);
		TextView titleLong = titleTextView(R.id.titleLong, null);
		// It is INVISIBLE rather than GONE, so it keeps its layout spot centred in the same place
		// as the title.
		titleLong.setVisibility(View.INVISIBLE);
		title.addView(titleLong, new RelativeLayout.LayoutParams(centerParams));

		LinearLayout right = new LinearLayout(this);
		right.setGravity(Gravity.CENTER_VERTICAL);
		FrameLayout rightOut0 = new FrameLayout(this);
		rightOut0.setId(R.id.titleRightOut0);
		rightOut0.setVisibility(View.GONE);
		rightOut0.addView(titleImageView(R.id.titleRightBg0));
		View point = new View(this);
		point.setId(R.id.point0);
		point.setBackgroundColor(Color.RED);
		point.setVisibility(View.GONE);
		// The red dot's side is one sixth of the title height, for example 8 px in a 48 px bar.
		int dot = getTitleOrgHeight() / 6;
		rightOut0.addView(point, new FrameLayout.LayoutParams(dot, dot, Gravity.TOP | Gravity.RIGHT));
		right.addView(rightOut0);
		FrameLayout rightOut = new FrameLayout(this);
		rightOut.setId(R.id.titleRightOut);
		rightOut.setVisibility(View.GONE);
		rightOut.addView(titleImageView(R.id.titleRightBg));
		TextView rightTx = titleTextView(R.id.titleRightTx, null);
		rightTx.setVisibility(View.GONE);
		rightOut.addView(rightTx);
		right.addView(rightOut);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		title.addView(right, rightParams);

		SlidLinearLayout slid = new SlidLinearLayout(this);
		slid.setId(R.id.slidViewId);
		webView = new WebView(this);
		slid.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(slid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return root;
	}

	private TextView titleTextView(int id, String text) {
		TextView textView = new TextView(this);
		textView.setId(id);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(17);
		textView.setSingleLine();
		// Horizontal padding is a quarter of the title height.
		int padding = getTitleOrgHeight() / 4;
		textView.setPadding(padding, 0, padding, 0);
		textView.setText(text);
		return textView;
	}

	private ImageView titleImageView(int id) {
		ImageView imageView = new ImageView(this);
		imageView.setId(id);
		int padding = getTitleOrgHeight() / 4;
		imageView.setPadding(padding, padding, padding, padding);
		imageView.setVisibility(View.GONE);
		return imageView;
	}

	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidViewId);
		WebSettings settings = webView.getSettings();
		// JavaScript must be on for the page to reach bridge.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Only methods marked @JavascriptInterface are callable from the page under the name
		// "bridge".
		webView.addJavascriptInterface(new Bridge(), "bridge");
	}

	@Override
	public void init(Bundle savedInstanceState) {
		userDbManager = UserDbManager.instance(this);
		// userBean must be read before checkUrl below, which substitutes the user's id.
		userBean = userDbManager.queryLoginBean();
		toolOfDialog = new ToolOfDialog(this);
		shareAdapter = new ShareDialogAdapter(this);
		shareAdapter.init();
		shareAdapter.onItemClickListener.setToolOfDialog(toolOfDialog);
		longClickListener = new WebLongClickListener(this);
		IntentFilter filter = new IntentFilter(DownLoadService.ACTION_ASYNC_KEY_RECOQR);
		// From API 33 the flag registers the receiver so that only broadcasts from this app are
		// delivered. Older releases use the overload without flags.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(qrReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(qrReceiver, filter);
		}
		// this.url is still null here, so a leading "/" stays as it is and only {userId} is
		// replaced.
		url = checkUrl(getIntent().getStringExtra("INTENT_DATA"));
		LogActs.d("url-->" + url);
		initTitle(finishBaseActivity, "");
	}

	@Override
	public void setActions() {
		webView.setOnLongClickListener(longClickListener);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading tel: links. For every other link,
				// false lets the WebView load it itself.
				if (url.startsWith("tel:")) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						showMgs("您的手机还没有安装打电话APP");
					}
					return true;
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Each finished page closes the pull-down header, whether the load came from a
				// refresh or a link.
				slidLinearLayout.clearHeader();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Empty titles and titles starting with "http", such as a bare address, are
				// skipped so the bar keeps its previous text.
				if (titleText != null && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
					titleText.setText(title);
				}
			}
		});
		slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
			@Override
			public void onStartHeadTask(Object... objects) {
				// onHeadTask runs before onFresh, so a subclass's data task starts before the user
				// is re-read or the page reloads.
				onHeadTask();
				onFresh();
			}

			@Override
			public void onStartFootTask(Object... objects) {
			}
		});
	}

	/**
	 * 补全网址：以“/”开头的补上当前页的主机，{userId}换成登录用户的id（未登录为空）
	 */
	protected String checkUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		// A leading "/" gets the scheme and authority of the current page.
		if (url.startsWith("/") && !TextUtils.isEmpty(this.url)) {
			Uri page = Uri.parse(this.url);
			url = page.getScheme() + "://" + page.getAuthority() + url;
		}
		String userId = ToolOfSafe.isLoginSUP(userBean) ? userBean.getUserId() : "";
		// Every {userId} is replaced. When no one is logged in it becomes empty, for example
		// "id={userId}" becomes "id=".
		return url.replace("{userId}", userId);
	}

	/** 重新加载当前网址 */
	protected void reLoad() {
		// With no url there is nothing to load, so the header is cleared directly to end the
		// refresh.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		} else {
			slidLinearLayout.clearHeader();
		}
	}

	/** 下拉刷新：重新读取登录用户 */
	protected void onFresh() {
		userBean = userDbManager.queryLoginBean();
	}

	/** 下拉时的数据任务，子类按需实现 */
	protected void onHeadTask() {
	}

	/** 网页传来的分享内容 */
	protected void showShare(ShareBean shareBean) {
		// A null bean from a failed parse, or one without shareUrl, is ignored.
		if (shareBean != null && !TextUtils.isEmpty(shareBean.getShareUrl())) {
			// The share link gets the same completion as the page url, including {userId}.
			shareBean.setShareUrl(checkUrl(shareBean.getShareUrl()));
			shareAdapter.onItemClickListener.setShareBean(shareBean);
			toolOfDialog.showGridAlert(this, shareAdapter, shareAdapter.onItemClickListener, "分享");
		}
	}

	/** 网页传来的商品操作，子类按需实现 */
	public void equipmentAction(ShareBean shareBean) {
	}

	/** 开启网页的语音朗读 */
	protected void creatSpeech() {
		if (managerOfSpeech == null) {
			managerOfSpeech = new ManagerOfSpeech(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView's history first and leaves the activity only when there
		// is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the share adapter so it can finish the share flows it started.
		shareAdapter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		if (managerOfSpeech != null) {
			// Speech is stopped before the page is destroyed so that no reading outlives the
			// activity.
			managerOfSpeech.stopVoice();
		}
		unregisterReceiver(qrReceiver);
		shareAdapter.destroy();
		webView.destroy();
		super.onDestroy();
	}

	/** 网页调用的JS对象bridge */
	public class Bridge {
		@JavascriptInterface
		public void isTop(boolean isTop) {
			// The field is static, so the last page to report wins across every WebActivity
			// instance. It is written from the bridge thread without going through the UI thread.
			IS_TOP = isTop;
		}

		@JavascriptInterface
		public void shareUrl(String data) {
			// JSON is parsed on the bridge thread, and only showing the dialog is moved to the UI
			// thread.
			final ShareBean shareBean = toShareBean(data);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showShare(shareBean);
				}
			});
		}

		@JavascriptInterface
		public void equipmentAction(String data) {
			final ShareBean shareBean = toShareBean(data);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					WebActivity.this.equipmentAction(shareBean);
				}
			});
		}

		@JavascriptInterface
		public void startVoice(final String words) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (managerOfSpeech != null) {
						managerOfSpeech.startVoice(words);
					}
				}
			});
		}

		private ShareBean toShareBean(String data) {
			LogActs.d("bridge-->" + data);
			return (ShareBean) new ShareBean().gsonToBean(data);
		}
	}
}
