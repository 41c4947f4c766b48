/*
 * Shows a short toast through the application context, moving the call to the main thread when
 * needed and cancelling the previous toast first. The static toast field is only touched on the
 * main thread.
 */
package com.wp.common.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.norneto.sandeyiliao.InitApplication;

/**
 * 应用级提示，同一时间只显示一个，可在任何线程调用
 */
public class ToastUtil {

    private static Toast toast;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        // Null or empty messages are ignored.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // A call made off the main thread is re-posted to the main looper and runs this method
        // again there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
            return;
        }
        // 新提示替换正在显示的提示
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(InitApplication.instance, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
