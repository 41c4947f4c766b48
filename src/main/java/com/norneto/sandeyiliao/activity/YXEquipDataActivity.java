/*
 * Shows a goods item, identified by the "INTENT_DATA2" extra, in the inherited web view and lets
 * the user save a watermarked screenshot of the full page. Opening the screen sends a type "11"
 * record to AsyncService. Tapping the top-right button runs a RequestTask whose BitmapCallBack
 * draws the page into a bitmap and saves it under the SD card's yunxi folder. The callback then
 * has the media scanner index the file, sends a type "8" record and opens the image in a viewer.
 * updateData either reloads the page or sets the collect heart icon from the goods JSON cached in
 * the local database under keyData.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfBitmap;
import com.wp.common.common.ToolOfSDCard;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.core.http.NormalCallBack;
import com.wp.common.net.core.http.RequestTask;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.ShareBean;
import com.wp.common.ui.activitys.WebActivity;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.services.AsyncService;

import java.io.File;

public class YXEquipDataActivity extends WebActivity {
	/**
	 * Per instance. BitmapCallBack is given its own copy of goodsID.
	 */
	private String goodsID;
	/**
	 * Database key for the cached goods-detail response, built from interface id 136 and goodsID.
	 */
	private String keyData;
	private String imageSrc;
	private YXGoodBean goodBean = new YXGoodBean();

	private BitmapCallBack bitmapCallBack = null;
	private ShareBean shareBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void findViews() {
		super.findViews();
		webView.setDrawingCacheEnabled(true); // 获取webview缓存 缓存为了截屏
	}

	@Override
	public void setActions() {
		super.setActions();
		// Starts the first page load after the base class has set up its actions.
		slidLinearLayout.startHeadTask();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void showShare(ShareBean shareBean) {
		// Nothing is shown for a missing bean or an empty share URL; otherwise the URL is passed
		// through checkUrl and written back to the bean before the share grid opens.
		if (shareBean != null && !TextUtils.isEmpty(shareBean.getShareUrl())) {
			String shareUrl = shareBean.getShareUrl();
			LogActs.i("shareUrl-->" + shareUrl);
			shareUrl = checkUrl(shareUrl);
			shareBean.setShareUrl(shareUrl);
			shareAdapter.onItemClickListener.setShareBean(shareBean);
			toolOfDialog.showGridAlert(this, shareAdapter, shareAdapter.onItemClickListener, "分享");
		}
	}

	/**
	 * Shows the share grid for the shareBean field as it is, without the URL check.
	 */
	protected void showShare() {
		if (shareBean != null) {
			shareAdapter.onItemClickListener.setShareBean(shareBean);
			toolOfDialog.showGridAlert(this, shareAdapter, shareAdapter.onItemClickListener, "分享");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onFresh() {
		super.onFresh();
		// A pull refresh also reloads the web page.
		reLoad();
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		goodsID = getIntent().getStringExtra("INTENT_DATA2");
		keyData =UserInterface.getInterfaceKey(136, goodsID);
		// The callback is created once and reused by every tap, so its fields, such as pathBitmap
		// and the media scanner connection, carry over between screenshots.
		bitmapCallBack = new BitmapCallBack(this, webView);
		bitmapCallBack.goodsID = goodsID;
		
		LogActs.d("goodsID-->" + goodsID);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// bitmapCallBack does the screenshot work for this task.
				RequestTask requestTask = new RequestTask(null, null, false);
				requestTask.setCallBack(bitmapCallBack);
				requestTask.execute();
			}
		};
		

		// 右上角
		shareBeanRight.setClickListener(clickListener);

		// Both the share bean's right action and this download icon run the same screenshot
		// handler.
		titleRightOut.setVisibility(View.VISIBLE);
		titleRightBg.setVisibility(View.VISIBLE);
		titleRightBg.setImageResource(R.drawable.yx_download);
		titleRightOut.setOnClickListener(clickListener);

		ShareBean postBean = new ShareBean();
		postBean.setType("11");
		postBean.setGoodsID(goodsID);
		if (postBean != null) {
			// The user id is added only when someone is logged in; otherwise the type "11" record
			// is sent without it.
			YXUserBean userInfo = userDbManager.queryLoginBean();
			if (ToolOfSafe.isLoginSUP(userInfo)) {
				postBean.setUserId(userInfo.getUserId());
			}
			Intent intent = new Intent();
			intent.setClass(this, AsyncService.class);
			intent.putExtra("async_key", AsyncService.ASYNC_KEY_ACTION_SAVE);
			intent.putExtra("async_key_data1", postBean);
			LogActs.d("startService e-->" + goodsID);
			startService(intent);
		}
	}

	@Override
	public void updateData(Object... args) {
		super.updateData(args);
		Integer isCollect = 0;
		// With no arguments isCollect stays 0; a first argument of 1 reloads the page, and any
		// other Integer only refreshes the heart icon from the cache.
		if (args != null && args.length >= 1) {
			isCollect = (Integer) args[0];
		}

		if (isCollect == 1) {
			slidLinearLayout.startHeadTask();
		} else {
			
			String localDat = userDbManager.querySimpleData(keyData);
			// The cached goods JSON is parsed again on each call, so the icon follows the last
			// stored isCollect value: "1" shows yx_love1, anything else shows yx_love0.
			goodBean = (YXGoodBean) goodBean.gsonToBean(localDat);
			if ("1".equals(goodBean.getIsCollect())) {
				titleRightBg0.setImageResource(R.drawable.yx_love1);
			} else {
				titleRightBg0.setImageResource(R.drawable.yx_love0);
			}
		}

	}

	/*** 回调 **/
	private static class BitmapCallBack extends NormalCallBack {
		private BaseActivity baseactivity; // 当前的activity
		private WebView webView; // 网页
		private String goodsID;
		private UserDbManager userDbManager;
		private int webViewHeight; // 网页实际大小
		private String pathBitmap; // 网页截屏存储路径
		/**
		 * Connected after each save; its client scans pathBitmap and, when the scan completes,
		 * clears pathBitmap and disconnects.
		 */
		private MediaScannerConnection msc;

		/**
		 * As a static nested class it keeps no implicit reference to the activity, so it holds the
		 * activity, web view and database manager itself; the caller sets goodsID after
		 * construction.
		 */
		public BitmapCallBack(BaseActivity context, WebView webView) {
			this.baseactivity = context;
			this.webView = webView;
			this.userDbManager = UserDbManager.instance(context);

			msc = new MediaScannerConnection(context,
					new MediaScannerConnection.MediaScannerConnectionClient() {
						
						@Override
						public void onMediaScannerConnected() {
							// 扫描
							if (!TextUtils.isEmpty(pathBitmap)) {
								msc.scanFile(pathBitmap, "image/jpeg");
							}
						}

						@Override
						public void onScanCompleted(String path, Uri uri) {
							pathBitmap = null;
							msc.disconnect();// 关闭MediaScanner服务
						}
					});

		}

		@Override
		public void onStart(int taskFlag) {
			baseactivity.showProgress();
			// Measures the whole page in screen pixels: a content height of 1500 at scale 2.0
			// gives 3000, so the bitmap covers the full page, not only the visible part.
			float scale = webView.getScale();
			webViewHeight = (int) (webView.getContentHeight() * scale);
		}

		@Override
		public void onLoading(long count, long current, int taskFlag) {
			baseactivity.dismissProgress();
		}

		@Override
		public void onFailure(Integer StatusCode, String errorString,
				int taskFlag) {
			super.onFailure(StatusCode, errorString, taskFlag);

			baseactivity.dismissProgress();
			baseactivity.showEnsureDialog(null, null, errorString);
		}

		@Override
		public void onUpdateUI(Integer StatusCode, Object result, int taskFlag,
				String requestData) {
			baseactivity.dismissProgress();
			// A non-null result is used as the path of the saved image: a type "8" record is sent
			// to AsyncService and the file opens in an image viewer. A null result shows the
			// message that the phone cannot use this feature.
			if (result != null) {
				ShareBean postBean = new ShareBean();
				postBean.setType("8");
				postBean.setGoodsID(goodsID);
				if (postBean != null) {
					YXUserBean userInfo = userDbManager.queryLoginBean();
					if (ToolOfSafe.isLoginSUP(userInfo)) {
						postBean.setUserId(userInfo.getUserId());
					}
					Intent intent = new Intent();
					intent.setClass(baseactivity, AsyncService.class);
					intent.putExtra("async_key", AsyncService.ASYNC_KEY_ACTION_SAVE);
					intent.putExtra("async_key_data1", postBean);
					baseactivity.startService(intent);
				}
				String path = (String) result;
				// 保存成功
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				Uri uri = Uri.fromFile(new File(path));
				intent.setDataAndType(uri, "image/*");
				baseactivity.startActivity(intent);
			} else {
				baseactivity.showEnsureDialog(null, null,
						"您手机配置无法使用此功能，您可以向客服反馈，我们会努力解决您的问题！");
			}
		}

		@Override
		public Object onNormalTask(int taskFlag) {
			// Cleared first, so a failure anywhere below returns null.
			pathBitmap = null;
			try {
				// Width is the view's on-screen width and height is the scaled content height set
				// in onStart, so onStart must run before this.
				Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(),
						webViewHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				webView.draw(canvas);
				
				Bitmap mark = ToolOfBitmap.getResourceBitmap(
						baseactivity.getResources(),
						R.drawable.yx_watermark);
				// The watermark drawable is drawn over the capture before saving.
				bitmap = ToolOfBitmap.waterMark(bitmap, mark);
				
				// The file name is goodsID plus "A.jpg", so saving the same goods again writes to
				// the same path.
				String name = goodsID + "A.jpg";
				pathBitmap = ToolOfSDCard.getSDPath() + "/yunxi/";
				File pre = new File(pathBitmap);
				if (!pre.exists()) {
					// mkdir creates only the last folder, so the SD root from getSDPath must
					// already exist.
					pre.mkdir();
				}
				pathBitmap = pathBitmap + name;
				ToolOfBitmap.saveBitmapCamera(baseactivity, bitmap, pathBitmap,
						name);
				// connect binds to the scanner asynchronously; the path is returned right away,
				// and the scanner client clears pathBitmap only after the scan completes.
				msc.connect();
			} catch (Exception e) {
				e.printStackTrace();
				pathBitmap = null;
			}
			return pathBitmap;
		}
	}
}
