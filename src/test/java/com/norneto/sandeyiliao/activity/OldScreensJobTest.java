package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.norneto.sandeyiliao.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The older screens nothing in the app starts, started by their Intent. */
public class OldScreensJobTest extends OldScreenTest {

    /** The old home page shows the server's headline, sections and products. */
    @Test
    public void oldHomePageShowsServerSections() {
        start(HomePageActivity.class);
        until("便携式彩色超声诊断系统 C5");
        until("基层医疗设备配置指南发布", "便携彩超 C5 到货", "耗材采购流程说明");
        host.tap("arl_saleservice");
        assertEquals(AfterSalesServiceActivity.class, host.front().getClass());
    }

    /** A tab scrolls the page to its section, and past the head the tab bar shows. */
    @Test
    public void homeScrollTabJumpsToSection() {
        Activity a = start(HomePageActivity3.class);
        TabLayout tabs = host.view("tablayout");
        assertEquals(View.INVISIBLE, tabs.getVisibility());
        tabs.getTabAt(5).select();
        host.run(1000);
        ScrollView scroll = host.view("scrollView");
        int expected = a.findViewById(R.id.arl_root6).getTop() - host.view("arl_title").getHeight() - tabs.getHeight();
        assertEquals(expected, scroll.getScrollY());
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }

    /** The old category screen lists the pavilions and their classes; a class opens its goods. */
    @Test
    public void oldCategoryOpensClassGoods() {
        start(CategoryNewActivity.class);
        until("急救设备");
        tapRow(host.view("rv_categoryleft"), "检验设备");
        host.run(0);
        until("血细胞分析仪");
        assertFalse(shows("彩超"));
        tapRow(host.view("rv_categoryright"), "血细胞分析仪");
        host.run(0);
        Activity hall = host.front();
        assertEquals(ExhibitionHallActivity2.class, hall.getClass());
        assertEquals("12", hall.getIntent().getStringExtra("exhibitionid"));
        assertEquals("202", hall.getIntent().getStringExtra("secondCategoryId"));
        assertEquals("2021", hall.getIntent().getStringExtra("thirdCategoryId"));
    }

    /** The old pavilion list narrows by the brand and class picked in its bottom sheets. */
    @Test
    public void oldPavilionListFiltersFromBottomSheets() {
        start(ExhibitionHallActivity.class, "exhibitionhallname", "影像设备", "exhibitionid", "11");
        until("台式彩色超声诊断系统 T8");
        host.tap("arl_category");
        PopupWindow sheet = shadowOf(host.app).getLatestPopupWindow();
        tapRow(sheet.getContentView().findViewById(R.id.rv_left), "X射线");
        host.run(0);
        tapRow(sheet.getContentView().findViewById(R.id.rv_right), "DR");
        host.run(0);
        assertFalse(sheet.isShowing());
        until("数字化X射线摄影系统 D6");
        assertFalse(shows("便携式彩色超声诊断系统 C5"));

        host.tap("arl_brand");
        tapRow(shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_brandlist), "博远");
        host.run(0);
        until("暂无商品");
        assertFalse(shows("数字化X射线摄影系统 D6"));
    }

    /** The plain web page loads its address and shares it to WeChat from the title menu. */
    @Test
    public void webPageSharesItsAddress() {
        String url = "https://www.shop.example/medical/page/news";
        start(WebViewActivity.class, "normalurl", url, "title", "公司动态");
        assertEquals(url, shadowOf((WebView) host.view("wv_normal")).getLastLoadedUrl());
        assertTrue(shows("公司动态"));
        host.tap("titleRightOut");
        pickInDialog("分享");
        pickInDialog("微信好友");
        assertTrue(ShadowLog.getLogsForTag("WeChatStandIn").stream().anyMatch(l -> l.msg.contains("url=" + url)));
    }

    /** The rejected-orders screen shows its title and closes on back. */
    @Test
    public void rejectedOrdersScreen() {
        start(OrderRejectActivity.class);
        assertTrue(shows("我的订单（被驳回）"));
        host.tap("titleBack");
        assertTrue(host.stack.isEmpty());
    }
}
