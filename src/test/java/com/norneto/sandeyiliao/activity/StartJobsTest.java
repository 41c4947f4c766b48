/*
 * Drives the app's launch path from the launcher intent: the first start goes through a navigation
 * screen and the privacy agreement to the tab frame, and later starts show an ad screen that
 * either opens a goods page when tapped or hands over to the frame on its own. Each test uses the
 * shared host from JobTest and waits with runUntil or timed polling loops, since screens appear
 * after asynchronous requests. Two tests call requestsEnd and then replace host with a new
 * AppHost, so a second launch runs on the state the first one left. Others cover declining the
 * agreement, the version-update offer and download, and the pavilion list saved at start.
 */
package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.services.CheckVersionService;
import com.wp.common.common.ToolOfSDCard;
import com.wp.common.common.ToolOfShared;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import stubs.host.AppHost;

/** Privacy agreement, launch ad, new version; the pavilion cache of the start. */
public class StartJobsTest extends JobTest {

    /**
     * Uses the package manager's launch intent, so the test starts whatever activity the manifest
     * names as the entry point, as a tap on the home screen would.
     */
    private void launch() {
        host.start(host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName()));
    }

    @Test
    public void firstStartGuideAndPrivacyAgreementLeadToTheFrameOnce() throws Exception {
        launch();
        assertTrue(host.runUntil(MainNavigateActivity.class, 10_000) instanceof MainNavigateActivity);
        host.tap("main_jump");
        assertTrue(host.texts().toString(), host.texts().contains("《隐私政策》"));
        host.tap("tv_agreement"); // the policy page, with the title its starter gives
        assertTrue(host.front() instanceof com.wp.common.x5webview.X5WebViewActivity);
        // The agreement is identified by its query parameter alone; contains lets any other
        // parameters of the URL vary.
        assertTrue(host.front().getIntent().getStringExtra("normalurl").contains("agreementId=3"));
        assertEquals("隐私政策", ((TextView) host.view("tv_title")).getText().toString());
        host.back();
        host.tap("tv_confirm");
        assertTrue(host.runUntil(FrameActivity.class, 5_000) instanceof FrameActivity);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("首页", "分类", "购物车", "我的", "关于")));

        requestsEnd(); // the first start's requests end with it
        host = new AppHost(); // the next start of the app skips the guide
        launch();
        assertTrue(host.runUntil(AdvertisementActivity.class, 10_000) instanceof AdvertisementActivity);
    }

    @Test
    public void disagreeingClosesTheApp() {
        launch();
        host.runUntil(MainNavigateActivity.class, 10_000);
        host.tap("main_jump");
        host.tap("tv_cancel");
        // An empty stack means every screen finished; the stored first-start value still at its
        // default shows that declining recorded nothing.
        assertTrue(host.stack.isEmpty());
        assertEquals("", ToolOfShared.getData(host.app, "KEY_ISFIRST_STR", ""));
    }

    @Test
    public void laterStartShowsTheAdWhichOpensItsGoodsOrGivesWayToTheFrame() throws Exception {
        agreedBefore();
        launch();
        host.runUntil(AdvertisementActivity.class, 10_000);
        // The ad image is tapped only once it has a click listener; the loop polls 50 ms at a time
        // for at most five seconds, since a tap before that would have no effect.
        long end = System.currentTimeMillis() + 5_000;
        while (!host.view("iv_advertisement").hasOnClickListeners() && System.currentTimeMillis() < end) host.run(50);
        host.tap("iv_advertisement"); // the server's ad leads to goods 5
        assertTrue(host.runUntil(YXEquipDetailNativeActivity.class, 5_000) instanceof YXEquipDetailNativeActivity);
        host.run(1500);
        assertTrue(host.texts().toString(), host.texts().contains("全自动生化分析仪 S300"));

        requestsEnd();
        host = new AppHost(); // untouched, the countdown opens the frame
        launch();
        host.runUntil(AdvertisementActivity.class, 10_000);
        assertTrue(host.runUntil(FrameActivity.class, 10_000) instanceof FrameActivity);
    }

    @Test
    public void backDuringTheCountdownOpensNothingLater() throws Exception {
        agreedBefore();
        launch();
        host.runUntil(AdvertisementActivity.class, 10_000);
        host.back();
        host.run(4_000);
        // Backing out must also stop the pending countdown: after 4 s of run time no FrameActivity
        // may be anywhere on the stack.
        assertTrue(host.stack.stream().noneMatch(c -> c.get() instanceof FrameActivity));
    }

    @Test
    public void newerVersionIsOfferedAndItsPackageDownloaded() throws Exception {
        agreedBefore();
        launch();
        host.runUntil(FrameActivity.class, 15_000);
        host.run(500);
        assertTrue(host.texts().toString(), host.texts().contains("发现新版本，是否立即更新？\n\n优化商品搜索"));
        host.tap("dialogEnsure");
        File apk = new File(ToolOfSDCard.getAppPath(), "yunxi2028.apk");
        // The download runs inside CheckVersionService; the loop waits until no instance of it
        // remains among the host's services, or ten seconds pass, and only then checks that the
        // package file has bytes.
        long end = System.currentTimeMillis() + 10_000;
        while (host.services.stream().anyMatch(x -> x instanceof CheckVersionService) && System.currentTimeMillis() < end) host.run(100);
        assertTrue(apk.length() > 0);
        assertTrue(host.external.isEmpty()); // not this app's signed package: no installer
    }

    @Test
    public void settingsCheckAsksTheServerAndOffersTheNewVersion() {
        login(USER, PASSWORD);
        start(SettingActivity.class);
        host.tap("arl_update");
        long end = System.currentTimeMillis() + 5_000;
        while (!host.texts().contains("发现新版本，是否立即更新？\n\n优化商品搜索") && System.currentTimeMillis() < end) host.run(100);
        assertTrue(host.texts().toString(), host.texts().contains("发现新版本，是否立即更新？\n\n优化商品搜索"));
    }

    @Test
    public void pavilionsFetchedAtStartServeTheDepartmentPicker() {
        launch();
        host.runUntil(MainNavigateActivity.class, 10_000);
        // The extra second lets the start's pavilion request answer and be saved before the picker
        // is built.
        host.run(1000);
        // before its own request can answer, the picker shows what the start saved
        YXSelectDepartmentActivity picker = Robolectric.buildActivity(YXSelectDepartmentActivity.class, new Intent()).create().get();
        GridView grid = picker.findViewById(com.norneto.sandeyiliao.R.id.gridView);
        // The picker is created and read at once, with no run of the host, so its own request has
        // had no chance to answer: the four items must come from what the start saved.
        assertEquals(4, grid.getAdapter().getCount());
    }
}
