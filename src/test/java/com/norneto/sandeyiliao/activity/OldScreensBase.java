package com.norneto.sandeyiliao.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.Taps;
import com.wp.common.ui.activitys.AddrChooseActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Helpers for the tests of the older screens that Android starts by Intent: dialogs, taps by text, pictures. */
public abstract class OldScreensBase extends JobTest {
    /** A seed user of the older screens who has applied for no identity yet. */
    static final String NEW_USER = "13800000004", NEW_PASSWORD = "ghi13579", NEW_USER_ID = "4";

    static {
        // The JDK's keep-alive cleaner thread can fail on an idle https connection, and the app's crash handler
        // would end the whole test JVM for it.
        System.setProperty("http.keepAlive", "false");
    }

    /** The reports list on the given state tab, as the "my" pages start it. */
    void orders(int tab) {
        host.start(new Intent(host.app, YXOrdersActivity.class).putExtra("INTENT_DATA", tab));
    }

    /** Runs until the screen in front (or its dialog) shows a text containing the given one. */
    String waitText(String text) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            String d = dialogText();
            if (d != null && d.contains(text)) return d;
            for (String t : host.texts()) if (t.contains(text)) return t;
            host.run(100);
        }
        throw new AssertionError("no '" + text + "' in " + host.front().getClass().getSimpleName() + " " + host.texts() + " dialog " + dialogText());
    }

    /** Runs until the given screen is in front. */
    void reach(Class<? extends Activity> screen) {
        if (host.runUntil(screen, 8000).getClass() != screen)
            throw new AssertionError("still " + host.front().getClass().getSimpleName() + " " + host.texts() + " dialog " + dialogText());
    }

    Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The message of the dialog in front, or null. */
    String dialogText() {
        Dialog d = dialog();
        if (d == null) return null;
        TextView t = d.findViewById(host.app.getResources().getIdentifier("dialogContent", "id", host.app.getPackageName()));
        return t == null ? null : t.getText().toString();
    }

    /** Presses the dialog's confirm button. */
    void confirm() {
        dialog().findViewById(host.app.getResources().getIdentifier("dialogEnsure", "id", host.app.getPackageName())).performClick();
        host.run(300);
    }

    /** Types into a field of a list row, which takes the focus first as a tap gives it. */
    void typeInRow(String idName, String text) {
        host.view(idName).requestFocus();
        host.type(idName, text);
    }

    /** Taps the first shown view with this text (or its clickable parent). */
    void tapText(String text) {
        View v = Taps.find(host.front().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no '" + text + "' in " + host.texts());
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int p = list.getPositionForView(v);
            list.performItemClick(v, p, list.getItemIdAtPosition(p));
        } else v.performClick();
        host.run(300);
    }

    /** Taps the first view with this id that has a click listener, once one has. */
    void tapWired(String idName) {
        int id = host.app.getResources().getIdentifier(idName, "id", host.app.getPackageName());
        for (int i = 0; i < 50; i++) {
            View v = wired(host.front().getWindow().getDecorView(), id);
            if (v != null) {
                v.performClick();
                host.run(300);
                return;
            }
            host.run(100);
        }
        throw new AssertionError("no working " + idName);
    }

    /** Types into the first view with this id, also inside embedded screens (which findViewById doesn't enter). */
    void typeInto(String idName, String text) {
        int id = host.app.getResources().getIdentifier(idName, "id", host.app.getPackageName());
        ((TextView) findId(host.front().getWindow().getDecorView(), id, false)).setText(text);
        host.run(0);
    }

    private static View wired(View v, int id) {
        return findId(v, id, true);
    }

    private static View findId(View v, int id, boolean wired) {
        if (v.getId() == id && (!wired || v.hasOnClickListeners())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View w = findId(((ViewGroup) v).getChildAt(i), id, wired);
            if (w != null) return w;
        }
        return null;
    }

    /** Taps the first row of the list in front. */
    void tapFirstRow() {
        ListView list = find(host.front().getWindow().getDecorView(), ListView.class);
        int p = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(p), p, list.getItemIdAtPosition(p));
        host.run(300);
    }

    /** Taps a picture field, chooses the gallery in the app's dialog and hands back a picture, as the gallery app would. */
    void pickPicture(String idName) throws Exception {
        Activity screen = host.front();
        host.tap(idName);
        dialog().findViewById(host.app.getResources().getIdentifier("item2", "id", host.app.getPackageName())).performClick();
        host.run(0);
        Intent gallery = lastExternal();
        File png = new File(host.app.getCacheDir(), idName + ".png");
        try (FileOutputStream f = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        host.run(1500);
    }

    /** Picks a region through the area pickers, as a user taps province, city and district. */
    void pickArea(String field) {
        host.tap(field);
        reach(AddrChooseActivity.class);
        for (int i = 0; i < 3 && host.front() instanceof AddrChooseActivity; i++) {
            waitText("北京市");
            tapFirstRow();
        }
    }
}
