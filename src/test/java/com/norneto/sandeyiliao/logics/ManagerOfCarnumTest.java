package com.norneto.sandeyiliao.logics;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.activity.YXOrdersJCActivity;

import org.junit.Test;

/** The cart-count point of the older screens follows the server's cart (AsyncService.ASYNC_KEY_QUERY_CARNUM, then the broadcast). */
public class ManagerOfCarnumTest extends JobTest {

    @Test
    public void pointShowsWhileTheServerCartHasLines() throws Exception {
        login(USER, PASSWORD);
        start(YXOrdersJCActivity.class);
        host.run(1500);
        assertEquals(View.VISIBLE, host.view("point").getVisibility());
        // the cart is emptied elsewhere (another device); the next screen with the point asks again
        server("SysApp/AppCart/OperateCart.action", "type", "4", "userId", InitApplication.instance.getYxUserBean().getUserId(),
                "accesstoken", InitApplication.instance.getYxUserBean().getAccessToken()); // fails unless the server answers 200
        host.back();
        start(YXOrdersJCActivity.class);
        host.run(1500);
        assertEquals(View.GONE, host.view("point").getVisibility());
    }
}
