/*
 * Runs the app's RetrofitUtil calls against the test server and checks the answers as the app
 * receives them: paging through a goods list, and an order going from cart to submission, a
 * refused confirmation and a cancel. send wraps a call in an rx Subscriber and pumps the main
 * looper until a body or an error arrives. session logs in through the app and keeps the userId
 * and access token that signed-in calls carry. with copies a session and adds fields to it, so one
 * session serves several requests.
 */
package com.wp.common.networkrequest.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.JobTest;
import com.wp.common.database.beans.YXUserBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

import okhttp3.ResponseBody;
import rx.Subscriber;

/** The app's Retrofit requests against the server stand-in (stubs/server, started by the build): its rules as the app meets them. */
public class ServerRulesTest extends JobTest {
    /**
     * One RetrofitUtil instance, used by every request in these tests.
     */
    private final RetrofitUtil api = RetrofitUtil.getInstance();

    /** Sends through a RetrofitUtil wrapper and runs the main looper until the answer is delivered there. */
    private static JSONObject send(BiConsumer<JSONObject, Subscriber<ResponseBody>> call, JSONObject body) throws Exception {
        // Holds the body text, or the exception from the request or from reading the body; null
        // means no answer yet.
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(body, new Subscriber<ResponseBody>() {
            @Override public void onNext(ResponseBody b) {
                // A failure while reading the body is stored as well, so the wait ends and the
                // check below reports it.
                try { result.set(b.string()); } catch (Exception e) { result.set(e); }
            }
            @Override public void onError(Throwable e) { result.set(e); }
            @Override public void onCompleted() { }
        });
        // Polls for up to 20 s; each pass runs pending main-looper tasks, where the answer is
        // delivered, then sleeps 10 ms so the request can progress.
        long end = System.currentTimeMillis() + 20_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A timeout leaves null and a failure leaves a Throwable; either one fails the test with
        // what was stored.
        if (!(result.get() instanceof String)) throw new AssertionError("no answer: " + result.get());
        return new JSONObject((String) result.get());
    }

    /** Logs in through the app's login screen (JobTest.login): the session its requests carry. */
    private JSONObject session() throws Exception {
        login(USER, PASSWORD);
        YXUserBean user = InitApplication.instance.getYxUserBean();
        // The two fields that identify the session in each signed-in request body.
        return new JSONObject().put("userId", user.getUserId()).put("accesstoken", user.getAccessToken());
    }

    private static JSONObject with(JSONObject session, Object... kv) throws Exception {
        // The copy goes through a string, so put never changes the session object that later calls
        // reuse.
        JSONObject o = new JSONObject(session.toString());
        // kv holds name, value pairs; an odd count runs past the end of the array on the last
        // name, and a name that is not a String throws ClassCastException.
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    @Test
    public void goodsListPagesAndAPagePastTheEndIsEmpty() throws Exception {
        // Pavilion 11 in pages of 3; count is the total number of goods across all pages.
        JSONObject first = send(api::getGoodsList, new JSONObject().put("pavilionId", "11").put("pagePos", "1").put("pageSize", "3"));
        int count = first.getInt("count");
        assertEquals(3, first.getJSONArray("goodsList").length());
        assertTrue(count > 3);
        JSONObject last = send(api::getGoodsList, new JSONObject().put("pavilionId", "11").put("pagePos", "2").put("pageSize", "3"));
        // The second page must hold the rest, so the test holds only for a count of 4 to 6; a
        // count of 5, for example, leaves 2 lines on page 2.
        assertEquals(count - 3, last.getJSONArray("goodsList").length());
        JSONObject past = send(api::getGoodsList, new JSONObject().put("pavilionId", "11").put("pagePos", "3").put("pageSize", "3"));
        // A page past the end is empty but still reports the full count.
        assertEquals(0, past.getJSONArray("goodsList").length());
        assertEquals(count, past.getInt("count"));
    }

    @Test
    public void submittedOrderLeavesTheCartAndOnlyAShippedOrderCanBeConfirmed() throws Exception {
        JSONObject session = session();
        // Adds two of goods 7; an executeResult of "1" is how these answers report success.
        assertEquals("1", send(api::addToCart, with(session, "type", "1", "goodsId", "7", "number", "2", "goodsType", "1")).getString("executeResult"));
        JSONArray lines = send(api::queryCartList, session).getJSONArray("equipmentList");
        JSONObject line = null;
        // Finds the cart line for goods 7, keeping the last match; if there is none, line stays
        // null and the next line fails.
        for (int i = 0; i < lines.length(); i++) if ("7".equals(lines.getJSONObject(i).getString("goodsId"))) line = lines.getJSONObject(i);
        assertEquals(2, line.getInt("number"));

        // The cart line goes back inside orderList as a JSON string, not as an object.
        assertEquals("1", send(api::submitOrder, with(session, "contractType", "2", "orderList", new JSONArray().put(line.toString()))).getString("executeResult"));
        // Takes the first order of type 1 as the one just submitted.
        JSONObject order = send(api::queryOrderList, with(session, "orderType", "1", "pagePos", "1", "pageSize", "10")).getJSONArray("orderList").getJSONObject(0);
        assertEquals("7", order.getJSONArray("orderGoodsList").getJSONObject(0).getString("goodsId"));
        assertEquals("19600", order.getString("hsjehz"));
        JSONArray left = send(api::queryCartList, session).getJSONArray("equipmentList");
        // Submitted goods must no longer be in the cart.
        for (int i = 0; i < left.length(); i++) assertTrue(!"7".equals(left.getJSONObject(i).getString("goodsId")));

        JSONObject id = with(session, "orderId", order.getString("orderId"));
        // Confirming receipt before the order has shipped is refused with "0".
        JSONObject early = send(api::confirmShouHuo, id);
        assertEquals("0", early.getString("executeResult"));
        // The first cancel succeeds and the order then reports type "9"; a second cancel is
        // refused.
        assertEquals("1", send(api::cancelOrder, id).getString("executeResult"));
        assertEquals("9", send(api::queryOrderDetail, id).getString("orderType"));
        assertEquals("0", send(api::cancelOrder, id).getString("executeResult"));
    }
}
