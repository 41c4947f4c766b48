/*
 * Singleton that records uncaught exceptions. init keeps the application context and whatever
 * default handler is present at that moment. uncaughtException saves a text report under
 * "errorInfo" through SPUtil. It then hands the crash to the stored handler, or ends the process
 * itself when there is none.
 */
package com.wp.common.crashhandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;

import com.wp.common.util.SPUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常的处理：记下设备信息与异常堆栈（"errorInfo"），下次启动时由InitApplication上传
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final MyCrashHandler instance = new MyCrashHandler();

    private Context context;
    /** 系统默认的处理，记录后交给它结束进程 */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private MyCrashHandler() {
    }

    public static MyCrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping itself keeps uncaughtException from delegating back to itself forever when init
        // runs after this instance is already the default.
        if (handler != this) {
            defaultHandler = handler;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Catching Throwable means a failed report or save still lets the crash reach the handler
        // or process exit below.
        try {
            SPUtil.getInstance().putPreferencesVal("errorInfo", getErrorInfo(ex));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler the process is killed directly; System.exit(1) follows as a
            // second way out.
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    private String getErrorInfo(Throwable ex) {
        StringBuilder builder = new StringBuilder();
        // Report order: a time line, versionName and versionCode, maker and model, the Android
        // release with its SDK level, then the full stack trace.
        builder.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())).append('\n');
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            builder.append("versionName=").append(info.versionName).append("\nversionCode=").append(info.versionCode).append('\n');
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.append("model=").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append("\nandroid=").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")\n");
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        builder.append(writer);
        return builder.toString();
    }
}
