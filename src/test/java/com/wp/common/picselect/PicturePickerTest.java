/*
 * Drives the app's picture picker from two screens: the avatar on the account screen, taken by
 * camera and then cropped, and a payment voucher on PayWayActivity, chosen from the gallery.
 * answer plays the outside app. It checks the action of the intent the screen sent out, writes
 * bytes to that intent's output file if any are given, and hands RESULT_OK back to the front
 * activity. choose taps an entry in the latest popup. Results are read from toasts, from the
 * server's upload log and from the avatar URL saved in preferences. Native graphics mode lets
 * Bitmap really encode JPEG.
 */
package com.wp.common.picselect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.norneto.sandeyiliao.Gallery;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.Taps;
import com.norneto.sandeyiliao.activity.AccountInformationActivity;
import com.norneto.sandeyiliao.activity.PayWayActivity;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Pick or take a picture: camera or gallery, cropped or not, handed to the screen that asked. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturePickerTest extends JobTest {

    /**
     * Makes an 8x8 JPEG of one colour at quality 90; the colour lets each test step make its own
     * picture.
     */
    private static byte[] jpeg(int color) {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Plays the other app (camera, cropper or gallery) the screen asked for: answers OK with the data given. */
    private Intent answer(String action, byte[] writeToOutput, Intent data) throws Exception {
        // The intent the screen last sent to another app, as recorded by JobTest.
        Intent asked = lastExternal();
        assertEquals(action, asked.getAction());
        if (writeToOutput != null) {
            // Camera and crop requests name an output file URI, and the bytes are written straight
            // to its path, as that app would.
            Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.write(new File(out.getPath()).toPath(), writeToOutput);
        }
        // Delivers the result to the front activity, as when it returns from the other app.
        shadowOf(host.front()).receiveResult(asked, Activity.RESULT_OK, data);
        host.run(0);
        return asked;
    }

    private void choose(String text) {
        // The popup offers the picture sources, such as camera or gallery; the entry is chosen by
        // its text.
        Taps.tap(host, shadowOf(host.app).getLatestPopupWindow().getContentView(), text);
    }

    @Test
    public void photoTakenAndCroppedBecomesTheAvatar() throws Exception {
        login(USER, PASSWORD);
        // Tab 3 carries the head image, which opens the account screen.
        Taps.tab(host, 3);
        host.run(1000);
        Taps.tapId(host, "iv_headimage");
        assertEquals(AccountInformationActivity.class, host.front().getClass());
        host.tap("arl_head");
        choose("拍照");
        answer(MediaStore.ACTION_IMAGE_CAPTURE, jpeg(0xFF0000FF), null);
        byte[] cropped = jpeg(0xFF00FF00);
        // The cropped picture is kept, so the avatar served at the end can be compared with it.
        Intent crop = answer("com.android.camera.action.CROP", cropped, null);
        // The crop request must ask for an output 600 pixels wide.
        assertEquals(600, crop.getIntExtra("outputX", 0));
        // The upload finishes asynchronously, so the test polls the latest toast for up to 5 s in
        // 100 ms steps.
        long end = System.currentTimeMillis() + 5000;
        while (!"头像上传成功".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) host.run(100);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());

        // an upload that the server refuses (a stale login) is reported as failed
        YXUserBean login = InitApplication.instance.getYxUserBean();
        String token = login.getAccessToken();
        login.setAccessToken("stale");
        host.tap("arl_head");
        choose("拍照");
        answer(MediaStore.ACTION_IMAGE_CAPTURE, jpeg(0xFF0000FF), null);
        // A different colour, so the check at the end would fail if this refused upload had
        // replaced the avatar.
        answer("com.android.camera.action.CROP", jpeg(0xFFFF0000), null);
        end = System.currentTimeMillis() + 5000;
        while (!"头像上传失败".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) host.run(100);
        assertEquals("头像上传失败", ShadowToast.getTextOfLatestToast());
        login.setAccessToken(token);

        host.back();
        host.run(1500);
        // The avatar URL is read from the user info kept in preferences under "userinfobean".
        String avatar = ((UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean")).getUserHeadPhotoUrl();
        try (InputStream in = new URL(avatar).openStream()) {
            // The bytes served at that URL must equal the first, accepted crop.
            assertArrayEquals(cropped, in.readAllBytes());
        }
    }

    @Test
    public void galleryPictureIsUploadedAndOtherFilesAreRefused() throws Exception {
        // Two files in the cache: a real JPEG, and a file that starts with the PDF marker.
        File photo = new File(host.app.getCacheDir(), "voucher.jpg"), other = new File(host.app.getCacheDir(), "voucher.pdf");
        Files.write(photo.toPath(), jpeg(0xFFFF0000));
        Files.write(other.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        // Registers Gallery as the "media" content provider that answers the picked URIs;
        // Gallery.path sets which file it points to.
        Robolectric.setupContentProvider(Gallery.class, "media");
        login(USER, PASSWORD);
        start(PayWayActivity.class, "orderId", "1001");
        // Counts the uploads logged so far, so only entries made by this test are checked.
        int uploads = Taps.serverLog("SysApp/UserData/UploadImg.action").size();

        Gallery.path = other.getPath();
        host.tap("iv_uploadpic");
        choose("从相册选择");
        answer(Intent.ACTION_PICK, null, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("请选择图片文件！", ShadowToast.getTextOfLatestToast());

        Gallery.path = photo.getPath();
        host.tap("iv_uploadpic");
        choose("从相册选择");
        answer(Intent.ACTION_PICK, null, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        long end = System.currentTimeMillis() + 5000;
        while (!"付款凭证上传成功".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) host.run(100);
        assertEquals("付款凭证上传成功", ShadowToast.getTextOfLatestToast());
        // The progress overlay must be hidden again once the upload ends.
        assertEquals(android.view.View.GONE, host.view("afl_pb_root").getVisibility());
        assertEquals(uploads + 1, Taps.serverLog("SysApp/UserData/UploadImg.action").size());
        // The new log entry is this test's upload and must carry imgType "7".
        assertTrue(Taps.serverLog("SysApp/UserData/UploadImg.action").get(uploads).contains("\"imgType\":\"7\""));
    }
}
