package com.norneto.sandeyiliao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.norneto.sandeyiliao.activity.XBZLoginActivity;
import com.wp.common.common.ToolOfShared;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import stubs.host.AppHost;

/**
 * Base of the job tests: each test is a new start of the app on the host stand-in, against the
 * server stand-in brought back to its seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /** Seed users of stubs/server/seed.json. */
    public static final String USER = "13800000001", PASSWORD = "abc12345";
    public static final String SUPPLIER = "13800000002", SUPPLIER_PASSWORD = "def67890";

    protected AppHost host;

    @Before
    public void newStart() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.shop.example/medical/_reset").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IllegalStateException("server stand-in not reset");
        c.disconnect(); // no idle connection left for the JVM's keep-alive cleaner
        host = new AppHost();
    }

    /** Requests still under way end within this start: their answers are not handed to the next one. */
    @After
    public void requestsEnd() throws Exception {
        java.lang.reflect.Field f = com.wp.common.net.core.async.task.AsyncTask.class.getDeclaredField("EXECUTOR");
        f.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor requests = (java.util.concurrent.ThreadPoolExecutor) f.get(null);
        // an answer handed on may start the next request: waits until none is left, not only none running
        for (long end = System.currentTimeMillis() + 5_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            host.run(0);
            if (requests.getActiveCount() == 0 && requests.getTaskCount() == requests.getCompletedTaskCount()) break;
        }
        host.run(0);
    }

    /** Lets the app run until the screen in front shows all the texts; fails if it doesn't within 10 s. */
    protected void waitFor(String... texts) {
        java.util.List<String> wanted = java.util.Arrays.asList(texts);
        long end = System.currentTimeMillis() + 10_000;
        while (!host.texts().containsAll(wanted) && System.currentTimeMillis() < end) host.run(100);
        if (!host.texts().containsAll(wanted)) throw new AssertionError(wanted + " not in " + host.texts());
    }

    /** Starts a screen as the app or the system would. */
    protected Activity start(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(host.app, screen);
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return host.start(intent);
    }

    /** Logs in through the app's login screen, as a user does; the app then returns to its main frame. */
    protected void login(String phone, String password) {
        start(XBZLoginActivity.class);
        host.type("phone", phone);
        host.type("password", password);
        host.tap("keyBottom0");
        long end = System.currentTimeMillis() + 15_000;
        while (host.front() instanceof XBZLoginActivity && System.currentTimeMillis() < end) host.run(100);
        if (!InitApplication.instance.isLogin()) throw new AssertionError("login failed: " + host.texts());
    }

    /** Taps the view with the given id name in the dialog shown last. */
    protected void tapInDialog(String idName) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(host.app.getResources().getIdentifier(idName, "id", host.app.getPackageName())).performClick();
        host.run(0);
    }

    /** The texts of the dialog shown last. */
    protected static java.util.List<String> dialogTexts() {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(android.view.View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** Calls the server stand-in directly (another phone, or reading back its state); answers its JSON. */
    protected static String server(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2)
            q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.shop.example/medical/" + path + q).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new AssertionError(path + ": HTTP " + c.getResponseCode());
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** A start after the user agreed on an earlier one: the stored version name is the app's. */
    protected void agreedBefore() throws Exception {
        String versionName = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionName;
        ToolOfShared.saveData(host.app, "KEY_ISFIRST_STR", versionName);
    }

    /** The last intent handed to another app (camera, cropper, gallery, store...). */
    protected Intent lastExternal() {
        return host.external.get(host.external.size() - 1);
    }

    /** Taps the view and runs until the given screen is in front; fails if it isn't within 5 s. */
    protected Activity open(View v, Class<? extends Activity> screen) {
        v.performClick();
        Activity front = host.runUntil(screen, 5_000);
        org.junit.Assert.assertTrue(screen + " not reached: " + front, screen.isInstance(front));
        return front;
    }

    /** Opens the Me tab of the main frame and taps one of its rows once the row shows. */
    protected void tapInMeTab(String rowId) {
        host.tap("tab_id3");
        for (int i = 0; i < 100 && (host.view(rowId) == null || !host.view(rowId).isShown()); i++) host.run(100);
        host.tap(rowId);
    }

    /** The first view of the type under v (v itself included), depth first, or null. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return (V) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
