/*
 * Covers the Me tab and its settings for a logged-in user: profile fields, the unread badge, the
 * institution and supplier menus, the collection, the red-packet wallet, and the pages for
 * sign-in, referral and terms. Other screens are left for web or external pages. Each test logs in
 * through the shared account helpers, opens the Me tab and then acts on views by id name.
 * Server-side effects are checked by leaving a screen and opening it again, so the list shown
 * comes from a fresh load. confirm() and the dialog helpers accept the confirmations that
 * deleting, withdrawing, clearing and logging out ask for.
 */
package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;

import com.norneto.sandeyiliao.InitApplication;
import com.wp.common.database.beans.YXGoodBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Me tab and settings: profile and badge, collection, red packets, referral, sign-in, terms, rating, log out. */
public class MeJobsTest extends AccountJobTest {

    /**
     * Accepts the newest AlertDialog through its positive button, then runs pending work so the
     * action it starts can go ahead.
     */
    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(0);
    }

    @Test
    public void profileShowsTheUserAndTheUnreadBadgeAndLogOutEndsTheSession() {
        login(USER, PASSWORD);
        meTab(USER);
        assertEquals("城东诊所", text("tv_name"));
        assertEquals("120积分", text("tv_jifen"));
        until(() -> host.view("tv_messagecount").isShown()); // two unread messages
        assertTrue(host.texts().contains("我的红包")); // the institution's menu
        host.tap("arl_message");
        assertTrue(host.front() instanceof YXMessageActivity);
        host.back();

        host.tap("iv_setting");
        host.tap("tv_exit");
        assertTrue(dialog().contains("你确定退出登录吗？"));
        // Accepting the dialog ends the session: the frame comes back, isLogin() is false, and the
        // Me tab once again leads to the login screen.
        dialogTap("dialogEnsure");
        assertTrue(runTo(FrameActivity.class) instanceof FrameActivity);
        assertFalse(InitApplication.instance.isLogin());
        host.tap("tab_id3");
        assertTrue(host.front() instanceof XBZLoginActivity);
    }

    @Test
    public void aUserWithNothingUnreadSeesNoBadgeAndTheCertificationMenu() {
        login(SUPPLIER, SUPPLIER_PASSWORD);
        meTab(SUPPLIER);
        // The supplier's menu arrives after the profile loads, so the test waits for the view to
        // exist before checking that it is shown.
        until(() -> host.view("arl_shenfeniden") != null);
        assertTrue(host.view("arl_shenfeniden").isShown());
        assertFalse(host.view("tv_messagecount").isShown());
        assertFalse(host.view("arl_sign").isShown()); // no points, no daily sign-in
    }

    @Test
    public void collectionListsOpensAndDeletesTheServersItems() {
        login(USER, PASSWORD);
        meTab(USER);
        host.tap("arl_mycollection");
        until(() -> host.texts().contains("台式彩色超声诊断系统 T8"));
        RecyclerView list = host.view("rv_goodslist");
        list.getChildAt(0).performClick(); // opens the goods detail with the item
        // The click is read back as the next intent the app started. The detail it aims at gets
        // the collected goods, with id "2", in "INTENT_DATA".
        Intent detail = shadowOf(host.app).getNextStartedActivity();
        assertEquals(YXEquipDetailNativeActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", ((YXGoodBean) detail.getSerializableExtra("INTENT_DATA")).getGoodsID());
        // A long press asks to delete the item. Confirming it removes the item from the list and
        // shows the success toast.
        list.getChildAt(0).performLongClick();
        confirm();
        until(() -> "商品删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(host.texts().contains("台式彩色超声诊断系统 T8"));
        host.back();
        host.tap("arl_mycollection"); // the server's list is empty now
        host.run(1500);
        assertFalse(host.texts().contains("台式彩色超声诊断系统 T8"));
    }

    @Test
    public void redPacketsAreWithdrawnOnceAndTheirHistoryCleared() {
        login(USER, PASSWORD);
        meTab(USER);
        host.tap("arl_myredpackage");
        // The wallet shows ¥ 36.50. Once the withdrawal is confirmed it shows ¥ 0.00, so a second
        // withdrawal is refused with a toast.
        until(() -> "¥ 36.50".equals(text("tv_money")));
        host.tap("arl_tixian");
        confirm();
        until(() -> "¥ 0.00".equals(text("tv_money")));
        host.tap("arl_tixian"); // nothing left
        assertEquals("您当前没有可提的红包哦~", ShadowToast.getTextOfLatestToast());

        host.tap("arl_redpackagedetail");
        // The history lists the withdrawal of 36.5 and an earlier credit of 30. Clearing it
        // empties the list, and reopening the page shows the server kept it empty.
        until(() -> host.texts().contains("-36.5元"));
        assertTrue(host.texts().contains("+30元"));
        host.tap("arl_clearrecord");
        confirm();
        until(() -> !host.texts().contains("+30元"));
        host.back();
        host.tap("arl_redpackagedetail");
        host.run(1500);
        assertFalse(host.texts().contains("+30元"));
    }

    @Test
    public void signInReferralTermsAndRatingReachTheWebAndTheAppStore() {
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(store, market);

        login(USER, PASSWORD);
        meTab(USER);
        assertTrue(host.view("arl_sign").isShown()); // not signed in today: the sign-in page
        host.tap("arl_sign");
        // The failure message is the loaded URL itself. The sign-in and referral pages take the
        // user id, and the referral page also takes the phone twice, as the user and as the
        // referrer.
        assertTrue(loadedUrl(), loadedUrl().endsWith("/zhanPan.html?userId=1"));
        host.back();
        host.run(1000); // the Me tab reloads the profile on its return
        host.tap("arl_tuijianhasgift");
        assertTrue(loadedUrl(), loadedUrl().endsWith("recommendPrize.html?type=0&userId=1&phone=" + USER + "&recommedPerson=" + USER));
        host.back();
        host.run(1000); // the Me tab reloads the profile on its return
        host.tap("iv_setting");
        host.tap("arl_fuwutiaokuan");
        assertTrue(loadedUrl(), loadedUrl().endsWith("/yxServeRules.html"));
        host.back();
        host.tap("arl_pingfen");
        Intent rate = lastExternal();
        // The rating tap opens the store with a market URI naming the app's package.
        assertEquals("market://details?id=com.norneto.sandeyiliao", rate.getDataString());
    }
}
