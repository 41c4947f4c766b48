package com.wp.common.networkrequest.subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.activity.MyRedPackageActivity;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;

import org.junit.Test;

/** A login that the server no longer accepts sends the user to the login screen. */
public class ProgressSubscriberTest extends JobTest {

    @Test
    public void expiredLoginOpensLogin() throws Exception {
        login(USER, PASSWORD);
        server("SysApp/Login/SysCheckLogin.action", "phone", USER, "passWord", PASSWORD); // the same account on another phone
        start(MyRedPackageActivity.class);
        host.runUntil(XBZLoginActivity.class, 10_000);
        assertEquals(XBZLoginActivity.class, host.front().getClass());
        assertFalse(InitApplication.instance.isLogin());
    }
}
