/*
 * Covers the three parts of the after-sales screen: the common question list with its subject and
 * text filters, the fault report form that goes to the server with a photo, and the call to
 * customer service. The report test sets up a gallery holding one file before the app starts. It
 * then fills the form, checks its validation toasts and uploads a photo picked from that gallery.
 * Finally it reads the server's request log to confirm the fields and picture URL that arrived.
 * The other two tests check the texts on screen, the dialog and the intent sent out.
 */
package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dmcbig.mediapicker.PickerActivity;
import com.norneto.sandeyiliao.Gallery;
import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.Taps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Common questions, fault report with photos, call customer service (after-sales screen). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AfterSalesJobsTest extends JobTest {

    @Test
    public void commonQuestionsFilterBySubjectAndText() {
        start(FrameActivity.class);
        host.run(1500);
        Taps.tap(host, "售后服务");
        host.run(1500);
        assertEquals(AfterSalesServiceActivity.class, host.front().getClass());
        // With no subject chosen, questions of different subjects show together in one list.
        assertTrue(host.texts().containsAll(List.of("彩超开机黑屏怎么办", "生化仪提示试剂不足", "除颤仪每日需要自检吗")));

        Taps.tap(host, "影像设备");
        host.run(1500);
        List<String> texts = host.texts();
        assertTrue(texts.containsAll(List.of("彩超开机黑屏怎么办", "探头如何消毒")));
        assertFalse(texts.contains("生化仪提示试剂不足"));

        // Text search then narrows the list inside the chosen subject: 探头如何消毒 matches 消毒, and the
        // other imaging question drops out.
        host.type("et_search", "消毒");
        host.tap("v_icon_search");
        host.run(1500);
        texts = host.texts();
        assertTrue(texts.contains("探头如何消毒"));
        assertFalse(texts.contains("彩超开机黑屏怎么办"));
    }

    @Test
    public void faultReportUploadsPickedPhotoAndReachesServer() throws Exception {
        File photo = new File(host.app.getCacheDir(), "fault.jpg");
        // The file holds only the JPEG start-of-image marker FF D8 and three filler bytes; later
        // the test only requires the uploaded URL to end in .jpg.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Gallery.path = photo.getPath();
        // Gallery is registered as the content provider for the authority media, with its path
        // pointed at the file above, so that the media picker opened later has this photo to
        // offer.
        Robolectric.setupContentProvider(Gallery.class, "media");
        login(USER, PASSWORD);
        start(AfterSalesServiceActivity.class);
        host.tap("arl_two");
        host.run(1000);
        // The unit name is not typed; the form fills it in from the logged-in user's account.
        assertEquals("城东诊所", host.<android.widget.TextView>view("ed_companyname").getText().toString());
        host.type("et_equipmentname", "除颤仪 E9");
        host.type("et_description", "开机无反应");
        host.type("et_linkman", "王医生");
        host.type("et_linkphone", "13900000000");
        // Counting the log entries first lets the checks at the end pick out the one request that
        // this submit adds, whatever earlier runs left in the log.
        int before = Taps.serverLog("SysApp/Common/AddBreakdown.action").size();
        host.tap("arl_submit");
        // A five-character description is refused with a toast, because the form wants at least
        // ten characters.
        assertEquals("故障描述不能少于10个字哦~", ShadowToast.getTextOfLatestToast());

        host.type("et_description", "开机后屏幕无显示，指示灯不亮");
        host.tap("arl_equipmentcategory");
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        // Position 3 of the category list is chosen and then confirmed with the positive button;
        // the form shows 急救设备, and the submitted fields later carry classifyId 14.
        pick.getListView().performItemClick(null, 3, 3);
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("急救设备", host.<android.widget.TextView>view("tv_equipmentkemu").getText().toString());

        host.tap("iv_selectpic");
        assertEquals(PickerActivity.class, host.front().getClass());
        Taps.tap(host, "○");
        Taps.tap(host, "完成");
        // The upload finishes later than the tap, so the app is run in 100 ms steps for up to 5 s
        // until its success toast shows.
        long end = System.currentTimeMillis() + 5000;
        while (!"上传成功".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) host.run(100);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        host.tap("arl_submit");
        host.run(1500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<String> sent = Taps.serverLog("SysApp/Common/AddBreakdown.action");
        // Exactly one new AddBreakdown request was logged, and its body is the entry at the old
        // count.
        assertEquals(before + 1, sent.size());
        String fields = sent.get(before);
        assertTrue(fields, fields.contains("\"productName\":\"除颤仪 E9\"") && fields.contains("\"classifyId\":\"14\"")
                && fields.contains("\"unitName\":\"城东诊所\"") && fields.contains("开机后屏幕无显示，指示灯不亮"));
        // Cuts the picUrls value out of the logged body, and the group stops before the comma that
        // ends the value, so "…/a.jpg," gives "…/a.jpg". If the body has no picUrls field,
        // replaceAll leaves it whole and the check below fails.
        String url = fields.replaceAll(".*\"picUrls\":\"([^\"]*),\".*", "$1");
        assertTrue(fields, url.startsWith("https://www.shop.example/medical/files/") && url.endsWith(".jpg"));
    }

    @Test
    public void contactTabDialsTheServiceNumber() {
        start(AfterSalesServiceActivity.class);
        host.tap("arl_three");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the service number, and its negative button is the one that dials by
        // handing out a tel: intent.
        assertEquals("400-000-0000", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(0);
        assertEquals("tel:400-000-0000", lastExternal().getDataString());
    }
}
