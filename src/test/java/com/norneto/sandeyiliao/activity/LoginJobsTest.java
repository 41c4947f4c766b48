/*
 * Drives the login and registration screens end to end: each test starts an activity, types into
 * views named by id, taps, and then checks the reply text, the front activity and the saved
 * session. The SMS tests use the value returned by sms(...) for a phone as the code to type back,
 * so a code must be requested with verifyCodeBtn before sms(...) is called. A session is checked
 * through InitApplication.instance.isLogin() and the UserBean kept under the "userinfobean"
 * preference. The last test checks that a code goes to a number at most once a minute, while
 * another number can still get one.
 */
package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norneto.sandeyiliao.InitApplication;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Password login, SMS-code login, registration, SMS send limit. */
public class LoginJobsTest extends AccountJobTest {

    @Test
    public void passwordLoginFromTheMeTabChecksItsInputAndRemembersTheUser() {
        start(FrameActivity.class);
        host.tap("tab_id3");
        assertTrue(host.front() instanceof XBZLoginActivity);
        // The inputs are checked in order: first the phone, then an empty password, then the
        // password length, then the password against the server. A seven-digit number fails at the
        // first check, so the reply names the phone.
        host.type("phone", "1380000");
        assertTrue(answer("keyBottom0").contains("手机号"));
        host.type("phone", USER);
        assertTrue(answer("keyBottom0").contains("请输入密码"));
        // Three characters fall outside the 6 to 16 range, so the length message comes back before
        // any server check.
        host.type("password", "abc");
        assertTrue(answer("keyBottom0").contains("密码为6-16位"));
        // The length is valid but the password is wrong, so the server refuses it and no session
        // is started.
        host.type("password", "wrong999");
        assertTrue(answer("keyBottom0").contains("手机号或密码错误"));
        assertFalse(InitApplication.instance.isLogin());

        host.type("password", PASSWORD);
        host.tap("keyBottom0");
        assertTrue(runTo(FrameActivity.class) instanceof FrameActivity);
        assertTrue(InitApplication.instance.isLogin());
        // The user object saved at login carries the phone that was typed.
        assertEquals(USER, ((UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean")).getPhone());
        meTab(USER);
        assertEquals("城东诊所", text("tv_name"));

        start(XBZLoginActivity.class); // "remember" was ticked: the next login screen has the phone, no password is kept for it
        assertEquals(USER, text("phone"));
        assertEquals("", text("password"));
        // The remembered login record under "keyLogIn" holds no copy of the password.
        assertFalse(NormalDbManager.instance(host.app).querySimpleData("keyLogIn").contains(PASSWORD));
    }

    @Test
    public void smsLoginIsReachedFromThePasswordLoginAndLogsTheUserInAsItDoes() throws Exception {
        start(FrameActivity.class);
        host.tap("tab_id3");
        // The password and SMS login screens link to each other both ways, checked here in both
        // directions before the SMS login itself.
        host.tap("loginSMS");
        assertTrue(host.front() instanceof XBZLoginActivity1);
        host.tap("loginPsw");
        assertTrue(host.front() instanceof XBZLoginActivity);
        host.tap("loginSMS");
        host.type("phone", USER);
        assertTrue(answer("keyBottom0").contains("请输入短信验证码"));
        host.tap("verifyCodeBtn");
        String code = sms(USER);
        // This always types a code that differs from the sent one: if the sent code is "000000" it
        // types "111111", otherwise "000000".
        host.type("verifyCode", code.equals("000000") ? "111111" : "000000");
        assertTrue(answer("keyBottom0").contains("验证码错误"));
        host.type("verifyCode", code);
        // This tap unticks the terms box, so the next login is refused. The second tap ticks it
        // again, and only then does keyBottom0 log in.
        host.tap("tiaokImg");
        assertTrue(answer("keyBottom0").contains("请先阅读"));
        host.tap("tiaokImg");
        host.tap("keyBottom0");
        assertTrue(runTo(FrameActivity.class) instanceof FrameActivity);
        assertTrue(InitApplication.instance.isLogin());
        meTab(USER);
        assertEquals("城东诊所", text("tv_name"));
    }

    @Test
    public void loginAskedForByAnActionGoesBackToTheScreenThatAsked() {
        BaseActivity caller = (BaseActivity) start(AboutSandeActivity.class);
        // With no session, checkApplyOrder returns false and sends the user to the login screen.
        // host.run(0) lets that screen come to the front.
        assertFalse(FrameActivity.checkApplyOrder(caller, true));
        host.run(0);
        host.type("phone", USER);
        host.type("password", PASSWORD);
        host.tap("keyBottom0");
        until(() -> !(host.front() instanceof XBZLoginActivity));
        // After login, the same activity instance that asked is back in front, not a new copy of
        // it.
        assertSame(caller, host.front());
        assertTrue(InitApplication.instance.isLogin());
    }

    @Test
    public void registeringANewPhoneLetsItLogIn() throws Exception {
        start(XBZLoginActivity.class);
        host.tap("login");
        assertTrue(host.front() instanceof XBZRegisteActivity);
        host.type("phone", USER);
        // A number that is already registered is refused as soon as a code is asked for, so no
        // code is sent to it.
        assertTrue(answer("verifyCodeBtn").contains("该手机号已注册"));
        String phone = "13900000009";
        host.type("phone", phone);
        host.tap("verifyCodeBtn");
        host.type("verifyCode", sms(phone));
        host.type("password", "new12345");
        host.tap("keyBottom0");
        // After registration the login screen comes back with the new phone filled in. Tapping
        // keyBottom0 with nothing else typed then logs that phone in.
        assertTrue(runTo(XBZLoginActivity.class) instanceof XBZLoginActivity);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, text("phone"));
        host.tap("keyBottom0");
        assertTrue(runTo(FrameActivity.class) instanceof FrameActivity);
        assertEquals(phone, ((UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean")).getPhone());
    }

    @Test
    public void smsOnlyRegistrationCreatesTheAccountAndCloses() throws Exception {
        start(XBZRegisteActivity1.class);
        String phone = "13900000008";
        host.type("phone", phone);
        assertTrue(answer("keyBottom0").contains("请输入短信验证码"));
        host.tap("verifyCodeBtn");
        host.type("verifyCode", sms(phone));
        host.tap("keyBottom0");
        // The SMS-only registration screen closes itself and leaves no activity in front.
        until(() -> host.front() == null);
        YXUserBean saved = UserDbManager.instance(host.app).queryLoginBean();
        assertEquals(phone, saved.getPhone());
        // The account saved locally has a non-empty user id, which the server gave it.
        assertFalse(saved.getUserId().isEmpty());
    }

    @Test
    public void aCodeIsSentOncePerMinuteAndTheButtonCountsDown() throws Exception {
        start(XBZRegisteActivity.class);
        String phone = "13900000007", other = "13900000006";
        host.type("phone", phone);
        host.tap("verifyCodeBtn");
        sms(phone);
        until(() -> text("verifyCodeBtn").endsWith("秒重发"));
        // The button text is a number followed by "秒重发". For example, "58秒重发" gives 58. The
        // assertion needs a value above 50 and at most 60, which means the countdown has only just
        // started.
        int left = Integer.parseInt(text("verifyCodeBtn").replace("秒重发", ""));
        assertTrue("" + left, left > 50 && left <= 60);
        host.tap("verifyCodeBtn");
        host.run(1500);
        // A second tap within the minute sends nothing more: only one message is on record for
        // this phone.
        assertEquals(1, smsSent(phone).size());
        // The countdown keeps falling below the first reading, so the second tap did not restart
        // it.
        until(() -> Integer.parseInt(text("verifyCodeBtn").replace("秒重发", "")) < left);
        host.type("phone", other); // the limit holds for the number it was sent to
        host.tap("verifyCodeBtn");
        sms(other);
    }
}
