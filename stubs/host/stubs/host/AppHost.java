package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in: does the part of Android that Robolectric leaves to the caller. It starts the
 * activities and services that the app asks for (following startActivity, finish, results,
 * singleTask and CLEAR_TOP), answers permission requests as a user who allows them, hands
 * intents for other apps to "the platform" (kept in {@link #external}), lets the paused main
 * looper run the app's own timers, gives media sources a duration as a device would, and reads
 * or draws the screen in front. Used by the start command ({@link AppStart}) and by the tests.
 */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    public final List<Intent> external = new ArrayList<>();
    private final List<Intent> starters = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();

    /**
     * What a new process of the app starts without: the app's own singletons and flags, and the event bus
     * (screens of earlier tests, never destroyed, would otherwise go on answering its events).
     */
    private static final String[] PROCESS_STATE = {
            "com.wp.common.database.AccountDbHelper#dbHelper", "com.wp.common.database.NormalDbHelper#dbHelper",
            "com.wp.common.database.AddressDbHelper#dbHelper", "com.wp.common.database.logics.UserDbManager#userDbManager",
            "com.wp.common.database.logics.NormalDbManager#projectDbManager", "com.wp.common.util.ToastUtil#toast",
            "com.wp.common.ui.BitmapTemp#mInsertPicture", "com.wp.common.ui.adapters.ShareDialogAdapter#sharePost",
            "com.wp.common.ui.BaseActivity#numActivity", "com.wp.common.ui.BaseActivity#isFreshAccount",
            "com.wp.common.ui.BaseActivity#isFreshOrders", "com.wp.common.ui.BaseActivity#isFreshOrderDetail",
            "com.wp.common.ui.BaseActivity#isFreshDevices", "com.wp.common.ui.BaseActivity#isFreshExperience",
            "com.wp.common.ui.BaseActivity#tabPosition", "org.greenrobot.eventbus.EventBus#defaultInstance"};

    public AppHost() {
        // Robolectric runs each test in the same JVM: clear what the last "process" left behind.
        for (String s : PROCESS_STATE) {
            try {
                java.lang.reflect.Field f = Class.forName(s.substring(0, s.indexOf('#'))).getDeclaredField(s.substring(s.indexOf('#') + 1));
                f.setAccessible(true);
                f.set(null, f.getType() == int.class ? (Object) 0 : f.getType() == boolean.class ? (Object) false : null);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(s, e);
            }
        }
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a phone's shared storage
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // On a phone the app's data directory is /data/data/<package>, a path the app names itself.
        Path device = Paths.get("/data/data", app.getPackageName());
        try {
            Files.createDirectories(device.getParent());
            Files.deleteIfExists(device);
            Files.createSymbolicLink(device, app.getDataDir().toPath());
        } catch (Exception e) {
            System.out.println("[host] can't link " + device + " to the app's data: " + e);
        }
    }

    /** Starts the activity that the intent names, as the launcher or another app would. */
    public Activity start(Intent intent) {
        launch(intent);
        run(0);
        return front();
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** A device draws a frame after each turn; scrolls that move on drawing (ViewPager's tab pages) go on. */
    private final Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

    /** Lets the app run for the given time (its timers, posted work, network answers). */
    public void run(long millis) {
        long end = System.nanoTime() + millis * 1_000_000L;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                if (front() != null) front().getWindow().getDecorView().draw(frame);
            } catch (RuntimeException e) {
                // This frame redraws every view, where a device redraws only the changed ones (a list
                // whose data is being replaced), and Robolectric's legacy canvas can't draw some bitmap
                // formats; the frame is only there to move scrolls on.
            }
            follow();
            if (millis > 0) {
                try {
                    Thread.sleep(20); // background threads (network) get their turn
                } catch (InterruptedException ignored) {
                }
            }
        } while (System.nanoTime() < end);
    }

    /** Runs until the activity in front is of the given class, or the time is up. */
    public Activity runUntil(Class<? extends Activity> front, long millis) {
        long end = System.nanoTime() + millis * 1_000_000L;
        while (System.nanoTime() < end && (front() == null || front().getClass() != front)) {
            run(100);
        }
        return front();
    }

    /** Taps the view with the given id name in the activity in front. */
    public void tap(String idName) {
        View v = view(idName);
        if (v == null) throw new AssertionError("no view " + idName + " in " + front());
        v.performClick();
        run(0);
    }

    /** Types text into the view with the given id name in the activity in front. */
    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        run(0);
    }

    /** The view with the given id name on the screen in front: its dialog, its tab activities, itself. */
    @SuppressWarnings("unchecked")
    public <V extends View> V view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog d = dialog();
        View v = d == null ? null : find(d.getWindow().getDecorView(), id);
        return (V) (v != null ? v : find(front().getWindow().getDecorView(), id));
    }

    /** The dialog showing over the activity in front (or over one of its tabs), if any. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && c instanceof Activity && (c == front() || ((Activity) c).getParent() == front())) return shown.get(i);
        }
        return null;
    }

    /** findViewById that also looks into nested windows (LocalActivityManager tabs), shown views first. */
    private static View find(View root, int id) {
        List<View> all = new ArrayList<>();
        collectViews(root, id, all);
        for (View v : all) if (v.isShown()) return v;
        return all.isEmpty() ? null : all.get(0);
    }

    private static void collectViews(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectViews(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** Presses back in the activity in front. */
    public void back() {
        front().onBackPressed();
        run(0);
    }

    /** The texts that the screen in front shows, in order. */
    public List<String> texts() {
        List<String> out = texts(front().getWindow().getDecorView());
        if (dialog() != null) collect(dialog().getWindow().getDecorView(), out);
        return out;
    }

    /** The texts that a view shows (a dialog's window, say), in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if ((t == null || t.length() == 0) && v instanceof EditText) t = ((EditText) v).getHint();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the screen in front into a PNG file. */
    public File screenshot(File file) throws Exception {
        View root = front().getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 720, h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null) { // over the screen, centred, as the window manager places it
            View top = d.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            canvas.clipRect(0, 0, top.getWidth(), top.getHeight());
            canvas.drawColor(Color.WHITE);
            top.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Starts what the app asked for since the last look, and ends what it finished. */
    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
                changed = true;
            }
            for (int i = services.size() - 1; i >= 0; i--) {
                if (shadowOf(services.get(i)).isStoppedBySelf()) services.remove(i).onDestroy();
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                launch(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
            Activity asker = front();
            ShadowActivity.PermissionsRequest asked = asker == null ? null : shadowOf(asker).getLastRequestedPermission();
            if (asked != null && asked != allowed) { // the system's permission dialog, answered by a user who taps "allow"
                allowed = asked;
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                asker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                changed = true;
            }
        }
    }

    /** The last permission request answered. */
    private ShadowActivity.PermissionsRequest allowed;

    private void startService(Intent intent) {
        try {
            ComponentName c = intent.getComponent();
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(c.getClassName());
            Service s = Robolectric.buildService(cls, intent).create().startCommand(0, services.size() + 1).get();
            services.add(s);
        } catch (Exception e) {
            throw new RuntimeException("can't start service " + intent, e);
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        ActivityInfo info = resolve(intent);
        if (info == null) {
            external.add(intent);
            System.out.println("[host] to another app: " + intent + " " + intent.getExtras());
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(info.targetActivity != null ? info.targetActivity : info.name);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        boolean reuse = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && front() != null && front().getClass() == cls);
        // CLEAR_TOP of a standard activity without FLAG_ACTIVITY_SINGLE_TOP: Android finishes it too and creates it anew.
        boolean renew = info.launchMode == ActivityInfo.LAUNCH_MULTIPLE && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0;
        int cleared = -1;
        for (int i = stack.size() - 1; reuse && i >= 0; i--) {
            if (stack.get(i).get().getClass() == cls) {
                while (stack.size() > i + 1) finish(stack.size() - 1);
                if (renew) {
                    cleared = i;
                    break;
                }
                ActivityController<? extends Activity> c = stack.get(i);
                c.pause().newIntent(intent).resume();
                return;
            }
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        intent.setComponent(new ComponentName(app, cls));
        starters.add(intent);
        codes.add(requestCode(intent));
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        if (cleared >= 0) finish(cleared); // under the new one: the screen below it is not shown in between
    }

    /**
     * The request code the intent was started for, read when it starts: Robolectric keys the codes by
     * intent filter, so a later start of the same screen (a picker opening a deeper picker) would
     * otherwise answer for it. Null when started with startActivity, which Robolectric records as
     * request code -1: as on a device, no result goes back for it.
     */
    private static Integer requestCode(Intent intent) {
        try {
            java.lang.reflect.Method m = ShadowInstrumentation.class.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
            m.setAccessible(true);
            Object t = m.invoke(shadowOf(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()), intent);
            java.lang.reflect.Field f = t.getClass().getDeclaredField("requestCode");
            f.setAccessible(true);
            int code = (Integer) f.get(t);
            return code < 0 ? null : code;
        } catch (ReflectiveOperationException | RuntimeException notForResult) {
            return null;
        }
    }

    private ActivityInfo resolve(Intent intent) {
        PackageManager pm = app.getPackageManager();
        ComponentName c = intent.getComponent();
        try {
            if (c == null) {
                android.content.pm.ResolveInfo r = pm.resolveActivity(intent, 0);
                if (r == null || !app.getPackageName().equals(r.activityInfo.packageName)) return null;
                c = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
            }
            return pm.getActivityInfo(c, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private void finish(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        Intent starter = starters.remove(i);
        Integer code = codes.remove(i);
        Activity a = c.get();
        boolean top = i == stack.size();
        c.pause().stop().destroy();
        if (top && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (code != null) shadowOf(below.get()).callOnActivityResult(code, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            below.restart().resume();
        }
    }
}
