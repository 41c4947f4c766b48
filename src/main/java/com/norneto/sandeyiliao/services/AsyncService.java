/*
 * A started service that runs one-off background jobs picked by the int extra ASYNC_KEY. For the
 * known keys, onStart builds a request bean and hands it to NormalInterface or UserInterface with
 * a numeric interface key, and every request shares one ReturnCallBack. The callback caches
 * successful results in the normal or user database under keys built from that interface number,
 * and it broadcasts an ACTION_ constant so screens can reload. Unknown keys are instead queued to
 * a HandlerThread, whose handler calls onHandleIntent and then stopSelf with that start id.
 */
package com.norneto.sandeyiliao.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.YXPavilion;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.NormalInterface;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.ShareBean;
import com.wp.common.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class AsyncService extends Service {
	/**
	 * Extra names for request data; only ASYNC_KEY_DATA1 is read here, as bug text or as a
	 * ShareBean.
	 */
	public static final String ASYNC_KEY_DATA1 = "async_key_data1";
	public static final String ASYNC_KEY_DATA2 = "async_key_data2";
	public static final String ASYNC_KEY_DATA3 = "async_key_data3";
	/**
	 * Name of the int extra that selects the job; if it is missing it reads as 0 and goes to the
	 * default branch.
	 */
	public static final String ASYNC_KEY = "async_key";
	// 应用启动
	public static final int ASYNC_KEY_APPSTART = 1;
	// 查询消息
	public static final int ASYNC_KEY_QUERY_MESSAGE = 3;
	// 保存分享
	public static final int ASYNC_KEY_ACTION_SAVE = 5;
	// 保存广告位
	public static final int ASYNC_KEY_BANNER_SAVE = 6;
	// 查询我的车数量
	public static final int ASYNC_KEY_QUERY_CARNUM = 7;
	// 更新广播
	public static final String ACTION_ASYNC_KEY_APPSTART = "com.norneto.sandeyiliao.ACTION_ASYNC_KEY_APPSTART";
	/**
	 * Broadcast when the message query (interface 123) finishes.
	 */
	public static final String ACTION_ASYNC_KEY_QUERY_MESSAGE = "com.norneto.sandeyiliao.ACTION_ASYNC_KEY_QUERY_MESSAGE";
	/**
	 * Broadcast when the pavilion request (interface 108) fails or finishes.
	 */
	public static final String ACTION_ASYNC_KEY_QUERY_PAVILIONS = "com.norneto.sandeyiliao.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY";
	/**
	 * Broadcast when the car count query (interface 187) finishes.
	 */
	public static final String ACTION_ASYNC_KEY_QUERY_CARNUM = "com.norneto.sandeyiliao.ACTION_ASYNC_KEY_QUERY_CARNUM";
	// 报错
	public static final int ASYNC_KEY_REPORT_BUG = 4;
	private ServiceHandler serviceHandler;
	/**
	 * One callback for all requests; the interface number passed with each request selects its
	 * handling there.
	 */
	private ReturnCallBack callBack = null;
	private UserDbManager userDbManagerT;
	private NormalDbManager normalDbManager;
	private UserInterface userInterface;
	private NormalInterface normalInterface;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// If getting the managers throws UnsatisfiedLinkError, both are fetched again in the other
		// order; a second error of that kind is not caught.
		try {
			normalDbManager = NormalDbManager.instance(this);
			userDbManagerT = UserDbManager.instance(this);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			userDbManagerT = UserDbManager.instance(this);
			normalDbManager = NormalDbManager.instance(this);
		}
		normalInterface = new NormalInterface();
		userInterface = new UserInterface();

		// Built with a null user; the constructor ignores its context and interface arguments.
		callBack = new ReturnCallBack(this, null, null);

		// 启动一个线程
		HandlerThread thread = new HandlerThread("BackService");
		thread.start();
		// 取得工作线程的 Looper
		Looper serviceLooper = thread.getLooper();
		// Binding the handler to the worker looper makes handleMessage run off the main thread.
		serviceHandler = new ServiceHandler(serviceLooper);
	}

	@Override
	public void onStart(Intent intent, int startId) {
			if (intent != null) {
			// The switch runs on the calling (main) thread; only the network calls it starts may
			// run elsewhere.
			int key = intent.getIntExtra(ASYNC_KEY, 0);
			LogActs.d("onStart e-->" + key);
				switch (key) {
					case ASYNC_KEY_APPSTART: {
						BasePostBean postBean = new BasePostBean();
						postBean.setVersionCode(ToolOfString.getVersion(this));

						// Interface 0 is the app start request; ReturnCallBack replaces its cached
						// JSON on success.
						normalInterface.requestHttp(this, callBack, 0, postBean);

						// Built the same way as ReturnCallBack.pavilionsKey (108, parent "1"), so
						// a list saved by a past run is found here.
						String pavilionsKey = UserInterface.getInterfaceKey(108, "1");
						String cachedPavilions = normalDbManager.querySimpleData(pavilionsKey);
						ArrayList<BaseResponseBean> pavilions = YXPavilion.gsonToBeans(
								new TypeToken<ArrayList<YXPavilion>>() {
								}.getType(), cachedPavilions, null);
						// The network is asked only when the cache gives no pavilions (null or
						// empty list); otherwise the cached list is kept.
						if (pavilions == null || pavilions.size() <= 0) {
							BasePostBean postBean2 = new BasePostBean();
							postBean2.setParentId("1");
							userInterface.requestHttp(this, callBack, 108, postBean2);
						}
					}
						break;
					case ASYNC_KEY_QUERY_MESSAGE: {
						YXUserBean xhUserBean = userDbManagerT.queryLoginBean();
						// Runs only for a logged-in user, since the request needs the user id;
						// otherwise the intent is ignored.
						if (ToolOfSafe.isLoginSUP(xhUserBean)) {
							BasePostBean postBean2 = new BasePostBean();
							postBean2.setUserId(xhUserBean.getUserId());
							userInterface.requestHttp(this, callBack, 123, postBean2);
						}
					}
						break;
					case ASYNC_KEY_QUERY_CARNUM: {
						YXUserBean xhUserBean = userDbManagerT.queryLoginBean();
						if (ToolOfSafe.isLoginSUP(xhUserBean)) {
							BasePostBean postBean2 = new BasePostBean();
							postBean2.setUserId(xhUserBean.getUserId());
							userInterface.requestHttp(this, callBack, 187, postBean2);
						}
					}
						break;
					case ASYNC_KEY_REPORT_BUG:
						String info = intent.getStringExtra(AsyncService.ASYNC_KEY_DATA1);
						// Blank or missing text sends nothing; otherwise it is sent as type "2"
						// through interface 3.
						if (!TextUtils.isEmpty(info)) {
							BasePostBean postBean = new BasePostBean();
							postBean.setType("2");
							postBean.setBugContent(info);
							normalInterface.requestHttp(this, callBack,
									3, postBean);
						}
						break;
					case ASYNC_KEY_ACTION_SAVE:
						Serializable ser1 = intent.getSerializableExtra(ASYNC_KEY_DATA1);
						if (ser1 != null) {
							// DATA1 must hold a ShareBean for this cast to work; the banner case
							// below has the same rule but uses interface 5.
							ShareBean postBean = (ShareBean) ser1;
							normalInterface.requestHttp(this, callBack, 4, postBean);
						}
						break;
					case ASYNC_KEY_BANNER_SAVE:
						Serializable ser2 = intent.getSerializableExtra(ASYNC_KEY_DATA1);
						if (ser2 != null) {
							ShareBean postBean = (ShareBean) ser2;
							normalInterface.requestHttp(this, callBack, 5, postBean);
						}
						break;
				// Any other key, including the missing-key value 0, is queued with its start id so
				// the worker can stop the service afterwards.
				default: {
						Message msg = serviceHandler.obtainMessage();
						msg.arg1 = startId;
						msg.obj = intent;
						serviceHandler.sendMessage(msg);
					}
						break;
				}
			}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base implementation calls onStart and returns a sticky mode, so after a kill the
		// system may restart the service with a null intent, which onStart ignores.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Stops the worker thread; quit drops any messages still in its queue.
		serviceHandler.getLooper().quit();
		super.onDestroy();
	}

	protected void onHandleIntent(Intent intent) {
		// 在后台线程中处理其余的请求
		if (intent != null) {
			intent.getIntExtra(ASYNC_KEY, 0);
		}
	}

	private final class ServiceHandler extends Handler {
		// 后台线程的handler
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			onHandleIntent((Intent) msg.obj);
			// 执行后停止服务
			stopSelf(msg.arg1);
		}
	}

	/**
	 * Cache keys use a null second argument, except the pavilion list key, which uses parent id "1".
	 */
	private class ReturnCallBack extends TokenCallBack {
		/**
		 * Cache keys, computed once so writes here match the reads in onStart.
		 */
		private String appStartKey;
		private String pavilionsKey;
		private String messageInfoKey;
		private String cartNumKey;

		public ReturnCallBack(Context context, YXUserBean yxUserBean, UserInterface useInterface) {
			super(null, yxUserBean);
			appStartKey = NormalInterface.getInterfaceKey(0, null);
			pavilionsKey = UserInterface.getInterfaceKey(108, "1");
			messageInfoKey = UserInterface.getInterfaceKey(123, null);
			cartNumKey = UserInterface.getInterfaceKey(187, null);
		}

		@Override
		public void onStart(int key) {
			super.onStart(key);
		}

		@Override
		public void onRestart(int key) {
		}

		@Override
		public void onLoading(long count, long current, int key) {
		}

		@Override
		public void onBackResult(BaseNetBean baseNetBean, YXUserBean yxUserBean, Object dat, int type) {
			// type is the interface number of the request; results are cached only when dat is
			// non-null and executeResult is 1.
			switch (type) {
				case 0: {
					if (dat != null && 1 == baseNetBean.getExecuteResult()) {
						JSONObject jsonObject = (JSONObject) dat;
						String resultDat = jsonObject.toString();

						LogUtils.e(resultDat);
						// Stores the whole response object as a string, deleting any old row
						// first.
						normalDbManager.deleteSimpleData(appStartKey);
						normalDbManager.saveSimpleData(appStartKey, resultDat);
					}
				}
					break;
				case 108: {
					if (dat != null && 1 == baseNetBean.getExecuteResult()) {
						JSONObject jsonObject = (JSONObject) dat;
						// Stores only the pavilionsList field, and unlike the other cases it does
						// not delete the old row first.
						String resultDat = BaseResponseBean.jsonGetString(jsonObject, "pavilionsList");
						normalDbManager.saveSimpleData(pavilionsKey, resultDat);
					}
				}
					break;
				case 123: {
					if (dat != null && 1 == baseNetBean.getExecuteResult()) {
						JSONObject jsonObject = (JSONObject) dat;
						String resultDat = BaseResponseBean.jsonGetString(jsonObject, "messageList");
						// The message list and car count go to the user database, so they belong
						// to the logged-in user.
						userDbManagerT.deleteSimpleData(messageInfoKey);
						userDbManagerT.saveSimpleData(messageInfoKey, resultDat);
					}
				}
					break;
				case 187: {
					if (dat != null && 1 == baseNetBean.getExecuteResult()) {
						JSONObject jsonObject = (JSONObject) dat;
						String resultDat = BaseResponseBean.jsonGetString(jsonObject, "number");
						userDbManagerT.deleteSimpleData(cartNumKey);
						userDbManagerT.saveSimpleData(cartNumKey, resultDat);
					}
				}
					break;
				default:
					break;
			}
		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int key) {
			// On failure, only app start (0) and pavilions (108) broadcast here; 123 and 187
			// broadcast only from onFinalResult.
			super.onFailure(StatusCode, errorMsg, key);
			switch (key) {
				case 0: {
					Intent intent = new Intent();
					intent.setAction(ACTION_ASYNC_KEY_APPSTART);
					sendBroadcast(intent);
				}
					break;
				case 108: {
					Intent intent = new Intent();
					intent.setAction(ACTION_ASYNC_KEY_QUERY_PAVILIONS);
					sendBroadcast(intent);
				}
					break;
				default:
					break;
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object dat, String errorMsg, int key, String requestData) {
			// Each request key sends its own ACTION_ broadcast, so listeners can re-read the cache
			// keys written in onBackResult; keys 3, 4 and 5 send nothing.
			switch (key) {
				case 0: {
					Intent intent = new Intent();
					intent.setAction(ACTION_ASYNC_KEY_APPSTART);
					sendBroadcast(intent);
				}
					break;
				case 108: {
					Intent intent = new Intent();
					intent.setAction(ACTION_ASYNC_KEY_QUERY_PAVILIONS);
					sendBroadcast(intent);
				}
					break;
				case 123: {
					Intent intent = new Intent();
					intent.setAction(ACTION_ASYNC_KEY_QUERY_MESSAGE);
					sendBroadcast(intent);
				}
					break;
				case 187: {
					Intent intent = new Intent();
					intent.setAction(ACTION_ASYNC_KEY_QUERY_CARNUM);
					sendBroadcast(intent);
				}
					break;
				default:
					break;
			}
		}
	}
}
