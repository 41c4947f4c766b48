/*
 * Downloads a newer build of the app and hands it to the system installer only after it proves to
 * be the same package signed by the same keys. A start with key ASYNC_KEY_UPDATE reads the stored
 * AppInfo, builds a target path in the app directory and starts a RequestTask. The task's callback
 * object drives a progress notification and, on completion, calls installApk. Any other key is
 * queued to a HandlerThread that runs onHandleIntent and then stops that start id. cachePath,
 * apkName and requestTask are shared between onStart and the callback: a non-null cachePath marks
 * an update in progress, and both the failure and the completion path clear these fields before
 * stopSelf.
 */
package com.norneto.sandeyiliao.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfSDCard;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.beans.AppInfo;
import com.wp.common.net.core.http.RequestCallBack;
import com.wp.common.net.core.http.RequestTask;
import com.wp.common.net.interfaces.NormalInterface;
import com.wp.common.net.interfaces.UserInterface;
import com.norneto.sandeyiliao.R;

import java.io.File;
import java.util.Arrays;

import org.apache.http.client.methods.HttpGet;

/**
 * 后台服务
 *
 */
public class CheckVersionService extends Service {

	private UserDbManager userDbManager;
	/**
	 * Source of AppInfo; it stays null when onCreate swallows an UnsatisfiedLinkError, which is
	 * why onStart tests it before querying.
	 */
	private NormalDbManager projectDbManager;
	private YXUserBean userBean;
	private ServiceHandler serviceHandler;
	private ToolOfSafe toolOfSafe;
	private RequestTask requestTask;
	private UserInterface userInterface;
	private NormalInterface normalInterface;
	/**
	 * Directory (with trailing slash) and file name of the APK being fetched; cachePath is
	 * non-null only while an update runs.
	 */
	private String cachePath,apkName;
	/**
	 * Set by the callback's onStart and reused by the later callbacks for progress updates and
	 * cancel.
	 */
	private NotificationManager nm;
	private Notification notification;
	private RemoteViews views;

	/**
	 * Runs queued intents on the BackService thread, then stops the service for that start id
	 * only, so a newer start keeps it alive.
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

	public static final String ACTION_ASYNC_KEY_UPDATE = "com.norneto.sandeyiliao.ACTION_ASYNC_KEY_UPDATE";
	public static final String ASYNC_KEY= "async_key";
	public static final String ASYNC_KEY_DATA1= "async_key_data1";
	public static final String ASYNC_KEY_DATA2= "async_key_data2";
	public static final String ASYNC_KEY_DATA3= "async_key_data3";

	private AppInfo appInfo;
	/**
	 * 更新APP
	 */
	public static final int ASYNC_KEY_UPDATE = 1;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		cachePath=null;
		apkName=null;
		toolOfSafe=new ToolOfSafe(null);
		// An UnsatisfiedLinkError here is swallowed, leaving the managers and userBean null rather
		// than failing onCreate.
		try {
			userDbManager = UserDbManager.instance(this);
			projectDbManager = NormalDbManager.instance(this);
			userBean=userDbManager.queryLoginBean();
		}catch (UnsatisfiedLinkError e){
		}
		userInterface=new UserInterface();
		normalInterface=new NormalInterface();

