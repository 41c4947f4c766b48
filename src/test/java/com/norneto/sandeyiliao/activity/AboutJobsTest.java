/*
 * Walks the About tab of the main frame. It opens company news and checks that only that type is
 * listed, then opens one news item and the contact page in the web view screen, checking the
 * address and title extras each screen receives.
 */
package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.Taps;
import com.wp.common.x5webview.X5WebViewActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Company information, news (About tab). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutJobsTest extends JobTest {

    @Test
    public void aboutTabMenuOpensNewsOfItsTypeAndPages() {
        start(FrameActivity.class);
        // Index 4 selects the About tab. Taps.tab also draws a frame so the pager settles on that
        // page.
        Taps.tab(host, 4);
        assertTrue(host.texts().containsAll(List.of("关于我们", "公司动态", "行业资讯", "联系我们")));

        Taps.tap(host, "公司动态");
        host.run(1500);
        assertEquals(NewsListActivity.class, host.front().getClass());
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("公司迁入新址", "设备巡检服务上线", "春节服务安排")));
        // An industry-news title must not appear, which shows the list was filtered by the tapped
        // type.
        assertFalse(texts.contains("行业：超声技术进展"));
        Taps.tap(host, "设备巡检服务上线");
        Intent page = host.front().getIntent();
        assertEquals(X5WebViewActivity.class, host.front().getClass());
        // The page address names the tapped item, and the title extra repeats the tab label it was
        // reached from.
        assertEquals("https://www.shop.example/medical/page/news?newID=2", page.getStringExtra("normalurl"));
        assertEquals("公司动态", page.getStringExtra("title"));

        host.back();
        // Two back presses leave the web page and then the news list, returning to the About tab.
        host.back();
        Taps.tap(host, "联系我们");
        assertEquals(X5WebViewActivity.class, host.front().getClass());
        assertEquals("https://www.shop.example/medical/page/menus?menuId=4", host.front().getIntent().getStringExtra("normalurl"));
    }
}
