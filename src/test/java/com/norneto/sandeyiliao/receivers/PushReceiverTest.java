/*
 * Tests the app's JPush receiver end to end. A custom message must post a notification. Tapping
 * that notification must open the message, whether the app was closed or running. A state of "5"
 * must sign the user out and show the login screen. The push helper fakes the JPush broadcast,
 * gives the app time to react and reads back the notification it posted, and each test taps or
 * checks that result through JobTest's host.
 */
package com.norneto.sandeyiliao.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.activity.FrameActivity;
import com.norneto.sandeyiliao.activity.MessageDetailActivity;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;

import org.junit.Test;

/** Push notifications and forced sign-out, opening a message from a push tap. */
public class PushReceiverTest extends JobTest {

    /** What JPush hands the app's receiver for a custom message. */
    private Notification push(String state, String content) {
        // The action JPush uses for custom messages; setPackage keeps the broadcast inside the
        // app, so only its own receiver gets it.
        Intent i = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(host.app.getPackageName());
        // The text shown goes in MESSAGE, and EXTRA is a JSON string whose state field picks the
        // receiver's reaction; for state "2" it reads {"state":"2"}.
        i.putExtra("cn.jpush.android.MESSAGE", content).putExtra("cn.jpush.android.EXTRA", "{\"state\":\"" + state + "\"}");
        host.app.sendBroadcast(i);
        // Gives the receiver 100 ms of host time to post the notification before it is read back.
        host.run(100);
        // Reads the notification posted under id 1; the tests take it as the one the receiver
        // posts for a message.
        return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void tapWhileAppIsClosedOpensTheMessageBehindTheMainFrame() throws Exception {
        // a later start of this version: splash, ad, main frame
        agreedBefore();
        // With the app closed after an earlier agreement, a state "2" message must still produce a
        // notification titled with the app name.
        Notification n = push("2", "订单 SO202402200002 已发货");
        assertEquals("示例健康", n.extras.getString(Notification.EXTRA_TITLE));
        // Sending the content intent plays the user's tap on the notification.
        n.contentIntent.send();
        host.runUntil(MessageDetailActivity.class, 30_000);
        assertTrue(host.texts().toString(), host.texts().contains("订单 SO202402200002 已发货"));
        // The activity just under the top of the stack must be the main frame, so going back from
        // the message lands there.
        assertEquals(FrameActivity.class, host.stack.get(host.stack.size() - 2).get().getClass());
    }

    @Test
    public void tapWhileAppRunsOpensTheMessageAtOnce() throws Exception {
        login(USER, PASSWORD);
        // With the app running and logged in, a state "1" message is tapped at once.
        push("1", "系统维护通知").contentIntent.send();
        host.run(300);
        assertEquals(MessageDetailActivity.class, host.front().getClass());
        assertTrue(host.texts().contains("系统维护通知"));
        // Closing the message dialog must return to the frame rather than leave the app.
        host.tap("dialogEnsure");
        assertEquals(FrameActivity.class, host.front().getClass());
    }

    @Test
    public void loginElsewhereSignsOutAndOpensLogin() {
        login(USER, PASSWORD);
        push("0", "未知状态");
        assertTrue(InitApplication.instance.isLogin());
        // State "5" is the forced sign-out; the next two lines check that the login is gone and
        // the login screen is in front.
        push("5", "您的账号在其他设备登录");
        assertFalse(InitApplication.instance.isLogin());
        assertEquals(XBZLoginActivity.class, host.front().getClass());
    }
}
