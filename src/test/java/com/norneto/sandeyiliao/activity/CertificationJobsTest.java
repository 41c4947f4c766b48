/*
 * Runs the account info and certification flows through the app's own screens, using the dialog,
 * photo and waiting helpers of AccountJobTest. One test changes the avatar through the camera and
 * the cropper. One takes a new supplier through the numbered certification screens to review,
 * checking each step's validation toast. One changes an approved user's certification and then
 * reopens it in its read-only form, and one authorises contract signing to another person.
 * Progress is checked on the screens, on the toasts and on the profile the app keeps in its
 * preferences; tests wait on that profile with until while the app works.
 */
package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ListView;

import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.ui.activitys.AddrChooseActivity;
import com.wp.common.util.SPUtil;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** Account info and avatar, first certification, change of an approved one, view it under review. */
public class CertificationJobsTest extends AccountJobTest {

    /**
     * The profile the app saved under userinfobean, read afresh on each call, so that until can
     * poll it for an update.
     */
    private UserBean profile() {
        return (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
    }

    /** A picture for the upload control: camera in the app's picture chooser. */
    private void upload(String control, String done) throws Exception {
        host.tap(control);
        dialogTap("item1");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, lastExternal().getAction());
        photo();
        // The caller names the success toast of this control, so a toast left by an earlier upload
        // cannot end the wait.
        until(() -> done.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void avatarFromTheCameraCroppedIsUploadedAndShown() throws Exception {
        login(USER, PASSWORD);
        meTab(USER);
        String before = profile().getUserHeadPhotoUrl();
        host.tap("iv_headimage");
        // The account info screen shows the seeded user as certified, of the non-public medical
        // institution type.
        assertEquals("已认证", text("tv_renzheng"));
        assertEquals("非公-医疗机构", text("tv_shenfenleixing"));
        host.tap("arl_head");
        // The avatar menu is a popup window rather than a dialog, so its camera entry is looked up
        // in the latest popup and clicked directly.
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(host.app.getResources().getIdentifier("tv_camera", "id", host.app.getPackageName())).performClick();
        host.run(0);
        photo(); // the camera
        assertEquals("com.android.camera.action.CROP", lastExternal().getAction());
        // The camera's result leads to a crop request asking for 600-pixel-wide output.
        assertEquals(600, lastExternal().getIntExtra("outputX", 0));
        photo(); // the cropper
        until(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        host.back();
        // After going back, the test waits until the stored avatar URL differs from the one read
        // at the start.
        until(() -> !before.equals(profile().getUserHeadPhotoUrl()));
        assertTrue(profile().getUserHeadPhotoUrl().startsWith("https://www.shop.example/"));
    }

    /**
     * Clicks an item of the latest list dialog and confirms it with the positive button, as the
     * organisation type and yes-or-no choices need.
     */
    private void choose(int item) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(item);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(0);
    }

    /**
     * Counts only the data rows of the address list and leaves out header and footer views, so
     * zero means the current level has not loaded yet.
     */
    private int rows() {
        ListView l = host.view("slidViewId");
        return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /**
     * Taps next step and returns the latest toast; when the step passes without a toast, this is
     * an older one, so callers that expect a screen change ignore it.
     */
    private String next() {
        host.tap("tv_nextstep");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void firstCertificationGoesThroughItsStepsToReview() throws Exception {
        login(SUPPLIER, SUPPLIER_PASSWORD);
        meTab(SUPPLIER);
        // The test waits until the state badge has a background before entering certification.
        until(() -> host.view("iv_authstate").getBackground() != null);
        host.tap("arl_shenfeniden");
        assertTrue(host.front() instanceof AuthOneBasicInformationActivity);
        host.type("et_jigouname", "西城卫生院");
        host.type("et_email", "xc-clinic");
        // An email without @ and domain is refused before the screen checks anything further.
        assertEquals("请输入正确的邮箱", next());
        host.type("et_email", "xc@clinic.example");
        host.type("et_goodsphone", "13900000004");
        host.type("et_shouhuoren", "王芳");
        assertEquals("请输入收货地址", next());
        host.tap("arl_address");
        // For each of the three address levels, the test waits for the chooser's rows, then picks
        // position 1. After the district, runTo waits for the form to come back to the front.
        for (int level = 0; level < 3; level++) { // province, city, district
            until(() -> host.front() instanceof AddrChooseActivity && rows() > 0);
            ((ListView) host.view("slidViewId")).performItemClick(null, 1, 0);
            host.run(0);
        }
        assertTrue(runTo(AuthOneBasicInformationActivity.class) instanceof AuthOneBasicInformationActivity);
        assertTrue(text("tv_address_three").length() > 0);
        host.type("et_detailaddress", "西城路 1 号");
        host.tap("arl_jiegoucategory");
        choose(1); // 公立: no business licence step
        next();
        // With 公立 chosen, the account-opening screen follows, and after it the flow goes straight
        // to the practising licence screen.
        assertTrue(host.front() instanceof AuthTwoAccountOpenInformationActivity);
        host.type("et_nashuimancode", "王芳");
        host.type("et_bankaccount", "1101051980010");
        // A 13-character ID number is refused; the 18-character one ending in X then passes.
        assertEquals("请输入正确的身份证号", next());
        host.type("et_bankaccount", "11010519800101123X");
        host.type("et_phone", "13900000004");
        // Both pictures are required before this step passes; the first missing one is named in
        // the toast.
        assertEquals("请上传发票资料", next());
        upload("iv_uploadpic", "发票资料上传成功");
        upload("iv_uploadpic2", "开户许可证上传成功");
        next();
        assertTrue(host.front() instanceof AuthFourLiscenseForPracticingActivity);
        upload("iv_uploadpic", "执业许可证上传成功");
        assertEquals("请选择有效期", next());
        host.tap("arl_youxianqi");
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months count from zero, so 5 is June and the field shows 2031-06-30.
        date.getDatePicker().updateDate(2031, 5, 30);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(0);
        assertEquals("2031-06-30", text("tv_youxiaoqi"));
        next();
        until(() -> dialog().contains("您的认证资料已提交，请耐心等待审核"));
        dialogTap("我知道了");
        assertTrue(host.front() instanceof FrameActivity);
        meTab(SUPPLIER);
        // The submitted certification is stored as under review, state 1, with apply type 3.
        until(() -> "1".equals(profile().getState()));
        assertEquals("3", profile().getApplyType());
    }

    @Test
    public void approvedCertificationIsChangedThenShownReadOnlyUnderReview() throws Exception {
        login(USER, PASSWORD);
        meTab(USER);
        host.tap("iv_headimage");
        host.tap("arl_danweiinformation");
        assertTrue(host.front() instanceof AuthOneBasicInformationActivity2);
        // The editable change screens, the ones ending in 2, come filled from the server's copy of
        // the approved certification.
        until(() -> "城东诊所".equals(text("et_jigouname")));
        assertEquals("北京市,北京市,朝阳区", text("tv_address_three"));
        host.type("et_jigouname", "城东诊所二部");
        next();
        assertTrue(host.front() instanceof AuthTwoAccountOpenInformationActivity2);
        assertTrue(host.texts().contains("13800000011"));
        next();
        assertTrue(host.front() instanceof AuthThreeBusinessLicenseActivity2); // 非公
        // On this screen et_linkphone holds the business licence number.
        assertEquals("91110105MA01CD0001", text("et_linkphone"));
        host.type("et_linkphone", "91110105MA01CD0002");
        next();
        assertTrue(host.front() instanceof AuthFourLiscenseForPracticingActivity2);
        assertEquals("2029-06-30", text("tv_youxiaoqi"));
        next();
        until(() -> dialog().contains("您的认证资料已提交，请耐心等待审核"));
        dialogTap("我知道了");
        meTab(USER);
        // After the change is submitted, the stored state becomes 4 and the info screen shows 变更中.
        // Reopening then gives the read-only screens ending in 3, which show the changed values.
        until(() -> "4".equals(profile().getState()));
        host.tap("iv_headimage");
        assertEquals("变更中", text("tv_renzheng"));
        host.tap("arl_danweiinformation");
        assertTrue(host.front() instanceof AuthOneBasicInformationActivity3);
        until(() -> "城东诊所二部".equals(text("et_jigouname")));
        assertEquals("北京市,北京市,朝阳区", text("tv_address_three"));
        next();
        assertTrue(host.texts().contains("110105198001011234"));
        next();
        assertEquals("91110105MA01CD0002", text("et_linkphone")); // the licence number typed, as the server keeps it
        next();
        assertTrue(host.front() instanceof AuthFourLiscenseForPracticingActivity3);
        assertTrue(host.texts().contains("2029-06-30"));
    }

    @Test
    public void contractSigningIsAuthorisedToAnotherPerson() throws Exception {
        login(USER, PASSWORD);
        meTab(USER);
        host.tap("iv_setting");
        until(() -> "已认证".equals(text("tv_authstatus")));
        host.tap("arl_electroniccontractauth");
        until(() -> "13800000011".equals(text("tv_farenphone")));
        assertEquals("城东诊所", text("tv_companyname"));
        host.tap("tv_looktemplate"); // the service book template, saved to the gallery
        host.tap("arl_save");
        // Saving the template broadcasts a media scan for the written file, which must not be
        // empty, and the image then shows in the MediaStore images listing.
        List<Intent> sent = shadowOf(host.app).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
        try (Cursor gallery = host.app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, gallery.getCount()); // listed in the gallery, as 成功保存到相册 says
        }
        host.back();
        host.tap("arl_agreementroot");
        // The agreement opens in the web screen, and loadedUrl reads the page that screen gave the
        // WebView.
        assertTrue(loadedUrl().endsWith("yxResule.html?agreementId=11"));
        host.back();

        host.tap("arl_yesornoaccou");
        choose(0); // 是
        // Answering yes reveals the fields for the authorised person.
        assertTrue(host.view("all_threeroot").isShown());
        host.type("et_accourenname", "赵丽");
        host.type("et_accourencode", "1101051990");
        // A 10-character ID number is refused here as well.
        assertEquals("请输入正确的身份证号", next());
        host.type("et_accourencode", "110105199001011234");
        host.type("et_accourenphone", "13900000003");
        next();
        until(() -> "信息提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The submission returns to the main frame, and the settings screen then shows 待认证 for the
        // contract authorisation.
        assertTrue(runTo(FrameActivity.class) instanceof FrameActivity);
        host.tap("iv_setting");
        until(() -> "待认证".equals(text("tv_authstatus")));
    }
}