		// Background thread for intents outside the switch; onDestroy quits its looper to end it.
		HandlerThread thread = new HandlerThread("BackService");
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
				// The update is set up on the main thread that delivers onStart, not on the
				// handler thread.
				case ASYNC_KEY_UPDATE: {
					appInfo = projectDbManager != null ? projectDbManager.queryAppInfo() : null;
					// A non-null cachePath means an update is already under way, so a repeated
					// start is ignored until a callback clears it.
					if (appInfo != null&&cachePath==null) {
						String url = appInfo.getDownUrl();
						if (!TextUtils.isEmpty(url)) {
							cachePath=ToolOfSDCard.getAppPath();
							// No app directory: cachePath goes back to null so a later start can
							// try again.
							if(TextUtils.isEmpty(cachePath)) {
								cachePath=null;
							} else {
								cachePath+="/";
								// The name follows the server version code, e.g. version code 12
								// gives cachePath + "yunxi12.apk".
								apkName="yunxi"+appInfo.getVersionCode()+".apk";
								String path=cachePath+apkName;
								LogActs.i("update path-->>"+path);
								// Only one task at a time; a finished or stopped task may be
								// replaced.
								if (requestTask == null || requestTask.isStop()) {
									requestTask = new RequestTask(CheckVersionService.this, path, true);
									requestTask.setType(NormalInterface.TYPE_FRESH_VERSION);
									requestTask.setCallBack(callBack);
									// Spaces are removed because HttpGet parses the string as a
									// URI, which throws on a bare space.
									url=url.replaceAll(" ","");
									HttpGet httpGet = new HttpGet(url);
									requestTask.execute(httpGet);
								}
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

		// Held by the single callback object and so shared by every update; onStart resets
		// proLast.
		private int notificationId=1001;
		private int proLast=0;

		@Override
		public void onStart(int type) {
			switch (type) {
				case NormalInterface.TYPE_FRESH_VERSION:
					proLast=0;
					nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					// Below Android O no notification or views are built, so onLoading skips its
					// redraws, while nm is still set for the later cancel.
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
						//需要创建渠道
						NotificationChannel channels=new NotificationChannel("hh", "name", NotificationManager.IMPORTANCE_HIGH);
						nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						nm.createNotificationChannel(channels);
						notification = new Notification.Builder(getApplicationContext(),"hh").build();
						notification.icon=android.R.drawable.stat_sys_download;// 动画效果
						notification.tickerText = getString(R.string.app_name) + "更新";// 动画文字提示
						notification.defaults=Notification.DEFAULT_LIGHTS;
						// FLAG_NO_CLEAR keeps the user from dismissing the entry during the
						// download; FLAG_ONLY_ALERT_ONCE stops each progress notify from alerting
						// again.
						notification.flags|=Notification.FLAG_NO_CLEAR|Notification.FLAG_ONLY_ALERT_ONCE;

						views = new RemoteViews(getPackageName(),R.layout.pub_update);
						notification.contentView=views;
						// Puts the service in the foreground with this notification, which
						// onLoading then updates under the same id.
						startForeground(notificationId,notification);
					}
				break;
			}
		}

		@Override
		public void onLoading(long count, long current, int type) {
			// Multiplying before dividing keeps whole percents in long arithmetic: 130 of 2000
			// bytes gives 13000 / 2000 = 6.
			int pro=(int)(100*current/count);
			// Redraws only after a rise of 5 or more points, e.g. from 6 to 11, which limits
			// notify calls.
			if(pro-proLast>=5 && views!=null) {
				views.setTextViewText(R.id.tvProcess, "已下载" + pro + "%");
				views.setProgressBar(R.id.pbDownload, 100, pro, false);

				notification.contentView = views;

				nm.notify(notificationId, notification);
				proLast = pro;
			}
		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			switch (type) {
				case NormalInterface.TYPE_FRESH_VERSION:
					// Clearing requestTask and cachePath lets the next start begin a fresh
					// attempt.
					requestTask = null;
					nm.cancel(notificationId);
					cachePath=null;
					apkName=null;
					stopSelf();
				break;
			}
		}



		// Completion is handled in onUpdateUI; nothing happens here.
		@Override
		public void onSuccess(Integer StatusCode, Object result, int type) {
		}

		@Override
		public void onUpdateUI(Integer StatusCode, Object result, int type,String requestData) {
			switch (type) {
				case NormalInterface.TYPE_FRESH_VERSION:
					requestTask = null;
					nm.cancel(notificationId);
					// The install runs before the fields are cleared because it reads the current
					// path and name.
					installApk(cachePath,apkName);
					cachePath=null;
					apkName=null;
					stopSelf();
				break;
			}
		}
	};

	/**
	 * 安装APP
	 */
	private void installApk(String path,String apkName) {
		if(!TextUtils.isEmpty(path)&&!TextUtils.isEmpty(apkName)) {
			File apkfile = new File(path, apkName);

			// The installer is started only for a file present on disk whose package name and
			// signatures match the running app.
			if (apkfile.exists() && matchesInstalledSignature(apkfile)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
						"application/vnd.android.package-archive");
				startActivity(intent);
			}
		}
	}

	/**
	 * 校验安装包与当前应用的包名及签名是否一致
	 */
	private boolean matchesInstalledSignature(File apkfile) {
		try {
			PackageManager pm = getPackageManager();
			// Reads the archive's package name and signatures without installing it; the result is
			// null when the file cannot be parsed as a package.
			PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// An archive with no signatures is rejected outright; otherwise Arrays.equals requires
			// the same signatures in the same order.
			return archive.signatures != null && archive.signatures.length > 0
					&& own.signatures != null
					&& Arrays.equals(archive.signatures, own.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package not being found also counts as a mismatch.
			return false;
		}
	}

}
