package com.norneto.sandeyiliao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.activity.YXAcountActivity;
import com.norneto.sandeyiliao.activity.YXAcountSelectActivity;
import com.norneto.sandeyiliao.activity.YXIntegralActivity;
import com.norneto.sandeyiliao.activity.YXWalletActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The role-based "my" pages. Nothing in the app adds them, so each is put on a screen of the app as a host would. */
@Config(qualifiers = "h1400dp")
public class RoleCentreJobTest extends JobTest {

    private void show(Fragment page) {
        Activity screen = start(YXAcountActivity.class);
        screen.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        host.run(500);
    }

    /** The institution's page shows the account and its grids open the wallet. */
    @Test
    public void institutionPageOpensWallet() {
        login(USER, PASSWORD);
        HospitalFragment page = new HospitalFragment();
        show(page);
        assertTrue(host.texts().toString(), host.texts().contains("我的钱包"));
        assertTrue(host.texts().toString(), host.texts().contains("城东诊所") || host.texts().contains("张明"));
        GridView grid = find(page.getView(), "我的钱包");
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        host.run(300);
        assertEquals(YXWalletActivity.class, host.front().getClass());
    }

    /** The dealer's page shows its info grid, and 我的积分 opens the points. */
    @Test
    public void dealerPageOpensPoints() {
        login(USER, PASSWORD);
        DealersFragment page = new DealersFragment();
        show(page);
        GridView grid = find(page.getView(), "我的积分");
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        host.run(300);
        assertEquals(YXIntegralActivity.class, host.front().getClass());
    }

    /** The plain user's page sends a user with no identity to choose one. */
    @Test
    public void plainUserGoesToIdentityChoice() {
        login("13800000004", "ghi13579");
        show(new NorUserFragment());
        host.tap("bt_authentication");
        assertEquals(YXAcountSelectActivity.class, host.runUntil(YXAcountSelectActivity.class, 3000).getClass());
    }

    private static GridView find(View v, String label) {
        if (v instanceof GridView) {
            GridView g = (GridView) v;
            for (int i = 0; i < g.getCount(); i++) if (label.equals(g.getItemAtPosition(i))) return g;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView g = find(((ViewGroup) v).getChildAt(i), label);
            if (g != null) return g;
        }
        return null;
    }
}
