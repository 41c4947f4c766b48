/*
 * Runs the feedback screens against the test server: the pager reached from the my tab, its
 * common-questions tab and hotline dialog, and the leave-a-message screen. thread() reads the
 * server's feedback list for the logged-in user. After each send, the tests check that the text
 * reached the server, not only the screen. Empty input is tried first and must raise a prompt
 * dialog instead of sending.
 */
package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.JobTest;
import com.wp.common.database.beans.YXQuestionBean;

import org.junit.Test;

import java.util.Arrays;

/** Feedback and its thread, common questions, customer service call, leave a message. */
public class FeedbackJobsTest extends JobTest {

    /**
     * Returns the server's raw reply, so callers check it by substring. It needs a login first,
     * because the user id comes from the application's stored user.
     */
    private String thread() throws Exception {
        return server("SysApp/Common/QueryFeedbackList.action", "userId", InitApplication.instance.getYxUserBean().getUserId());
    }

    private void openFeedbackFromMyTab() {
        login(USER, PASSWORD);
        tapInMeTab("arl_fankui");
        // Waits up to 5 s for the pager to be in front, then gives its lists another second to
        // load.
        host.runUntil(YXFeedBackPager.class, 5000);
        host.run(1000);
    }

    @Test
    public void feedbackIsSentAndJoinsTheThread() throws Exception {
        openFeedbackFromMyTab();
        assertTrue(host.texts().containsAll(Arrays.asList("希望增加分期付款说明。", "已在活动页补充，谢谢。")));
        host.tap("keyBottom"); // nothing typed
        // With nothing typed, a prompt dialog shows and nothing is sent.
        assertTrue(dialogTexts().contains("请填写你的意见"));
        host.type("reason", "希望支持电子发票");
        host.tap("keyBottom");
        // The send asks for confirmation first; only the confirm button sends it.
        tapInDialog("dialogEnsure");
        host.run(1500);
        assertTrue(thread().contains("希望支持电子发票"));
        android.widget.ListView rows = host.view("listView"); // the newest row is last
        assertEquals("希望支持电子发票", ((YXQuestionBean) rows.getAdapter().getItem(rows.getAdapter().getCount() - 1)).getContent());
    }

    @Test
    public void commonQuestionsAndTheHotline() {
        openFeedbackFromMyTab();
        // The second tab holds the common questions.
        host.tap("tab_id1");
        host.run(1000);
        assertTrue(host.texts().containsAll(Arrays.asList("彩超开机黑屏怎么办", "探头如何消毒")));
        // The title's right button opens a dialog offering to call the hotline.
        host.tap("titleRightOut");
        assertEquals("呼叫", ((android.widget.TextView) host.view("dialogEnsure")).getText().toString()); // the button that dials
        tapInDialog("dialogEnsure");
        Intent call = lastExternal();
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void leftMessageReachesCustomerService() throws Exception {
        login(USER, PASSWORD);
        start(YXFeedbackActivity.class);
        host.tap("keyBottom");
        // This screen's empty-input prompt is worded differently from the pager's.
        assertTrue(dialogTexts().contains("请输入意见反馈"));
        host.type("number", "请回电咨询 C5 报价");
        host.tap("keyBottom");
        host.run(1500);
        assertTrue(thread().contains("请回电咨询 C5 报价"));
        // A successful send takes this screen out of the front.
        assertFalse(host.front() instanceof YXFeedbackActivity);
    }
}
