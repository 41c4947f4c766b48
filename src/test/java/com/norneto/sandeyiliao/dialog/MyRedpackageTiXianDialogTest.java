/*
 * Shows the red-packet withdraw dialog by hand on MyRedPackageActivity and checks it against the
 * server: an empty WeChat id is refused with a toast, a typed id withdraws the shown balance to
 * that account, and a second dialog offering an amount of 0 ends in a different toast while
 * staying open.
 */
package com.norneto.sandeyiliao.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.MyRedPackageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Red packets withdrawn to the WeChat account typed in the dialog (nothing in the app opens it: shown on its host). */
public class MyRedpackageTiXianDialogTest extends JobTest {

    @Test
    public void redPacketsGoToTheWeChatAccountGiven() throws Exception {
        login(USER, PASSWORD);
        MyRedPackageActivity screen = (MyRedPackageActivity) start(MyRedPackageActivity.class);
        host.run(1000);
        assertTrue(host.texts().contains("¥ 36.50"));
        // The first argument is the amount the dialog offers, matching the ¥ 36.50 the screen
        // showed; the dialog goes on the platform FragmentManager, where findFragmentByTag later
        // looks it up.
        new MyRedpackageTiXianDialog("36.5", screen).show(screen.getFragmentManager(), "tixian");
        host.run(0);
        tapInDialog("tv_go");
        assertEquals("微信号为空哦~", ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_weixinhao)).setText("wx_clinic");
        tapInDialog("tv_go");
        host.run(1500);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("¥ 0.00"));
        // Fetching the list straight from the server proves the typed account reached it, not only
        // the screen: an entry must name wx_clinic.
        assertTrue(server("SysApp/Raffle/GetUserRaffleList.action", "userId", InitApplication.instance.getYxUserBean().getUserId(),
                "accessToken", InitApplication.instance.getYxUserBean().getAccessToken()).contains("提现至 wx_clinic"));

        new MyRedpackageTiXianDialog("0", screen).show(screen.getFragmentManager(), "again");
        host.run(0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_weixinhao)).setText("wx_clinic");
        tapInDialog("tv_go");
        host.run(1500);
        assertEquals("暂无可提现的红包", ShadowToast.getTextOfLatestToast());
        // the request's progress dialog came after it: the withdraw dialog is found by its tag
        assertTrue(((MyRedpackageTiXianDialog) screen.getFragmentManager().findFragmentByTag("again")).getDialog().isShowing());
    }
}
