/*
 * Tests the long-press menu for images in WebNormalActivity. The image, either a URL on the test
 * server or a data: URI, is fetched and checked for a QR code, and the menu then offers to read
 * it. Item 1 reads the code: a link opens a new WebNormalActivity, and other text is shown in a
 * dialog. Item 0 saves the picture and opens it with ACTION_VIEW. pressOn fakes the WebView's hit
 * test and long press, and pick clicks an item in the latest dialog's list.
 */
package com.wp.common.ui.logics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norneto.sandeyiliao.JobTest;
import com.wp.common.ui.activitys.WebNormalActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Long press on a web page image to download and view it, or to read its QR code. */
public class WebLongClickListenerTest extends JobTest {

    private static byte[] qr(String text) throws Exception {
        // A 240x240 QR module matrix for the text; the loop paints set modules black and the rest
        // white, and ImageIO writes it as PNG.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) img.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private void pressOn(String image) {
        WebView page = find(host.front().getWindow().getDecorView(), WebView.class);
        // The hit test reports an image with the given URL, which is how the listener learns what
        // was pressed.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        shadowOf(page).getOnLongClickListener().onLongClick(page); // the WebView engine hands a long press to the listener
        // Gives the fetch and the code check 3 s before the menu is read.
        host.run(3000);
    }

    private void pick(int item) {
        // The dialog's list is found by its resource name "listView".
        ListView list = ShadowDialog.getLatestDialog().findViewById(host.app.getResources().getIdentifier("listView", "id", host.app.getPackageName()));
        // Position and id are the same index here.
        list.performItemClick(null, item, item);
        host.run(2000);
    }

    @Test
    public void imageWithQrCodeIsReadOrDownloaded() throws Exception {
        String link = "https://www.shop.example/medical/page/qr-target";
        // The test relies on the server serving this folder at the image URL below.
        Path png = Paths.get("target/server/uploads/qr-scan.png");
        Files.createDirectories(png.getParent());
        Files.write(png, qr(link));
        String image = "https://www.shop.example/medical/files/qr-scan.png";

        start(WebNormalActivity.class, "INTENT_DATA", "https://www.shop.example/medical/page/news");
        pressOn(image); // the image is fetched and checked for a code: the menu then offers to read it
        // On failure, the message lists the dialog texts that were found.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("识别二维码"));
        pick(1);
        assertEquals(WebNormalActivity.class, host.front().getClass());
        // The new page must have been opened with the link read from the code.
        assertEquals(link, host.front().getIntent().getStringExtra("INTENT_DATA"));

        // Going back returns to the news page for the second press.
        host.back();
        pressOn(image);
        pick(0);
        Intent viewer = lastExternal();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/png", viewer.getType());
        assertEquals(Files.size(png), Files.size(Paths.get(viewer.getData().getPath()))); // the picture, once
    }

    @Test
    public void embeddedImageIsReadAndSavedOnThePhone() throws Exception {
        // The same kind of picture, embedded as a base64 data URI, so nothing is fetched from the
        // server.
        String image = "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(qr("CLINIC-42"));
        start(WebNormalActivity.class, "INTENT_DATA", "https://www.shop.example/medical/page/news");
        pressOn(image);
        pick(1);
        // Text that is not a link is shown in a dialog after the fixed prefix.
        assertTrue(dialogTexts().contains("二维码内容为：\nCLINIC-42"));
        pressOn(image);
        pick(0);
        Intent viewer = lastExternal();
        assertEquals("image/png", viewer.getType());
        // The saved copy goes under a yunxi folder on the phone.
        assertTrue(viewer.getData().getPath().contains("/yunxi/"));
    }
}
