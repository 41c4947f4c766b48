/*
 * Drives the account screens end to end as a logged-in user: the points screen, the settings
 * screen with its profile, rating and logout entries, and the avatar change through both the
 * camera and the gallery. Each test logs in, opens a screen, taps through it with the host and
 * checks the screen texts, the activity in front or the intent the app sent out. The avatar test
 * ends by asking the server itself whether the new picture was stored. Outside apps such as the
 * camera, the gallery and the cropper are played by writing a picture file and handing the app
 * RESULT_OK.
 */
package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.Taps;
import com.wp.common.ui.activitys.MultiCutActivity;
import com.wp.common.x5webview.X5WebViewActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** My points, settings, profile and avatar with taking or picking and cropping a photo. */
public class AccountJobsTest extends JobTest {

    @Test
    public void pointsShowTheBalanceAndTheRecord() {
        login(USER, PASSWORD);
        tapInMeTab("arl_myjifen");
        host.runUntil(YXIntegralActivity.class, 5000);
        host.run(1000);
        // The balance and both point records, each with its source and amount, must all appear
        // among the screen texts; the message carries the whole list so that a failure shows what
        // was on screen.
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("120.00", "订单积分", "订单 SO202401150004 完成", "100", "签到", "20")));
        host.tap("titleRightOut");
        assertEquals(X5WebViewActivity.class, host.front().getClass());
    }

    @Test
    public void settingsOpenProfileRateAndLogOut() {
        login(USER, PASSWORD);
        start(YXSettingActivity.class);
        host.tap("setOut0");
        assertEquals(YXSettingPersonalActivity.class, host.front().getClass());
        host.run(1000);
        assertTrue(host.texts().containsAll(Arrays.asList("城东诊所", "138****0001")));
        host.back();
        host.tap("setOut5");
        // Rating leaves the app: the intent handed out opens the store page of this very package.
        assertEquals("market://details?id=com.norneto.sandeyiliao", lastExternal().getDataString());
        host.tap("logOut");
        tapInDialog("dialogEnsure");
        // Confirming the logout dialog clears the login state and also takes the settings screen
        // out of the front.
        assertFalse(InitApplication.instance.isLogin());
        assertFalse(host.front() instanceof YXSettingActivity);
    }

    @Test
    public void avatarIsTakenOrPickedCroppedAndUploaded() throws Exception {
        login(USER, PASSWORD);
        Activity profile = start(YXSettingPersonalActivity.class);
        host.run(1000);
        // camera: the photo goes to the file the app names, then to the crop screen
        host.tap("userHeadPhotoUrl");
        tapInDialog("item1");
        Intent camera = lastExternal();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is played by writing a blue picture to the path the app put in EXTRA_OUTPUT,
        // then delivering RESULT_OK with no data, since the app reads back the file it named
        // itself.
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        host.run(0);
        assertEquals(MultiCutActivity.class, host.front().getClass());
        // Cancelling the crop brings the profile screen back, so the gallery round can start from
        // the same avatar view.
        Taps.tap(host, "取消");
        // gallery: the picked picture is cropped and becomes the avatar on the server
        host.tap("userHeadPhotoUrl");
        tapInDialog("item2");
        Intent gallery = lastExternal();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = picture(new File(host.app.getCacheDir(), "picked.png"), Color.RED);
        // Unlike the camera round, the gallery answer carries the picked file as the result's data
        // URI.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        host.run(0);
        Taps.tap(host, "确定");
        host.run(2000);
        // Success is judged on the server and not on the screen: the profile fetched with the
        // app's own user id and token must point at an uploaded file.
        String me = server("SysApp/UserData/PersonIndex.action", "userId", InitApplication.instance.getYxUserBean().getUserId(),
                "accessToken", InitApplication.instance.getYxUserBean().getAccessToken());
        assertTrue(me, me.contains("/medical/files/"));
    }

    /**
     * Writes a solid 200×200 PNG of the given colour to the file, creating any missing parent
     * folders first, and returns the file so the caller can put it in a result intent; quality 100
     * has no effect because PNG is lossless.
     */
    private static File picture(File file, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
