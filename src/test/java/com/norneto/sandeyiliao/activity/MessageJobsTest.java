/*
 * Checks the message centre against the server. The category list shows each category's latest
 * message with an unread dot that clears once it is opened. A category's list lets a message open
 * its order, lets one message be deleted, and lets all of them be cleared. The wallet detail shows
 * one withdrawal record. messages(type) asks the server directly for a category, so a deletion is
 * checked both on screen and in the stored data. row(...) finds a view inside a category row,
 * allowing for the list's header and scroll position.
 */
package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.JobTest;

import org.junit.Test;

import java.util.Arrays;

/** Message categories, one category's messages (open, delete, clear), one withdrawal. */
public class MessageJobsTest extends JobTest {

    /**
     * Returns the raw server reply for the logged-in user's messages of one type. Callers only
     * check whether the reply contains a text.
     */
    private String messages(String type) throws Exception {
        return server("SysApp/Common/GetPersonalMessage.action", "userId", InitApplication.instance.getYxUserBean().getUserId(), "messageType", type);
    }

    /** The view with the given id name in the category row at the given position. */
    private View row(int row, String idName) {
        ListView list = host.view("slidViewId");
        // A list position becomes a child index by adding the header count and subtracting the
        // first visible position. For example, row 1 with one header and nothing scrolled is child
        // 2.
        View item = list.getChildAt(row + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        return item.findViewById(host.app.getResources().getIdentifier(idName, "id", host.app.getPackageName()));
    }

    @Test
    public void categoriesShowTheLatestMessageAndOpeningOneReadsIt() {
        login(USER, PASSWORD);
        tapInMeTab("arl_message");
        host.run(1000);
        assertEquals(YXMessageActivity.class, host.front().getClass());
        assertTrue(host.texts().containsAll(Arrays.asList("账号认证已通过。", "订单 SO202402200002 已发货。")));
        // Only the second category has something unread, so only its dot is visible.
        assertEquals(View.GONE, row(0, "point").getVisibility());
        assertEquals(View.VISIBLE, row(1, "point").getVisibility());
        row(1, "item2").performClick();
        host.runUntil(YXMessageListActivity.class, 5000);
        waitFor("订单消息", "订单已发货");
        host.back();
        host.run(1000);
        // Coming back after opening the category clears its unread dot.
        assertEquals(View.GONE, row(1, "point").getVisibility());
    }

    @Test
    public void aMessageOpensItsOrderAndIsDeletedThenAllAreCleared() throws Exception {
        login(USER, PASSWORD);
        start(YXMessageListActivity.class, "INTENT_DATA", "2");
        host.run(1000);
        host.tap("item2");
        host.runUntil(OrderDetailActivity2.class, 5000);
        // The message in category "2" leads to the detail of order 1002.
        assertEquals("1002", host.front().getIntent().getStringExtra("orderId"));
        host.back();
        host.tap("towslide_list_delete");
        tapInDialog("dialogEnsure");
        host.run(1000);
        assertFalse(host.texts().contains("订单已发货"));
        // The deletion is checked on the server too, not only on screen.
        assertFalse(messages("2").contains("订单已发货"));

        start(YXMessageListActivity.class, "INTENT_DATA", "4");
        host.run(1000);
        assertTrue(host.texts().contains("您好，分期说明已更新。"));
        host.tap("titleRightOut");
        tapInDialog("dialogEnsure");
        host.run(1000);
        assertFalse(host.texts().contains("您好，分期说明已更新。"));
        // Clearing category "4" removes all of its messages on the server, while category "1"
        // keeps its own.
        assertFalse(messages("4").contains("客服回复"));
        assertTrue(messages("1").contains("欢迎使用"));
    }

    @Test
    public void withdrawalDetailShowsTheServerRecord() {
        login(USER, PASSWORD);
        start(YXWalletDetailActivity.class, "INTENT_DATA", "1");
        host.run(1000);
        // If the check fails, the message lists every text on screen.
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("TX2024012501", "498", "6200000000000001")));
    }
}
