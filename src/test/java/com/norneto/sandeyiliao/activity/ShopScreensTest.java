package com.norneto.sandeyiliao.activity;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.JobTest;

import org.json.JSONObject;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Cart and order screens: a tall phone, so that lists show all their rows; views of the frame's tab pages. */
@Config(qualifiers = "w360dp-h2400dp")
public abstract class ShopScreensTest extends JobTest {

    /** The shown view with this id in the screen in front, tab pages (LocalActivityManager windows) included. */
    protected View find(String idName) {
        View v = find(host.front().getWindow().getDecorView(), id(idName), null);
        if (v == null) throw new AssertionError("no view " + idName + " shown in " + host.front() + " " + host.texts());
        return v;
    }

    /** The view with this id (or with no id name: the row itself) in the shown list row that holds a text containing {@code rowText}. */
    protected View row(String rowText, String... idName) {
        View v = find(host.front().getWindow().getDecorView(), idName.length == 0 ? View.NO_ID : id(idName[0]), rowText);
        if (v == null) throw new AssertionError("no " + String.join("", idName) + " in a row with " + rowText + ": " + host.texts());
        return v;
    }

    protected void tap(View v) {
        v.performClick();
        host.run(1500);
    }

    /** Logs in, opens tab 3 (我的) and taps one of its order rows. */
    protected void openOrders(String rowId) {
        login(USER, PASSWORD);
        host.tap("tab_id3");
        tap(find(rowId));
    }

    protected void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(1500);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String extra(String key) {
        return host.front().getIntent().getStringExtra(key);
    }

    /** Asks the server stand-in directly, as the logged-in user, for what the app has stored there. */
    protected JSONObject serverAsUser(String path, String... keyValues) throws Exception {
        String[] kv = new String[4 + keyValues.length];
        kv[0] = "userId";
        kv[1] = InitApplication.instance.getYxUserBean().getUserId();
        kv[2] = "accesstoken";
        kv[3] = InitApplication.instance.getYxUserBean().getAccessToken();
        System.arraycopy(keyValues, 0, kv, 4, keyValues.length);
        return new JSONObject(server(path, kv));
    }

    private int id(String idName) {
        return host.app.getResources().getIdentifier(idName, "id", host.app.getPackageName());
    }

    /** Searches shown views; once inside a list row (a RecyclerView's child) holding rowText, the id is looked for there. */
    private static View find(View v, int id, String rowText) {
        if (!v.isShown()) return null;
        if (rowText == null && v.getId() == id) return v;
        if (!(v instanceof ViewGroup)) return null;
        ViewGroup g = (ViewGroup) v;
        boolean list = g instanceof android.support.v7.widget.RecyclerView;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            boolean inRow = list && rowText != null && holds(c, rowText);
            if (inRow && id == View.NO_ID) return c;
            View f = find(c, id, inRow ? null : rowText);
            if (f != null) return f;
        }
        return null;
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
