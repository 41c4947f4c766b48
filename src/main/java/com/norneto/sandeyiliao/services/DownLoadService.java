/*
 * Downloads a file from a URL into a yunxi folder on external storage, in one of two modes chosen
 * by ASYNC_KEY. ASYNC_KEY_DOWNLOAD shows a progress notification. When the file arrives, it scans
 * the file, runs QR recognition on it and opens it with a matching app. ASYNC_KEY_RECOQR downloads
 * without a notification and broadcasts the recognized QR text on ACTION_ASYNC_KEY_RECOQR, or an
 * empty string on failure. Both modes share one requestTask and cachePath with the callback
 * object, so a start that arrives while a task runs is dropped. Any other key is queued to a
 * HandlerThread that runs onHandleIntent and then stops that start id.
 */
package com.norneto.sandeyiliao.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfBitmap;
import com.wp.common.common.ToolOfFile;
import com.wp.common.common.ToolOfSDCard;
import com.wp.common.net.core.http.RequestCallBack;
import com.wp.common.net.core.http.RequestTask;
import com.wp.common.net.interfaces.NormalInterface;
import com.norneto.sandeyiliao.R;

import java.io.File;

import org.apache.http.client.methods.HttpGet;

/**
 * 后台服务
 *
 */
public class DownLoadService extends Service {

	private ServiceHandler serviceHandler;
	/**
	 * Shared by both modes: while one request runs, starts with either key are ignored; each
	 * finishing callback sets it back to null.
	 */
	private RequestTask requestTask;
	/**
	 * Download folder, set by onStart and cleared by every finishing callback.
	 */
	private String cachePath;
	private NotificationManager nm;
	private Notification notification;
	private RemoteViews views;

