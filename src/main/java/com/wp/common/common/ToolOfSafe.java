/*
 * Each screen owns one instance, while the protect switch and the left-foreground flag are static
 * and shared by all screens. Outgoing intents are marked with setIntent. checkIntent at creation
 * sets isLeave for unmarked entries, and so does onReceive, which the receiver calls on screen-off
 * or Home/recents. checkProtect then clears the flag and opens the gesture check if a user is
 * logged in. The constructor registers the receiver, so unRegiste must be called before the screen
 * goes away.
 */
package com.wp.common.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.LoginGestureProtectActivity;
import com.norneto.sandeyiliao.receivers.ProtectReceiver;

/**
 * 防劫持：每个界面一个。本应用发出的跳转都带有标记，不带标记进入的界面（桌面、通知、其他应用）、
 * 锁屏或按Home键都记为离开过前台；保护开启时，回到前台后要求验证手势密码。
 */
public class ToolOfSafe {

    /** 本应用发出的跳转的标记 */
    private static final String KEY_OWN = "ToolOfSafe_own";

    /** 保护开关，进入首页后开启 */
    private static boolean isProtect = false;
    /** 应用离开过前台，下次回到界面时需要验证 */
    private static boolean isLeave = false;

    private BaseActivity activity;
    private ProtectReceiver receiver;
    /** 本界面是否参与验证，手势与启动界面自身关闭 */
    private boolean isCheck = true;

    public ToolOfSafe(BaseActivity activity) {
        this.activity = activity;
        if (activity != null) {
            receiver = new ProtectReceiver(activity, this);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // Android 13 and later need an export flag; RECEIVER_NOT_EXPORTED accepts broadcasts
            // only from the system and this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(receiver, filter);
            }
        }
    }

    /**
     * 已登录：有用户id与token
     */
    public static boolean isLoginSUP(YXUserBean userBean) {
        return userBean != null && !TextUtils.isEmpty(userBean.getUserId())
                && !TextUtils.isEmpty(userBean.getAccessToken());
    }

    public boolean isLogin(YXUserBean userBean) {
        return isLoginSUP(userBean);
    }

    /**
     * 设备标识，取不到IMEI时用ANDROID_ID
     */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw without permission; the catch leaves id null, so the
            // ANDROID_ID fallback below applies.
            id = manager.getDeviceId();
        } catch (Exception e) {
            // 无权限或系统不再提供
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    /**
     * 界面创建时检查进入的意图，不是本应用发出的（嵌在其他界面中的除外）记为从外部进入
     */
    public void checkIntent() {
        // getParent() is non-null for a screen embedded in another, and such a screen's own intent
        // is skipped.
        if (activity != null && activity.getParent() == null) {
            Intent intent = activity.getIntent();
            if (intent == null || !intent.getBooleanExtra(KEY_OWN, false)) {
                isLeave = true;
            }
        }
    }

    /**
     * 记录本应用发出的跳转
     */
    public void setIntent(Intent intent) {
        if (intent != null) {
            intent.putExtra(KEY_OWN, true);
        }
    }

    public boolean isProtect() {
        // True only when protection is on and this screen has not opted out through
        // setCheck(false).
        return isProtect && isCheck;
    }

    public void setIsProtect(boolean protect) {
        isProtect = protect;
        // Switching protection on or off clears a pending leave, so entries made before the switch
        // do not trigger a check.
        isLeave = false;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * 离开过前台且用户设置了手势密码时，打开手势验证界面
     */
    public void checkProtect() {
        if (isLeave && activity != null) {
            // Cleared before the login test, so one leave gives at most one gesture prompt, and
            // none when nobody is logged in.
            isLeave = false;
            UserDbManager userDbManager = UserDbManager.instance(activity);
            if (!TextUtils.isEmpty(userDbManager.queryLogin()) && isLoginSUP(userDbManager.queryLoginBean())) {
                activity.startActivity(new Intent(activity, LoginGestureProtectActivity.class));
            }
        }
    }

    /**
     * ProtectReceiver收到锁屏或Home键、最近任务键
     */
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)
                || Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action) && intent.getStringExtra("reason") != null) {
            isLeave = true;
        }
    }

    public void unRegiste() {
        if (receiver != null) {
            try {
                // Unregistering twice throws IllegalArgumentException; setting receiver to null
                // afterwards makes later calls no-ops, as does an instance built with a null
                // activity.
                activity.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            receiver = null;
        }
    }
}
