/*
 * Shares a web page from X5WebViewActivity through its message menu and checks what went out by
 * reading the last log line written under a WeChat or QQ tag, then plays WeChat's reply into the
 * app. share walks the two popup menus with Taps and returns that line; the test pulls the appId
 * from it and starts WXEntryActivity with the same id and an OK error code, as WeChat would,
 * expecting a success toast and a share-success broadcast.
 */
package com.norneto.sandeyiliao.mask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.Taps;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wp.common.x5webview.X5WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Share a page to WeChat / QQ, and WeChat's answer back to the app. */
public class ShareJobsTest extends JobTest {

    /**
     * The first popup holds the share entry and the second the targets; each is taken as the
     * latest popup when tapped, so the taps must come in this order. Targets starting with QQ log
     * under their own tag, the rest under WeChat's, and the last entry is the request just sent.
     */
    private String share(String target) {
        host.tap("iv_message");
        PopupWindow menu = shadowOf(host.app).getLatestPopupWindow();
        Taps.tap(host, menu.getContentView(), "分享");
        Taps.tap(host, shadowOf(host.app).getLatestPopupWindow().getContentView(), target);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(target.startsWith("QQ") ? "QQStandIn" : "WeChatStandIn");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void bannerPageIsSharedWithItsShareTextAndWeChatAnswersTheApp() {
        // as the home page's banner of a web page starts it
        start(X5WebViewActivity.class, "normalurl", "https://www.shop.example/medical/page/banners?id=2&type=0&signature=abc",
                "title", "", "from", "8", "id", "2");
        host.run(1500);
        String sent = share("微信");
        // The shared URL carries type=1 where the starting URL had type=0, and the title and
        // description come from the page, not from the empty title extra.
        assertTrue(sent, sent.startsWith("sendReq") && sent.contains(" scene=session title=春季采购节 description=设备与耗材优惠 url=https://www.shop.example/medical/page/banners?id=2&type=1&signature="));

        // Keeps the token after appId= up to the next space; if the line has no match, replaceAll
        // returns it whole.
        String appId = sent.replaceAll(".*appId=(\\S+) .*", "$1");
        host.start(new Intent().setClassName(host.app, "com.norneto.sandeyiliao.wxapi.WXEntryActivity")
                .putExtra(WXAPIFactory.EXTRA_APP_ID, appId).putExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK));
        assertEquals(host.app.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(host.app).getBroadcastIntents().stream().anyMatch(i -> "com.norneto.sandeyiliao.wx_share_success".equals(i.getAction())));

        sent = share("QQ空间");
        // QQ空间 gets the same text and URL as WeChat, logged with scene=Qzone and type=1.
        assertTrue(sent, sent.contains(" scene=Qzone type=1 title=春季采购节 description=设备与耗材优惠 url=https://www.shop.example/medical/page/banners?id=2&type=1&signature="));
    }
}
