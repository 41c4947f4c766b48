/*
 * Checks crash handling in two ways. The first test starts the app, crashes a worker thread and
 * expects the stack trace under the "errorInfo" preference, while the crash still reaches the
 * earlier default handler. A second start must send the report to the server and clear the
 * preference. The second test installs the AppException handler directly and expects the crash to
 * be passed on only once its dialog is dismissed. Both tests restore the JVM's original default
 * handler.
 */
package com.norneto.sandeyiliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.wp.common.util.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A crash is recorded and its report sent to the server on the app's next start. */
public class CrashReportTest extends JobTest {

    @Test
    public void crashIsRecordedThenSentAndClearedOnTheNextStart() throws Exception {
        // The handler is saved so the finally block can restore it and later tests keep their
        // normal crash handling.
        Thread.UncaughtExceptionHandler jvm = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> ended = new ArrayList<>();
        try {
            // The platform's last-resort handler (on a phone it ends the process) is in place before the app starts.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> ended.add(e));
            // This start installs the app's handler over the recording lambda set just above.
            InitApplication.instance.onCreate();
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("探头驱动异常");
            });
            worker.start();
            worker.join();
            // Shows that the app's handler passed the crash on to the handler that was in place
            // before it.
            assertEquals("探头驱动异常", ended.get(0).getMessage());
            String report = SPUtil.getInstance().getPreferencesVal("errorInfo", "");
            assertTrue(report, report.contains("java.lang.IllegalStateException: 探头驱动异常"));

            // The log is counted before the second start, so the check below sees only the request
            // that start sends.
            int sentBefore = Taps.serverLog("SysApp/Login/SaveBug.action").size();
            InitApplication.instance.onCreate(); // the next start, with the app's stored data
            long end = System.currentTimeMillis() + 5000;
            while (!SPUtil.getInstance().getPreferencesVal("errorInfo", "").isEmpty() && System.currentTimeMillis() < end) host.run(100);
            assertEquals("", SPUtil.getInstance().getPreferencesVal("errorInfo", ""));
            List<String> sent = Taps.serverLog("SysApp/Login/SaveBug.action");
            assertEquals(sentBefore + 1, sent.size());
            String last = sent.get(sentBefore);
            // The new log line must carry type "2" and the crash message.
            assertTrue(last, last.contains("\"type\":\"2\"") && last.contains("探头驱动异常"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(jvm);
        }
    }

    @Test
    public void crashDialogHandsTheCrashOnOnceItIsClosed() throws Exception {
        Thread.UncaughtExceptionHandler jvm = Thread.getDefaultUncaughtExceptionHandler();
        // A copy-on-write list, because the crash thread adds to it while this thread polls
        // isEmpty.
        List<Throwable> ended = new CopyOnWriteArrayList<>();
        try {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> ended.add(e));
            AppException.getAppExceptionHandler(host.app);
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("探头驱动异常");
            });
            worker.start();
            worker.join();
            long end = System.currentTimeMillis() + 5000;
            // Keeps dismissing the latest dialog, for up to 5 seconds, until the handler has
            // passed the crash on.
            while (ended.isEmpty() && System.currentTimeMillis() < end) {
                Dialog shown = ShadowDialog.getLatestDialog();
                if (shown != null && shown.isShowing()) shown.dismiss(); // the user closes the report
                Thread.sleep(50);
            }
            assertEquals("探头驱动异常", ended.get(0).getMessage());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(jvm);
        }
    }
}
