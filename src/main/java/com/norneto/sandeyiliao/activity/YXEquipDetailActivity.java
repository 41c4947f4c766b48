/*
 * Shows one goods item's detail page in the inherited web view and adds shopping actions on top of
 * it. The page reports user actions through equipmentAction: action "2" adds to the cart, "1"
 * starts an order, and any other action keeps the share data. A title-bar menu offers sharing,
 * saving the page as a watermarked image, and, for user type "2", toggling the collected state. A
 * type 136 request fetches the detail reply and caches it under keyData, and updateData reloads
 * goodBean from that cache. A type 137 request changes the collected flag and then triggers a
 * fresh 136 request.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfBitmap;
import com.wp.common.common.ToolOfSDCard;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.NormalCallBack;
import com.wp.common.net.core.http.RequestTask;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.ShareBean;
import com.wp.common.ui.activitys.WebActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.logics.ManagerOfCarnum;
import com.norneto.sandeyiliao.logics.ManagerOfOrderJC;
import com.norneto.sandeyiliao.services.AsyncService;

import java.io.File;
import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 设备详情
 *
 */
public class YXEquipDetailActivity extends WebActivity{
	private String imageSrc;
	private ShareBean shareBean;

	/**
	 * Opens this screen for one goods item and passes goodsId both inside the page URL and as its
	 * own extra, which init reads back.
	 */
	public static void getInGoodsJC(Context context, String goodsId){
		UserDbManager userDbManager = UserDbManager.instance(context);
		YXUserBean userBean = userDbManager.queryLoginBean();
		String url = "https://www.medshop.example/medical/yxyxH5/Pages/AppCommon/goodsClassify.html?type=0&goodsID="+goodsId;
		// The user id is added to the URL only for a logged-in user, so a guest loads the page
		// without it.
		if(ToolOfSafe.isLoginSUP(userBean)){
			url += "&userId="+userBean.getUserId();
		}
		Intent intent = new Intent();
		intent.setClass(context, YXEquipDetailActivity.class);
		intent.putExtra("INTENT_DATA", url);
		intent.putExtra("INTENT_DATA2", goodsId);
		// Passing false here turns off canCollect, so screens opened this way never offer the
		// collect entry in the more menu.
		intent.putExtra("INTENT_DATA3", false);
		context.startActivity(intent);
	}

