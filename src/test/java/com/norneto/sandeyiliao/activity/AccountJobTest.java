package com.norneto.sandeyiliao.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norneto.sandeyiliao.JobTest;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.host.AppHost;

/** Job tests of the account screens: SMS codes as the user reads them, dialogs, waiting for the server. */
abstract class AccountJobTest extends JobTest {

    private static final java.nio.file.Path LOG = Paths.get("target/server/server.log");
    private long logStart;

    @Before
    public void markLog() throws Exception {
        logStart = Files.size(LOG);
    }

    /** The SMS codes the server sent to the phone since the test began (its log is the phone's inbox). */
    List<String> smsSent(String phone) throws Exception {
        byte[] all = Files.readAllBytes(LOG);
        Matcher m = Pattern.compile("SMS code for " + phone + " .*: (\\d+)").matcher(new String(all, (int) logStart, all.length - (int) logStart, "UTF-8"));
        List<String> codes = new ArrayList<>();
        while (m.find()) codes.add(m.group(1));
        return codes;
    }

    /** Waits for an SMS code to the phone and gives the last one. */
    String sms(String phone) throws Exception {
        List<String> codes = smsSent(phone);
        for (long end = System.currentTimeMillis() + 10_000; codes.isEmpty() && System.currentTimeMillis() < end; codes = smsSent(phone)) host.run(100);
        if (codes.isEmpty()) throw new AssertionError("no SMS for " + phone + "; screen " + host.texts() + " dialog " + dialog());
        return codes.get(codes.size() - 1);
    }

    /** Texts of the dialog in front, empty when none shows. */
    static List<String> dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<>() : AppHost.texts(d.getWindow().getDecorView());
    }

    /** Taps the view and gives the texts of the dialog that answers, once one shows; the dialog is then closed. */
    String answer(String idName) {
        closeDialog();
        host.tap(idName);
        until(() -> !dialog().isEmpty());
        String s = String.join(" ", dialog());
        closeDialog();
        return s;
    }

    void closeDialog() {
        if (!dialog().isEmpty()) ShadowDialog.getLatestDialog().dismiss();
        host.run(0);
    }

    /** Taps a view of the dialog in front, by its id name or by the text it shows. */
    void dialogTap(String idNameOrText) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View v = root.findViewById(host.app.getResources().getIdentifier(idNameOrText, "id", host.app.getPackageName()));
        if (v == null) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, idNameOrText, View.FIND_VIEWS_WITH_TEXT);
            v = found.get(0);
        }
        v.performClick();
        host.run(0);
    }

    /** Picks the item at the position in the list dialog in front. */
    void pick(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(host.app.getResources().getIdentifier("listView", "id", host.app.getPackageName()));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        host.run(0);
    }

    String text(String idName) {
        return ((TextView) host.view(idName)).getText().toString();
    }

    /** The page that the web screen in front handed to the platform's WebView. */
    String loadedUrl() {
        android.view.ViewGroup x5 = host.view("x5_webview");
        return org.robolectric.Shadows.shadowOf((android.webkit.WebView) x5.getChildAt(0)).getLastLoadedUrl();
    }

    /** Me tab of the main frame, once the profile is shown. */
    void meTab(String phone) {
        host.tap("tab_id3");
        until(() -> phone.equals(text("tv_phone")));
    }

    /** Plays the camera or the cropper: a picture is written where the app asked, and the app gets RESULT_OK. */
    void photo() throws Exception {
        Intent request = lastExternal();
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(host.front()).receiveResult(request, Activity.RESULT_OK, null);
        host.run(0);
    }

    /** Runs the app until the condition holds; fails after 15 s. */
    void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached; screen " + host.front() + " " + host.texts() + " dialog " + dialog());
            host.run(100);
        }
    }

    Activity runTo(Class<? extends Activity> screen) {
        return host.runUntil(screen, 15_000);
    }
}
