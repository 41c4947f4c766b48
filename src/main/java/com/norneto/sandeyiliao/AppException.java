/*
 * Installs a process-wide uncaught-exception handler that turns a crash into a text report, passes
 * it to a background service, copies it to the clipboard and shows it in a blocking dialog.
 * getAppExceptionHandler creates one shared instance bound to the application context and
 * registers it. uncaughtException builds the report with getCrashReport, which walks the cause
 * chain recursively, then starts a helper thread whose looper runs the dialog from showInfo. Only
 * after that looper quits does the crash go on to the earlier handler, or the process is killed.
 */
package com.norneto.sandeyiliao;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norneto.sandeyiliao.services.AsyncService;

@SuppressLint("NewApi")
public class AppException implements Thread.UncaughtExceptionHandler {

    /**
     * Always the application context, so the dialog, service start and clipboard access do not
     * depend on any activity.
     */
    private Context context;
    /** The handler that was the default before this one; it ends the process on a phone. */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private AppException(Context context) {
        this.context = context;
        // The constructor runs before this instance is registered, so this holds the earlier
        // default handler and never this object itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private static AppException appException;

    public static AppException getAppExceptionHandler(Context context) {
        if (appException == null)
            appException = new AppException(context.getApplicationContext());
        // Runs on every call, so later calls re-install the same instance, and the context passed
        // in later calls is ignored.
        Thread.setDefaultUncaughtExceptionHandler(appException);
        return appException;
    }

    /**
     * The report is built on the crashing thread. Once the dialog is gone, the earlier handler
     * takes the exception, or the process is ended if there was none.
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        // Stays empty when thread is null, so the report then starts with the version line.
        String threadName = "";
        if (thread != null) {
            threadName += "Thread:" + thread.getName() + "\n";
        }
        StringBuffer strBuffer = new StringBuffer();
        // getCrashReport appends into the buffer it is given and returns that same buffer.
        strBuffer = getCrashReport(context, ex, strBuffer);
        String crashReport = threadName + strBuffer.toString();
        // The dialog needs a looper, so it is shown from a fresh thread
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                showInfo(crashReport);
                // loop() returns only once the dialog is dismissed or fails to show, so the helper
                // thread stays alive while the dialog is on screen.
                Looper.loop();
                // thread and ex are the crash's own arguments, so the earlier handler sees the
                // failing thread, not the helper thread.
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, ex);
                } else {
                    // The process is killed by pid, and System.exit is called as well in case that
                    // returns.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            }
        }.start();
    }

    private void showInfo(String crashReport) {
        Intent intent = new Intent();
        // The report goes to AsyncService as ASYNC_KEY_REPORT_BUG before any UI work, so it is
        // still sent if building the dialog throws.
        intent.setClass(context, AsyncService.class);
        intent.putExtra("async_key_data1", crashReport);
        intent.putExtra("async_key", AsyncService.ASYNC_KEY_REPORT_BUG);
        context.startService(intent);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built on the application context, which has no activity window, so it needs the
        // system-alert window type set below.
        final Dialog ensureDialog = new Dialog(context, R.style.MMTheme_DataSheet1);
        ensureDialog.setCanceledOnTouchOutside(false);
        ensureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on the helper thread, so this quits that thread's looper and lets
                // uncaughtException carry on past Looper.loop.
                Looper.myLooper().quit();
            }
        });
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_ensure_layout, null);
        View titleOut = layout.findViewById(R.id.titleOut);
        titleOut.setVisibility(View.GONE);
        TextView dialogContent = (TextView) layout.findViewById(R.id.dialogContent);
        dialogContent.setText("出问题了，以下错误信息已经复制到剪切板，请发送给客服：\n" + crashReport + "\n感谢您的协助！");
        Button dialogEnsure = (Button) layout.findViewById(R.id.dialogEnsure);
        dialogEnsure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (ensureDialog != null && ensureDialog.isShowing()) {
                    ensureDialog.dismiss();
                }
            }
        });
        TextView dialogImage = (TextView) layout.findViewById(R.id.dialogImage);
        dialogImage.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ensureDialog.setContentView(layout, params);
        // The system-alert type lets a dialog without an activity window appear.
        ensureDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
        try {
            ensureDialog.show();
        } catch (RuntimeException e) {
            // Quitting before Looper.loop starts makes loop return at once, so a dialog that
            // cannot be shown does not keep the helper thread waiting.
            Looper.myLooper().quit();
        }
        // The copy happens after show, and any failure here is swallowed so it cannot interrupt
        // the crash handling.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            cmb.setText(crashReport);
        } catch (Exception e) {
        }
    }

    /**
     * For one exception with one cause, the buffer gets version, Android and message lines plus
     * one line per frame, then "Cause By:", then the same version, Android and message lines again
     * with the cause's frames.
     */
    private StringBuffer getCrashReport(Context context, Throwable ex, StringBuffer exceptionStr) {
        String divider = "\n";
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            PackageInfo pinfo;
            try {
                pinfo = manager.getPackageInfo(context.getPackageName(), 0);
                exceptionStr.append("Version: " + pinfo.versionName + "(" + pinfo.versionCode + ")" + divider);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        exceptionStr.append("Android: " + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.MODEL + ")" + divider);
        // A null message is appended as the text "null".
        exceptionStr.append("Exception: " + ex.getMessage() + divider);
        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            exceptionStr.append(elements[i].toString() + divider);
        }
        Throwable exCause = ex.getCause();
        // Recursion stops at the first exception whose cause is null.
        if (exCause != null) {
            exceptionStr.append("Cause By: " + divider);
            exceptionStr = getCrashReport(context, exCause, exceptionStr);
        }
        return exceptionStr;
    }
}