	/**
	 * Processes queued intents on the DownLoadService thread and stops only the start id each
	 * message carries.
	 */
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			onHandleIntent((Intent) msg.obj);
			stopSelf(msg.arg1);
		}
	}

	public static final String ASYNC_KEY= "async_key";
	/**
	 * Extra that holds the URL to fetch, read by both keys.
	 */
	public static final String ASYNC_DATA_URL = "ASYNC_DATA_URL";
	public static final String ACTION_ASYNC_KEY_DOWNLOAD = "com.norneto.sandeyiliao.ACTION_ASYNC_KEY_DOWNLOAD";
	/**
	 * Broadcast action for QR results: INTENT_DATA holds the recognized text, or an empty string
	 * after a failure, and INTENT_DATA1 holds the callback's requestData.
	 */
	public static final String ACTION_ASYNC_KEY_RECOQR = "com.norneto.sandeyiliao.ACTION_ASYNC_KEY_RECOQR";

	/**
	 * 下载
	 */
	public static final int ASYNC_KEY_DOWNLOAD = 1;
	public static final int ASYNC_KEY_RECOQR = 2;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		cachePath=null;

		// onDestroy quits this thread's looper, which ends the thread.
		HandlerThread thread = new HandlerThread("DownLoadService");
		thread.start();
		Looper serviceLooper = thread.getLooper();
		serviceHandler = new ServiceHandler(serviceLooper);
	}

	@Override
	public void onDestroy() {
		serviceHandler.getLooper().quit();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if(intent!=null) {
			int key = intent.getIntExtra(ASYNC_KEY, 0);
			switch (key) {
				case ASYNC_KEY_DOWNLOAD: {
					String url=intent.getStringExtra(ASYNC_DATA_URL);
					// A missing or empty URL or storage path means nothing is requested.
					if (!TextUtils.isEmpty(url)) {
						String sdPath=ToolOfSDCard.getSDPath();
						if(!TextUtils.isEmpty(sdPath)) {
							// mkdir creates only this last folder, so it relies on the storage
							// root returned above existing.
							cachePath=sdPath+"/yunxi/";

							File p=new File(cachePath);
							if(!p.exists()){
								p.mkdir();
							}

							// Here the task is given the directory, not a file name, so it can't resume
							// a partial file (no Range is sent): an earlier copy is replaced, not appended to.
							LogActs.i("update path-->>"+cachePath);
							// A start that arrives while a task runs is dropped, not queued.
							if (requestTask == null || requestTask.isStop()) {
								requestTask = new RequestTask(DownLoadService.this, cachePath, false);
								// TYPE_DOWNLOAD shows a progress notification; TYPE_RECOQR runs without one
								// and answers by broadcast.
								requestTask.setType(NormalInterface.TYPE_DOWNLOAD);
								requestTask.setCallBack(callBack);
								url=url.replaceAll(" ","");
								HttpGet httpGet = new HttpGet(url);
								requestTask.execute(httpGet);
							}
						}
					}
				}
				break;
				case ASYNC_KEY_RECOQR: {
					String url=intent.getStringExtra(ASYNC_DATA_URL);
					if (!TextUtils.isEmpty(url)) {
						String sdPath=ToolOfSDCard.getSDPath();
						if(!TextUtils.isEmpty(sdPath)) {
							cachePath=sdPath+"/yunxi/";

							File p=new File(cachePath);
							if(!p.exists()){
								p.mkdir();
							}

							LogActs.i("update path-->>"+cachePath);
							if (requestTask == null || requestTask.isStop()) {
								requestTask = new RequestTask(DownLoadService.this, cachePath, false);
								requestTask.setType(NormalInterface.TYPE_RECOQR);
								requestTask.setCallBack(callBack);
								// The URL as received, before spaces are stripped, is handed to
								// execute alongside the request.
								String orgUrl=url;
								// Spaces are removed because HttpGet parses the string as a URI,
								// which throws on a bare space.
								url=url.replaceAll(" ","");
								HttpGet httpGet = new HttpGet(url);
								requestTask.execute(httpGet,orgUrl);
							}
						}
					}
				}
				break;
				// Other keys go to the handler thread, carrying startId so only that start is
				// stopped.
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

	protected void onHandleIntent(Intent intent) {
		if (intent == null)
			return;

		intent.getIntExtra(ASYNC_KEY,0);
	}

	private RequestCallBack callBack = new RequestCallBack() {

		// The notification id 2000 and proLast live in the callback object and are shared by all
		// downloads; proLast resets in onStart.
		private int notificationId=2000;
		private int proLast=0;

		@Override
		public void onStart(int type) {
			// Only TYPE_DOWNLOAD creates a notification, which is why the TYPE_RECOQR branches never
			// cancel one.
			switch (type) {
				case NormalInterface.TYPE_DOWNLOAD:
					proLast=0;
					// The notification below is built with the plain constructor and no channel,
					// and is shown with notify rather than startForeground.
					nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					//定义Notification信息
					notification = new Notification();
					notification.icon=android.R.drawable.stat_sys_download;// 动画效果
					notification.tickerText = getString(R.string.app_name) + "下载中";// 动画文字提示
					notification.when=System.currentTimeMillis();
					notification.defaults=Notification.DEFAULT_LIGHTS;
					// FLAG_NO_CLEAR keeps the user from swiping the progress entry away.
					notification.flags|=Notification.FLAG_NO_CLEAR;

					views = new RemoteViews(getPackageName(),R.layout.pub_update);
					notification.contentView=views;

					nm.notify(notificationId, notification);
				break;
			}
		}

		@Override
		public void onLoading(long count, long current, int type) {
			switch (type) {
				case NormalInterface.TYPE_DOWNLOAD:
					// Percent done, multiplied first so integer division keeps whole percents,
					// e.g. 450 of 1000 bytes gives 45000 / 1000 = 45.
					int pro=(int)(100*current/count);
					// Only steps of at least 5 points reach the notification.
					if(pro-proLast>=5) {
						views.setTextViewText(R.id.tvProcess, "已下载" + pro + "%");
						views.setProgressBar(R.id.pbDownload, 100, pro, false);

						notification.contentView = views;

						nm.notify(notificationId, notification);
						proLast = pro;
					}
				break;
			}
		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			switch (type) {
				case NormalInterface.TYPE_DOWNLOAD:
					requestTask = null;
					nm.cancel(notificationId);
					cachePath=null;
					stopSelf();
				break;
				case NormalInterface.TYPE_RECOQR:
					Intent iError=new Intent();
					// An empty INTENT_DATA tells receivers that no QR text was obtained.
					iError.putExtra("INTENT_DATA","");
					iError.setAction(ACTION_ASYNC_KEY_RECOQR);
					sendBroadcast(iError);
					requestTask = null;
					cachePath=null;
					stopSelf();
					break;
			}
		}

		@Override
		public void onSuccess(Integer StatusCode, Object result, int type) {
		}

		@Override
		public void onUpdateUI(Integer StatusCode, Object result, int type,String requestData) {
			switch (type) {
				case NormalInterface.TYPE_DOWNLOAD:
					// Only a File result is scanned and opened; any other result just leads to the
					// cleanup below.
					if(result!=null&&result instanceof File) {
						File file=(File) result;
						// Scanning registers the file in MediaStore, so gallery apps see it (a direct insert of its
						// path is refused since Android 10).
						MediaScannerConnection.scanFile(DownLoadService.this, new String[]{file.getPath()},
								new String[]{ToolOfFile.getMIMEType(file)}, null);

						LogActs.d("onUpdateUI-->"+file.getPath());
						ToolOfBitmap.recognizeQR(file.getPath());
						Intent intent= ToolOfFile.openFile(file);
						// Any exception from the launch is caught, so the cleanup below still
						// runs.
						try {
							startActivity(intent);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
					// Cleared after the file handling so a later start can begin a new task;
					// stopSelf without an id ends the service whatever starts are pending.
					requestTask = null;
					nm.cancel(notificationId);
					cachePath=null;
					stopSelf();
				break;
				case NormalInterface.TYPE_RECOQR:
					if(result!=null&&result instanceof File) {
						File file=(File) result;
						// Scanning registers the file in MediaStore, so gallery apps see it (a direct insert of its
						// path is refused since Android 10).
						MediaScannerConnection.scanFile(DownLoadService.this, new String[]{file.getPath()},
								new String[]{ToolOfFile.getMIMEType(file)}, null);

						// The QR code is read from the saved file's path after the scan request.
						String resultQR=ToolOfBitmap.recognizeQR(file.getPath());

						Intent iSuccess=new Intent();
						iSuccess.putExtra("INTENT_DATA",resultQR);
						iSuccess.putExtra("INTENT_DATA1",requestData);
						iSuccess.setAction(ACTION_ASYNC_KEY_RECOQR);
						sendBroadcast(iSuccess);
					}
					// This mode has no notification, so only the task fields are reset.
					requestTask = null;
					cachePath=null;
					stopSelf();
					break;
			}
		}
	};
}
