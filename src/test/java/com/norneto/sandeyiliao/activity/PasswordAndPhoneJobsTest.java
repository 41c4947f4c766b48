/*
 * Drives the password reset, password change and phone change screens end to end, checking each
 * form's error messages and that a finished change leaves the user logged out with the new secret
 * working. Three of the four tests start from settings(), which logs in and opens the settings
 * screen from the Me tab. Two tests end in loggedOutThenLogsIn, which checks the logout in three
 * places (the screen in front, the application's login flag, the stored login bean) before logging
 * in again.
 */
package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norneto.sandeyiliao.InitApplication;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.logics.UserDbManager;

import org.junit.Test;

/** Reset a forgotten password, change it (from the settings), change the phone. */
public class PasswordAndPhoneJobsTest extends AccountJobTest {

    /** Me tab → gear: the settings screen, logged in as the seed user. */
    private void settings() {
        login(USER, PASSWORD);
        meTab(USER);
        host.tap("iv_setting");
        // Waits until the settings screen shows the seed user's phone, so the next taps land on a
        // filled screen.
        until(() -> USER.equals(text("tv_phone")));
    }

    /** Logged out everywhere the app looks, then the new secret logs in. */
    private void loggedOutThenLogsIn(String phone, String password) {
        assertTrue(host.front() instanceof XBZLoginActivity);
        assertFalse(InitApplication.instance.isLogin());
        assertFalse(ToolOfSafe.isLoginSUP(UserDbManager.instance(host.app).queryLoginBean()));
        login(phone, password);
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        login(USER, PASSWORD);
        start(XBZLoginActivity.class); // as a web page's login bridge opens it
        host.type("phone", USER);
        host.tap("forget");
        assertTrue(host.front() instanceof XBZSetPasswdActivity2);
        assertEquals(USER, text("phone"));
        host.tap("verifyCodeBtn");
        String code = sms(USER);
        // The code typed always differs from the one sent: 111111 if the real code is 000000, else
        // 000000.
        host.type("verifyCode", code.equals("000000") ? "111111" : "000000");
        host.type("newPassword", "reset123");
        // The wrong code must be refused with the code error before the real one is typed.
        assertTrue(answer("keyBottom0").contains("验证码错误"));
        host.type("verifyCode", code);
        host.tap("keyBottom0");
        assertTrue(runTo(FrameActivity.class) instanceof FrameActivity);
        // The reset ends on the main frame logged out, although the test had logged in before
        // starting.
        assertFalse(InitApplication.instance.isLogin());
        login(USER, "reset123");
    }

    @Test
    public void passwordIsChangedWithTheOldOneAndTheUserMustLogInAgain() {
        settings();
        host.tap("arl_alterpwd");
        // Index 0 is the way that asks for the old password; the SMS test picks 1.
        pick(0);
        assertTrue(host.front() instanceof XBZSetPasswdActivity);
        // The form checks its fields in order: with nothing typed it asks for the old password,
        // and with only that typed it asks for the new one.
        assertTrue(answer("keyBottom").contains("请输入旧密码"));
        host.type("oldPassword", PASSWORD);
        assertTrue(answer("keyBottom").contains("请输入新密码"));
        host.type("oldPassword", "wrong999");
        host.type("newPassword", "new12345");
        host.tap("keyBottom");
        host.run(1500); // the server refuses it: the screen stays
        assertTrue(host.front() instanceof XBZSetPasswdActivity);
        host.type("oldPassword", PASSWORD);
        host.tap("keyBottom");
        runTo(XBZLoginActivity.class);
        loggedOutThenLogsIn(USER, "new12345");
    }

    @Test
    public void passwordIsChangedWithAnSmsCode() throws Exception {
        settings();
        host.tap("arl_alterpwd");
        pick(1);
        assertTrue(host.front() instanceof XBZSetPasswdActivity1);
        host.tap("verifyCodeBtn");
        host.type("verifyCode", sms(USER));
        host.type("newPassword", "abc");
        // Three characters break the 6 to 16 length rule, so nothing is sent.
        assertTrue(answer("keyBottom0").contains("密码为6-16位"));
        host.type("newPassword", "sms12345");
        host.tap("keyBottom0");
        runTo(XBZLoginActivity.class);
        loggedOutThenLogsIn(USER, "sms12345");
    }

    @Test
    public void phoneIsChangedAfterTheOldOneIsConfirmed() throws Exception {
        settings();
        host.tap("arl_alterphone");
        assertTrue(host.front() instanceof XBZSetPhoneActivity);
        // Before any code is sent, the confirm button asks for the SMS code.
        assertTrue(answer("keyBottom").contains("请输入短信验证码"));
        host.tap("verifyCodeBtn");
        host.type("verifyCode", sms(USER));
        host.tap("keyBottom");
        assertTrue(runTo(XBZSetPhone1Activity.class) instanceof XBZSetPhone1Activity);
        String phone = "13900000005";
        host.type("phone", phone);
        host.tap("verifyCodeBtn");
        host.type("verifyCode", sms(phone));
        host.tap("keyBottom");
        assertTrue(runTo(XBZLoginActivity.class) instanceof XBZLoginActivity);
        // Only the phone changed, so the old password must work with the new number.
        login(phone, PASSWORD);
        meTab(phone);
        assertEquals(phone, text("tv_phone"));
    }
}
