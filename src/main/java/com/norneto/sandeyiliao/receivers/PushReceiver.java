/*
 * Handles JPush broadcasts by copying the push fields from the intent extras into a map and acting
 * only when the custom extra payload is present. That payload is parsed as JSON, and its numeric
 * "state" field selects the action: most states post a notification, and state 5 also clears the
 * local login and opens the login screen. sendNotification builds the notification only while the
 * KEY_PUSH preference is on. Tapping it opens MessageBridgActivity, which receives the content,
 * the arrival time and the target page name.
 */
package com.norneto.sandeyiliao.receivers;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.wp.common.common.ToolOfShared;
import com.wp.common.database.beans.YXMessageBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.util.LogUtils;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.MessageBridgActivity;
import com.norneto.sandeyiliao.activity.MessageDetailActivity;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Each value comes from a JPush extra name; a name missing from the bundle puts null into
		// the map under its short key.
		String title = bundle.getString("cn.jpush.android.TITLE");
		String content = bundle.getString("cn.jpush.android.MESSAGE");
		String extra = bundle.getString("cn.jpush.android.EXTRA");
		String contentType = bundle.getString("cn.jpush.android.CONTENT_TYPE");
		String appkey = bundle.getString("cn.jpush.android.APPKEY");
		String msgId = bundle.getString("cn.jpush.android.MSG_ID");
		HashMap<String, String> pushMesageHashMap = new HashMap<String, String>();
		pushMesageHashMap.put("title", title);
		pushMesageHashMap.put("content", content);
		pushMesageHashMap.put("extra", extra);
		pushMesageHashMap.put("contentType", contentType);
		pushMesageHashMap.put("appkey", appkey);
		pushMesageHashMap.put("msgId", msgId);
		// Pushes without a custom extra payload are dropped with no notification and no state
		// change.
		if (pushMesageHashMap.get("extra") != null) {
			processPushMessage(context, pushMesageHashMap);
		}
	}

	private void processPushMessage(Context context, HashMap<String, String> pushMesageHashMap) {
		try {
			LogUtils.e(pushMesageHashMap.get("extra"));
			// extra must be a JSON object with a "state" field; if it is not valid JSON or lacks
			// that field, a JSONException is thrown and caught below, and nothing else happens.
			JSONObject jsonObject = new JSONObject(pushMesageHashMap.get("extra"));
			String state = jsonObject.getString("state");
			int jpushState = Integer.parseInt(state);
			// Example: extra {"state":"5"} gives 5, so the forced sign-out branch runs; a state
			// such as 10 or 0 falls to default and is ignored.
			switch (jpushState) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 6:
				case 7:
				case 9:
					// The empty jumpurl makes sendNotification target MessageDetailActivity.
					sendNotification(context, "", pushMesageHashMap.get("content"));
					break;
				case 5:
					ToastUtil.show("您的账号正在其他的手机登录");
					sendNotification(context, "", pushMesageHashMap.get("content"));
					// Clears the session in three places: the in-memory user, the "userbean"
					// preference (overwritten with an empty bean) and the user database login.
					InitApplication.instance.setYxUserBean(null);
					SPUtil.getInstance().putPreferencesObj("userbean", new YXUserBean());
					UserDbManager.instance(context).logOut();
					Intent intent = new Intent(context, XBZLoginActivity.class);
					// A receiver context is not an activity, so NEW_TASK is needed to start an
					// activity from it.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					break;
				case 8:
					sendNotification(context, "", pushMesageHashMap.get("content"));
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送通知（标题固定，内容为 content）；点击经 MessageBridgActivity 打开 jumpurl 指定的页面，默认为消息详情
	 */
	public void sendNotification(Context context, String jumpurl, String content) {
		// With push switched off (KEY_PUSH, on by default) no notification is shown; a forced
		// sign-out (state 5) still happens.
		if (!((Boolean) ToolOfShared.getData(context, "KEY_PUSH", true)).booleanValue()) {
			return;
		}
		// A fixed id means each new push replaces the notification already shown rather than
		// adding another.
		int notificationId = 1;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle("示例健康").setContentText(content).setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true);
		YXMessageBean messageBean = new YXMessageBean();
		messageBean.setfContent(content);
		// The time stored is when the push was handled on the device, not a time sent by the
		// server.
		messageBean.setfCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		Intent intent = new Intent(context, MessageBridgActivity.class);
		intent.putExtra("INTENT_PAGE_DATA", messageBean);
		// A blank jumpurl (null or "") falls back to the message detail page's class name;
		// otherwise jumpurl is passed through as the page name.
		intent.putExtra("INTENT_PAGE", TextUtils.isEmpty(jumpurl) ? MessageDetailActivity.class.getName() : jumpurl);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so tapping always opens the latest message; FLAG_IMMUTABLE stops other apps from
		// changing the intent.
		mBuilder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		nm.notify(notificationId, mBuilder.build());
	}
}
