package com.wp.common.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.activity.FrameActivity;
import com.norneto.sandeyiliao.activity.MainActivity;
import com.wp.common.database.logics.UserDbManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A gesture is set by drawing it twice, and asked for when the user comes back to the app. */
public class GestureLockJobTest extends JobTest {

    private void draw(String nodes) {
        draw(nodes, MotionEvent.ACTION_UP);
    }

    /** Draws through the given nodes of the 3x3 lock (0..8, row by row); the touch ends with the given action. */
    private void draw(String nodes, int end) {
        View lock = host.view("gestureLock");
        int w = lock.getWidth(), rad = w / 10;
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int k = 0; k < nodes.length(); k++) {
            int p = nodes.charAt(k) - '0';
            x = w / 2 + (p % 3 - 1) * 3 * rad;
            y = w / 2 + (p / 3 - 1) * 3 * rad;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // while a pattern is drawn, the screen around it can't take the touch
            assertTrue(shadowOf((ViewGroup) lock.getParent()).getDisallowInterceptTouchEvent());
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, end, x, y, 0));
        assertFalse(shadowOf((ViewGroup) lock.getParent()).getDisallowInterceptTouchEvent());
        host.run(0);
    }

    @Test
    public void gestureIsSetThenAskedForOnReturn() throws Exception {
        agreedBefore();
        start(MainActivity.class);
        host.runUntil(FrameActivity.class, 30_000);
        login(USER, PASSWORD);
        host.start(new Intent(host.app, LoginGestureInputActivity.class).putExtra("INTENT_DATA", UserDbManager.instance(host.app).queryLoginBean()));
        int toasts = ShadowToast.shownToastCount();
        draw("01", MotionEvent.ACTION_CANCEL); // a cancelled touch ends the pattern as a lift does
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        draw("012");
        assertEquals("至少连接4个点，请重新绘制", ShadowToast.getTextOfLatestToast());
        draw("0148");
        draw("0125");
        assertTrue(host.texts().contains("与上次绘制不一致，请重新绘制"));
        draw("0148");
        assertEquals(FrameActivity.class, host.front().getClass());

        // the screen goes off; back in the app, the gesture is asked for before anything else
        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        host.run(0);
        host.stack.get(host.stack.size() - 1).pause().stop().restart().start().resume();
        host.run(0);
        assertEquals(LoginGestureProtectActivity.class, host.front().getClass());
        draw("0125");
        assertTrue(host.texts().contains("手势密码错误，还可以输入4次"));
        host.front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.run(0);
        assertEquals(LoginGestureProtectActivity.class, host.front().getClass());
        draw("0148");
        assertEquals(FrameActivity.class, host.front().getClass());
    }
}
