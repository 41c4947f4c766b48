package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norneto.sandeyiliao.JobTest;

import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Steps shared by the tests of the older screens that Android starts by Intent. */
public abstract class OldScreenTest extends JobTest {
    /** Seed user of a dealer unit, the legacy role that may buy in the mall (FrameActivity.checkJC). */
    static final String DEALER = "13800000003", DEALER_PASSWORD = "ghi24680";

    /** Starts a screen with the extras its code reads (strings, numbers, flags or beans). */
    Activity open(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(host.app, screen);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            Object v = extras[i + 1];
            String k = (String) extras[i];
            if (v instanceof Integer) intent.putExtra(k, (int) (Integer) v);
            else if (v instanceof Boolean) intent.putExtra(k, (boolean) (Boolean) v);
            else intent.putExtra(k, (Serializable) v);
        }
        return host.start(intent);
    }

    /** Runs until one of the texts shows; fails if none does within 10 s. */
    void until(String... anyOf) {
        long end = System.currentTimeMillis() + 10_000;
        while (!shows(anyOf) && System.currentTimeMillis() < end) host.run(100);
        assertTrue(java.util.Arrays.toString(anyOf) + " not in " + host.texts(), shows(anyOf));
    }

    boolean shows(String... anyOf) {
        for (String t : host.texts()) for (String text : anyOf) if (t.contains(text)) return true;
        return false;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Taps the row showing the label in the first list or grid under the root, as a finger would. */
    static void pick(View root, String label) {
        AdapterView<?> list = find(root, AdapterView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).toString().contains(label)) {
                int p = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), p, list.getItemIdAtPosition(p));
                return;
            }
        }
        throw new AssertionError(label + " not in " + texts(list));
    }

    /** Taps the row showing the label in a list, or the view with the id name inside that row (the host runs on the next step). */
    void tapRow(View list, String label, String... idName) {
        ViewGroup g = (ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (texts(g.getChildAt(i)).toString().contains(label)) {
                View row = g.getChildAt(i);
                (idName.length == 0 ? row : row.findViewById(host.app.getResources().getIdentifier(idName[0], "id", host.app.getPackageName()))).performClick();
                return;
            }
        }
        throw new AssertionError(label + " not in " + texts(list));
    }

    /** Taps the row with the label in the dialog shown last. */
    void pickInDialog(String label) {
        host.run(0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d != null && d.isShowing());
        pick(d.getWindow().getDecorView(), label);
        host.run(0);
    }

    /** The texts of the dialog shown last. */
    String dialogText() {
        host.run(0);
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }
}
