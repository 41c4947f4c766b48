package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** J12 voice explanations in the floating mini-player, J13 the player's own screen. */
@Config(qualifiers = "h1200dp")
public class VoiceJobsTest extends JobTest {

    private void waitFor(String text) {
        long end = System.currentTimeMillis() + 5_000;
        while (!host.texts().contains(text) && System.currentTimeMillis() < end) host.run(100);
        assertTrue(text + " not in " + host.texts(), host.texts().contains(text));
    }

    /** The floating mini-player the app put on the screen, over every app. */
    private View miniPlayer() {
        WindowManager wm = (WindowManager) host.app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.arl_middle_root) != null) return v;
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void voiceListPlaysInTheMiniPlayerOnceOverlaysAreAllowed() {
        start(FrameActivity.class);
        waitFor("泌尿男科");
        RecyclerView rv = host.view("rv_homepage");
        rv.scrollToPosition(5);
        host.run(200);
        RecyclerView cards = rv.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.rv);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.all_root).performClick();
        Activity list = host.runUntil(VoiceExplainActivity.class, 5_000);
        waitFor("图像调节要点"); // the first card opens its group
        ((RecyclerView) host.view("rv_aboutsande")).findViewHolderForAdapterPosition(1).itemView.performClick();
        host.run(0);
        AlertDialog ask = (AlertDialog) host.dialog(); // no overlay permission yet
        assertTrue(host.texts().contains("请先开启该应用的悬浮窗权限"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(0);
        Intent settings = host.external.get(host.external.size() - 1);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        ShadowSettings.setCanDrawOverlays(true); // the user allows it and comes back
        org.robolectric.Shadows.shadowOf(list).receiveResult(settings, Activity.RESULT_OK, null);
        host.run(500);

        View player = miniPlayer();
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("超声设备讲解", text(player, R.id.tv_title));
        assertEquals("探头怎么选", text(player, R.id.tv_second_title));
        assertTrue(InitApplication.instance.mediaPlayer.isPlaying());
        assertEquals("01:00", text(player, R.id.tv_time));

        player.findViewById(R.id.arl_start_and_pause).performClick(); // pause from the mini-player
        assertFalse(InitApplication.instance.mediaPlayer.isPlaying());

        while (host.front() != null) host.back();
        start(FrameActivity.class); // a new start: the play was counted on the server
        waitFor("泌尿男科");
        rv = host.view("rv_homepage");
        rv.scrollToPosition(5);
        host.run(500);
        assertTrue(host.texts().contains("11次播放"));
    }
}