	private ManagerOfCarnum managerOfCarnum;
	private ManagerOfOrderJC managerOfOrderJC;
	private View point;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		managerOfCarnum = new ManagerOfCarnum(this, point);
		managerOfOrderJC = new ManagerOfOrderJC(this);
		// The order manager is given the cart-count manager, which shares it with this screen.
		managerOfOrderJC.setManagerOfCarnum(managerOfCarnum);
		managerOfCarnum.onCreate();
	}

	@Override
	public void findViews() {
		super.findViews();
		//允许设置Drawable cache
		webView.setDrawingCacheEnabled(true);
		point = findViewById(R.id.point0);
	}

	@Override
	public void setActions() {
		super.setActions();
		slidLinearLayout.startHeadTask();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the cart badge each time the screen returns, for example after items were
		// added in the cart screen.
		managerOfCarnum.showCarnumPoint();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		managerOfCarnum.onDestroy();
	}

	@Override
	public void equipmentAction(final ShareBean shareBean) {
		LogActs.d("equipmentAction-->"+(shareBean != null ? shareBean.getActionType() : null));
		if(shareBean != null){
			// Action "2" comes from the page's add-to-cart button; a guest is sent to the login
			// screen instead.
			if("2".equals(shareBean.getActionType())){
				//加入购物车
				YXUserBean userBean = userDbManager.queryLoginBean();
				if(ToolOfSafe.isLoginSUP(userBean)){
					if(FrameActivity.checkJC(this, true)){
						boolean canApply = true;
						String zbz = shareBean.getZbz();
						// When the flag is "0", the quantity must be an exact multiple of zbz.
						// canApply starts false here, so a blank, non-numeric or zero zbz makes
						// parsing or division throw and the user gets the multiple dialog.
						if("0".equals(shareBean.getIfclzbz())){
							canApply = false;
							BigDecimal zbzS = null;
							BigDecimal numberS = null;
							try {
								zbzS = new BigDecimal(zbz);
								String number = shareBean.getNumber();
								numberS = new BigDecimal(number);
								// Example: zbz 5 and number 12 give remainder 2, so the dialog is
								// shown; number 10 gives remainder 0, so the item is added.
								BigDecimal[] values = numberS.divideAndRemainder(zbzS);
								if(values[1].equals(BigDecimal.ZERO)){
									canApply = true;
								}
							} catch (Exception e) {
							}
						}
						if(!canApply){
							showEnsureDialog(null, null, "该商品购买数量需要是中包装数"+zbz+"的整数倍");
						}else{
							String info = "该商品已加入购物车";
							// The request is made with mode "1", and the info text is passed along
							// with it.
							managerOfOrderJC.applyOrderJC("1", shareBean.getNumber(), shareBean.getGoodsId(), info, null, shareBean.getShpchd(), null);
						}
					}
				}else{
					Intent intent = new Intent();
					intent.setClass(this, XBZLoginActivity.class);
					startActivity(intent);
				}
			}else if("1".equals(shareBean.getActionType())){
				//立即下单
				applyOrder(shareBean);
			}else{
				// Any other action only records the page's image and, when a share URL is present,
				// the bean that the no-argument showShare later uses.
				imageSrc = shareBean.getImageSrc();
				if(!TextUtils.isEmpty(shareBean.getShareUrl())){
					this.shareBean = shareBean;
				}
			}
		}
	}

	/**立即下单**/
	private void applyOrder(ShareBean shareBean){
		UserDbManager userDbManager = UserDbManager.instance(this);
		YXUserBean userBean = userDbManager.queryLoginBean();
		if(ToolOfSafe.isLoginSUP(userBean)){
			// Only user type "2" with state "1" may order directly. Type "0" is told to verify
			// first and is sent to account selection when the dialog closes. Every other type is
			// refused.
			if("2".equals(userBean.getUserType())){
				if(!"1".equals(userBean.getState())){
					showEnsureDialog(null, null, "身份认证尚未通过");
				}else{
					Intent intent = new Intent();
					intent.setClass(this, YXApplyOrderActivity.class);
					intent.putExtra("INTENT_DATA1", shareBean.getGoodsID());
					startActivity(intent);
				}
			}else if("0".equals(userBean.getUserType())){
				DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						Intent intent = new Intent();
						intent.setClass(YXEquipDetailActivity.this, YXAcountSelectActivity.class);
						// "order" is passed so the account selection screen receives it with the
						// request.
						intent.putExtra("INTENT_DATA", "order");
						startActivity(intent);
					}
				};
				showEnsureDialog(dismissListener, null, null, "请先通过身份认证");
			}else{
				showEnsureDialog(null, null, "您的用户角色不能下单");
			}
		}else{
			Intent intent = new Intent();
			intent.setClass(this, XBZLoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void showShare(ShareBean shareBean) {
		// The share URL is passed through checkUrl, and the bean is then tagged with this screen's
		// goods id before the share grid opens.
		if(shareBean != null && !TextUtils.isEmpty(shareBean.getShareUrl())){
			String shareUrl = shareBean.getShareUrl();
			LogActs.i("shareUrl-->"+shareUrl);
			shareUrl = checkUrl(shareUrl);
			shareBean.setShareUrl(shareUrl);
			shareBean.setGoodsID(goodsID);
			shareAdapter.onItemClickListener.setShareBean(shareBean);
			toolOfDialog.showGridAlert(this, shareAdapter, shareAdapter.onItemClickListener, "分享");
		}
	}

	/**
	 * Uses the bean kept from the last page action. If the page never sent one with a share URL, a
	 * message is shown instead of the grid.
	 */
	protected void showShare() {
		if(shareBean != null){
			shareBean.setGoodsID(goodsID);
			shareAdapter.onItemClickListener.setShareBean(shareBean);
			toolOfDialog.showGridAlert(this, shareAdapter, shareAdapter.onItemClickListener, "分享");
		}else{
			showEnsureDialog(null, null, "没有捕获分享内容");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onFresh() {
		super.onFresh();
		// Pull-to-refresh also reloads the web page after the base refresh.
		reLoad();
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		creatSpeech();
		Intent intent = getIntent();
		// goodsID and keyData must be set before the callbacks below are built, because their
		// constructors copy both values from this activity.
		goodsID = intent.getStringExtra("INTENT_DATA2");
		this.dataId = goodsID;
		canCollect = intent.getBooleanExtra("INTENT_DATA3", true);
		// The cache key is derived from request type 136 and the goods id, so each goods item has
		// its own cached detail.
		keyData = UserInterface.getInterfaceKey(136, goodsID);
		userInterface = new UserInterface();
		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
		bitmapCallBack = new BitmapCallBack(this, webView);
		LogActs.d("goodsID-->"+goodsID);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The login bean is re-read on every tap, so a login made after the menu
						// was built is used.
						userBean = userDbManager.queryLoginBean();
						switch (position) {
							case 0:
								//分享
								showShare();
								break;
							case 1:
								//保存图片
								RequestTask requestTask = new RequestTask(null, null, false);
								requestTask.setCallBack(bitmapCallBack);
								requestTask.execute();
								break;
							case 2:
								//收藏
								String localDat = userDbManager.querySimpleData(keyData);
								// The collected state is taken from the cached 136 reply, not from
								// the menu label. The request then sends the opposite value.
								goodBean = (YXGoodBean) goodBean.gsonToBean(localDat);
								if("1".equals(goodBean.getIsCollect())){
									BasePostBean postBean = new BasePostBean();
									postBean.setUserId(userBean.getUserId());
									postBean.setGoodsID(goodsID);
									postBean.setIsCollect("0");
									userInterface.requestHttp(YXEquipDetailActivity.this, callBack, 137, postBean);
								}else{
									BasePostBean postBean = new BasePostBean();
									postBean.setUserId(userBean.getUserId());
									postBean.setGoodsID(goodsID);
									postBean.setIsCollect("1");
									userInterface.requestHttp(YXEquipDetailActivity.this, callBack, 137, postBean);
								}
								// After the 137 reply, ReturnCallBack calls updateData(1), which
								// requests the detail again so the cached collected flag matches
								// the server.
								dismissInfoDialog();
								break;
							default:
								break;
						}
					}
				};
				String[] list = new String[]{"分享", "保存成图片"};
				// Menu positions map to switch cases 0, 1 and 2. The third entry exists only for
				// user type "2" with collecting allowed, so case 2 cannot be reached otherwise.
				if("2".equals(userBean.getUserType()) && canCollect){
					if("1".equals(goodBean.getIsCollect())){
						//已收藏
						list = new String[]{"分享", "保存成图片", "取消收藏"};
					}else{
						//未收藏
						list = new String[]{"分享", "保存成图片", "收藏"};
					}
				}
				showCheckListDialog(list, itemListener);
			}
		};
		// The same listener serves the share bar and the title-bar more button.
		shareBeanRight.setClickListener(clickListener);
		titleRightOut.setVisibility(View.VISIBLE);
		titleRightBg.setVisibility(View.VISIBLE);
		titleRightBg.setImageResource(R.drawable.yx_more);
		titleRightOut.setOnClickListener(clickListener);
		//购物车
		if("2".equals(userBean.getUserType())){
			titleRightBg0.setImageResource(R.drawable.title_right_shopcar);
			titleRightOut0.setVisibility(View.VISIBLE);
			titleRightBg0.setVisibility(View.VISIBLE);
			titleRightBg0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(toolOfSafe.isLogin(userBean)){
						if(FrameActivity.checkJC(YXEquipDetailActivity.this, true)){
							Intent intent = new Intent();
							intent.setClass(YXEquipDetailActivity.this, YXShoppingCarActicity.class);
							intent.putExtra("INTENT_DATA", "back");
							startActivity(intent);
						}
					}else{
						Intent intent = new Intent();
						intent.setClass(YXEquipDetailActivity.this, XBZLoginActivity.class);
						startActivity(intent);
					}
				}
			});
		}else{
			titleRightOut0.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onHeadTask() {
		userBean = userDbManager.queryLoginBean();
		// The detail is requested only for a logged-in user. The header is cleared either way, so
		// a guest pull does not keep spinning.
		if(ToolOfSafe.isLoginSUP(userBean)){
			BasePostBean postBean = new BasePostBean();
			postBean.setUserId(userBean.getUserId());
			postBean.setGoodsID(goodsID);
			userInterface.requestHttp(this, callBack, 136, postBean);
		}
		slidLinearLayout.clearHeader();
	}

	@Override
	public void updateData(Object... objects) {
		super.updateData(objects);
		// With no arguments, num stays 0 and goodBean is reloaded from the cache; updateData(1)
		// instead starts a new network fetch.
		Integer num = 0;
		if(objects != null && objects.length >= 1){
			num = (Integer)objects[0];
		}
		if(num == 1){
			//刷新数据
			onHeadTask();
		}else{
			String localDat = userDbManager.querySimpleData(keyData);
			goodBean = (YXGoodBean) goodBean.gsonToBean(localDat);
		}
	}

	private UserInterface userInterface;
	private boolean canCollect = true;
	private YXGoodBean goodBean = new YXGoodBean();
	/**
	 * The goods of this screen. The nested callbacks copy it when they are created.
	 */
	private String goodsID;
	/**
	 * Cache key for the type 136 detail reply of the current goods. It is copied like goodsID.
	 */
	private String keyData;
	private ReturnCallBack callBack = null;
	/**
	 * Handles replies for types 136 and 137. The 136 reply body is stored in the local cache, and
	 * the final step hands control back to the activity through updateData.
	 */
	private static class ReturnCallBack extends TokenCallBack{
		private ISlideView slideView;
		private UserDbManager userDbManager;
		private String keyData;
		public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			keyData = ((YXEquipDetailActivity) context).keyData;
			userDbManager = UserDbManager.instance(context);
			// Both request types are added to progressTypes.
			progressTypes.add(137);
			progressTypes.add(136);
		}
		@Override
		public void onStart(int type) {
			super.onStart(type);
		}

		@Override
		public void onRestart(int type) {
		}

		@Override
		public void onLoading(long count, long current, int type) {
		}
		@Override
		public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBean,
								 Object dat, int type) {
			switch (type) {
				case 136:
					//商品详情
					if(dat != null && 1==baseNetBean.getExecuteResult()){
						JSONObject jsonObject = (JSONObject) dat;
						String resultDat = jsonObject.toString();
						// The old entry is deleted before saving, so the key holds only the latest
						// reply text.
						userDbManager.deleteSimpleData(keyData);
						userDbManager.saveSimpleData(keyData, resultDat);
					}
					break;
			}
		}
		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			super.onFailure(StatusCode, errorMsg, type);
			// requestNum comes from the base callback. The pull header and footer are cleared only
			// when no request is still counted, and a negative count is reset to 0.
			if(requestNum <= 0){
				requestNum = 0;
				if(slideView != null){
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}
		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object dat,
				String error, int type, String requestData) {
			switch (type) {
			case 136:
				//商品详情
				if(dat != null && 1==baseNetBean.getExecuteResult()){
					// A no-argument call makes the activity read the reply just cached by
					// onBackResult.
					baseActivity.updateData();
				}else{
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			case 137:
				if(dat == null || 1!=baseNetBean.getExecuteResult()){
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				// Runs on success and on failure, so the detail is re-fetched either way.
				baseActivity.updateData(1);
				break;
			}
			if(requestNum <= 0){
				requestNum = 0;
				if(slideView != null){
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}
	}

	private BitmapCallBack bitmapCallBack = null;

	/**
	 * Saves the page as a JPEG. onStart measures the page, onNormalTask draws and saves it, and
	 * onUpdateUI reports the save and opens the file. The media scanner then adds the file to the
	 * gallery.
	 */
	private static class BitmapCallBack extends NormalCallBack{
		private MediaScannerConnection msc;
		private String pathBitmap; //保存生成的图片的地址
		private BaseActivity baseactivity;
		private WebView webView;
		private int webViewHeight;
		UserDbManager userDbManager;
		private String goodsID;

		public BitmapCallBack(BaseActivity baseactivity, WebView webView){
			this.baseactivity = baseactivity;
			goodsID = ((YXEquipDetailActivity) baseactivity).goodsID;
			this.webView = webView;
			userDbManager = UserDbManager.instance(baseactivity);
			msc = new MediaScannerConnection(baseactivity, new MediaScannerConnection.MediaScannerConnectionClient() {
				@Override
				public void onMediaScannerConnected() {
					// Scans only if a path was saved before the connection came up; after a failed
					// save the path is null and nothing is scanned.
					if(!TextUtils.isEmpty(pathBitmap)){
						msc.scanFile(pathBitmap, "image/jpeg");
					}
				}

				@Override
				public void onScanCompleted(String path, Uri uri) {  //参数：path是截图保存的地址，uri是android多媒体的统一资源标志符
					// Clearing the path and disconnecting lets a later save connect again with a
					// new path.
					pathBitmap = null;
					msc.disconnect();
				}
			});
		}

		@Override
		public void onStart(int type) {
			baseactivity.showProgress();
			float scale = webView.getScale(); //webView缩放比例
			// The full page height in pixels is the content height times the zoom, for example
			// 2000 times 1.5 gives 3000, so the bitmap covers the whole page and not just the
			// visible part.
			webViewHeight = (int)(webView.getContentHeight()*scale);
		}

		@Override
		public void onLoading(long count, long current, int type) {
			baseactivity.dismissProgress();
		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			super.onFailure(StatusCode, errorMsg, type);
			baseactivity.dismissProgress();
			baseactivity.showEnsureDialog(null, null, errorMsg);
		}

		@Override
		public void onUpdateUI(Integer StatusCode, Object result, int type,
				String requestData) {
			baseactivity.dismissProgress();
			// A null result means onNormalTask failed, so the user sees the device message
			// instead.
			if(result != null){
				//保留
				ShareBean postBean = new ShareBean();
				postBean.setType("7");
				postBean.setGoodsID(goodsID);
				if(postBean != null){
					YXUserBean userInfo = userDbManager.queryLoginBean();
					if(ToolOfSafe.isLoginSUP(userInfo)){
						postBean.setUserId(userInfo.getUserId());
					}
					Intent intent = new Intent();
					intent.setClass(baseactivity, AsyncService.class);
					// The save is reported through AsyncService with type "7".
					intent.putExtra("async_key", AsyncService.ASYNC_KEY_ACTION_SAVE);
					intent.putExtra("async_key_data1", postBean);
					baseactivity.startService(intent);
				}
				// The result is the saved file path, which is opened in an image viewer.
				String path = (String) result;
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
				baseactivity.startActivity(intent);
			}else{
				baseactivity.showEnsureDialog(null, null, "您手机配置无法使用此功能，您可以向客服反馈，我们会努力解决您的问题！");
			}
		}

		@Override
		public Object onNormalTask(int type) {
			/**生成图片**/
			pathBitmap = null;
			try {
				// The width is the view's on-screen width, and the height comes from onStart.
				Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webViewHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				webView.draw(canvas);

				Bitmap mark = ToolOfBitmap.getResourceBitmap(baseactivity.getResources(), R.drawable.yx_watermark);
				bitmap = ToolOfBitmap.waterMark(bitmap, mark);
				String name = goodsID+"A.jpg";
				// The file is named after the goods id, so saving the same item twice writes to
				// the same file.
				pathBitmap = ToolOfSDCard.getSDPath()+"/yunxi/";
				File pre = new File(pathBitmap);
				if(!pre.exists()){
					pre.mkdir();
				}
				pathBitmap = pathBitmap+name;
				ToolOfBitmap.saveBitmapCamera(baseactivity, bitmap, pathBitmap, name);
				// Scanning starts in onMediaScannerConnected once the connection is up, using the
				// path set just above.
				msc.connect();
			} catch (Exception e) {
				e.printStackTrace();
				// On any error the path is cleared, so no scan happens for a half-written file.
				pathBitmap = null;
			}
			return pathBitmap;
		}
	}
}
