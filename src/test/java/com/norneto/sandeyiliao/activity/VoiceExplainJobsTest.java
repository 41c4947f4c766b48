/*
 * Plays a voice explanation from the home tab and checks the floating mini-player the app adds
 * through the window manager, then the full player screen it opens. playFirstVoice is the shared
 * path: it opens the first voice card's group, refuses and then grants the overlay permission by
 * feeding results back to the list screen, and returns the mini-player's content view. The tests
 * then read the app-wide MediaPlayer held on InitApplication to tell whether sound is playing, and
 * the mini-player's text views to tell which voice is loaded.
 */
package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Voice explanations in the floating mini-player, the player's own screen. */
@Config(qualifiers = "h1200dp")
public class VoiceExplainJobsTest extends JobTest {


    /** The floating mini-player the app put on the screen, over every app. */
    private View miniPlayer() {
        // Overlay windows belong to no activity's view tree, so the window manager's shadow is
        // asked for every view it holds; the one containing arl_middle_root is the player, and its
        // first child is returned, whose visibility the tests read. null means no player was
        // added.
        WindowManager wm = (WindowManager) host.app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.arl_middle_root) != null) return ((android.view.ViewGroup) v).getChildAt(0);
        }
        return null;
    }

    /**
     * A missing id or a view that is not a TextView fails here with a NullPointerException or
     * ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** From the home tab's first voice card to its first voice playing in the mini-player. */
    private View playFirstVoice() {
        start(FrameActivity.class);
        waitFor("泌尿男科");
        RecyclerView rv = host.view("rv_homepage");
        // Scrolling to position 5 makes the home list bind the row holding the voice cards,
        // because findViewHolderForAdapterPosition returns null for rows that are not laid out.
        rv.scrollToPosition(5);
        host.run(200);
        RecyclerView cards = rv.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.rv);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.all_root).performClick();
        Activity list = host.runUntil(VoiceExplainActivity.class, 5_000);
        waitFor("图像调节要点"); // the first card opens its group
        ((RecyclerView) host.view("rv_aboutsande")).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping the group row at adapter position 1 is what starts the first voice, as the
        // titles checked later show.
        host.run(0);
        AlertDialog ask = (AlertDialog) host.dialog(); // no overlay permission yet
        assertTrue(host.texts().contains("请先开启该应用的悬浮窗权限"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(0);
        // The settings intent leaves the app, so the test answers it itself through receiveResult
        // on the list screen that started it; the first answer, RESULT_CANCELED with no
        // permission, must give the refusal toast and add no player.
        Intent settings = lastExternal();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        shadowOf(list).receiveResult(settings, Activity.RESULT_CANCELED, null); // back without allowing
        assertEquals("该功能不开启悬浮窗权限无法播放哦~", ShadowToast.getTextOfLatestToast());
        assertNull(miniPlayer());
        ShadowSettings.setCanDrawOverlays(true); // asked again, the user allows it and comes back
        // The same request is answered again, now with the permission granted, and this time the
        // player is added; the 500 ms let it load and start playing.
        shadowOf(list).receiveResult(settings, Activity.RESULT_OK, null);
        host.run(500);
        return miniPlayer();
    }

    @Test
    public void voiceListPlaysInTheMiniPlayerOnceOverlaysAreAllowed() {
        View player = playFirstVoice();
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("超声设备讲解", text(player, R.id.tv_title));
        assertEquals("探头怎么选", text(player, R.id.tv_second_title));
        assertTrue(InitApplication.instance.mediaPlayer.isPlaying());
        // The player screen later shows the same 01:00 as tv_all_time, so this is the voice's
        // total length, not the time played.
        assertEquals("01:00", text(player, R.id.tv_time));

        player.findViewById(R.id.arl_start_and_pause).performClick(); // pause from the mini-player
        assertFalse(InitApplication.instance.mediaPlayer.isPlaying());

        host.type("et_search", "质控"); // search the voices
        host.tap("v_icon_search");
        long end = System.currentTimeMillis() + 5_000;
        while (host.texts().contains("超声设备讲解") && System.currentTimeMillis() < end) host.run(100);
        assertTrue(host.texts().toString(), host.texts().contains("检验设备讲解") && !host.texts().contains("超声设备讲解"));

        while (host.front() != null) host.back();
        start(FrameActivity.class); // a new start: the play was counted on the server
        waitFor("泌尿男科");
        RecyclerView rv = host.view("rv_homepage");
        rv.scrollToPosition(5);
        host.run(500);
        assertTrue(host.texts().contains("11次播放"));
    }

    @Test
    public void playerScreenSeeksAndSkipsWithinTheGroup() {
        View player = playFirstVoice();
        // Tapping the player's middle opens VoiceDetailActivity and sets the mini-player to GONE,
        // and the new screen carries the same voice's titles and length.
        player.findViewById(R.id.arl_middle_root).performClick();
        host.runUntil(VoiceDetailActivity.class, 3_000);
        assertEquals(View.GONE, player.getVisibility());
        assertEquals("超声设备讲解", ((TextView) host.view("tv_title")).getText().toString());
        assertEquals("探头怎么选", ((TextView) host.view("tv_second_title")).getText().toString());
        assertEquals("01:00", ((TextView) host.view("tv_all_time")).getText().toString());

        SeekBar bar = host.view("sb");
        // Calling the listener with fromUser true imitates a drag, which setProgress from code
        // would not report; 30_000 is in milliseconds, the same unit as the MediaPlayer position
        // checked next.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30_000, true); // the user drags
        host.run(0);
        assertTrue(InitApplication.instance.mediaPlayer.getCurrentPosition() >= 30_000);

        host.tap("iv_left"); // already the first: stays
        assertEquals("探头怎么选", ((TextView) host.view("tv_second_title")).getText().toString());
        host.tap("iv_right");
        host.run(300);
        // The next voice in the group is the second title the list showed, and it starts playing
        // at once.
        assertEquals("图像调节要点", ((TextView) host.view("tv_second_title")).getText().toString());
        assertTrue(InitApplication.instance.mediaPlayer.isPlaying());
        host.tap("iv_middle");
        assertFalse(InitApplication.instance.mediaPlayer.isPlaying());

        host.tap("arl_title"); // back to the mini-player, on the new voice
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("图像调节要点", text(player, R.id.tv_second_title));
    }
}
