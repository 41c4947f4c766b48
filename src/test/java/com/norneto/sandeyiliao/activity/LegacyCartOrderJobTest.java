package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norneto.sandeyiliao.R;
import com.wp.common.database.beans.YXOrderBean;
import com.wp.common.ui.views.slidviews.ISlideView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** The two mall carts, the mall orders by state, an order's detail, and reorder. */
@Config(qualifiers = "h1600dp")
public class LegacyCartOrderJobTest extends OldScreenTest {

    /** The quantity the cart row of the goods shows. */
    String amountOf(String list, String goods) {
        ViewGroup rows = host.view(list);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (texts(rows.getChildAt(i)).toString().contains(goods))
                return ((TextView) rows.getChildAt(i).findViewById(R.id.etAmount)).getText().toString();
        throw new AssertionError(goods + " not in " + host.texts());
    }

    /** Opens the mall cart and lets it run until its list has come from the server (it shows its stored copy first). */
    void openMallCart() {
        open(YXShoppingCarActicity.class, "INTENT_DATA", "back");
        ISlideView list = host.view("slidLinearLayout");
        long end = System.currentTimeMillis() + 10_000;
        while (list.isHeadInTask() && System.currentTimeMillis() < end) host.run(100);
    }

    /** The texts of the page the order tabs show. */
    List<String> pageTexts() {
        ViewPager pager = host.view("mainViewpager");
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return texts(pager.getChildAt(i));
        throw new AssertionError("no page in front");
    }

    /** "+" changes the quantity at the server; edit mode deletes the row; the rest is submitted as an order. */
    @Test
    public void mallCartChangesDeletesAndSubmits() {
        login(USER, PASSWORD);
        open(YXShoppingCarActicity.class, "INTENT_DATA", "back");
        until("便携式彩色超声诊断系统 C5");
        tapRow(host.view("listView"), "便携式彩色超声诊断系统 C5", "btnIncrease");
        host.run(1500);
        host.back();
        openMallCart();
        assertEquals("2", amountOf("listView", "便携式彩色超声诊断系统 C5"));

        host.tap("titleEdit");
        tapRow(host.view("listView"), "便携式彩色超声诊断系统 C5", "item3");
        host.tap("deleteEdit");
        tapInDialog("dialogEnsure");
        host.run(1500);
        assertFalse(shows("便携式彩色超声诊断系统 C5"));

        host.tap("titleEdit");
        host.tap("selectAll");
        assertTrue(shows("提交订单(3)"));
        host.tap("submitOrder");
        tapInDialog("dialogEnsure");
        host.run(1500);
        assertTrue(dialogText().contains("提交成功"));
        open(YXOrdersJCActivity.class, "INTENT_DATA", 0);
        host.run(1500);
        assertTrue(pageTexts().toString(), pageTexts().toString().contains("× 3"));
    }

    /** Submitting with nothing ticked is refused as the code says. */
    @Test
    public void mallCartRefusesEmptySubmit() {
        login(USER, PASSWORD);
        open(YXShoppingCarActicity.class, "INTENT_DATA", "back");
        until("便携式彩色超声诊断系统 C5");
        host.tap("submitOrder");
        assertTrue(dialogText().contains("您还没选中要提交的商品"));
    }

    /** The second cart changes a quantity at the server and submits the ticked goods. */
    @Test
    public void secondCartChangesAndSubmits() {
        login(USER, PASSWORD);
        open(YXShoppingCartActicity.class, "INTENT_DATA", "back");
        until("便携式彩色超声诊断系统 C5");
        tapRow(host.view("lv_shoppingGoods"), "便携式彩色超声诊断系统 C5", "btnIncrease");
        host.run(1500);
        host.back();
        open(YXShoppingCartActicity.class, "INTENT_DATA", "back");
        until("便携式彩色超声诊断系统 C5");
        assertEquals("2", amountOf("lv_shoppingGoods", "便携式彩色超声诊断系统 C5"));
        host.tap("iv_SelectorAll_submit");
        host.tap("bt_total_goods_submit");
        host.run(1500);
        assertTrue(dialogText().contains("订单提交成功"));
        host.back();
        open(YXShoppingCartActicity.class, "INTENT_DATA", "back");
        until("购物车暂无商品");
    }

    /** A state tab lists only its orders; reorder puts the order's goods back in the cart. */
    @Test
    public void mallOrdersByStateAndReorder() {
        login(USER, PASSWORD);
        open(YXOrdersJCActivity.class, "INTENT_DATA", 1);
        host.run(1500);
        String page = pageTexts().toString();
        assertTrue(page, page.contains("电脑中频治疗仪 Z1"));
        assertFalse(page, page.contains("全自动生化分析仪 S300"));
        ViewPager pager = host.view("mainViewpager");
        View current = null;
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).getLeft() == pager.getScrollX()) current = pager.getChildAt(i);
        tapRow(find(current, ListView.class), "电脑中频治疗仪 Z1", "btnAplly");
        host.run(1500);
        assertTrue(dialogText().contains("已加入购物车"));
        open(YXShoppingCarActicity.class, "INTENT_DATA", "back");
        until("电脑中频治疗仪 Z1");
        assertEquals("2", amountOf("listView", "电脑中频治疗仪 Z1"));
    }

    /** An order's detail shows the server's order, and reorder fills the cart with it. */
    @Test
    public void mallOrderDetailAndReorder() {
        login(USER, PASSWORD);
        open(YXOrderDetailJCActivity.class, "INTENT_DATA", new Gson().fromJson("{orderId:'1001'}", YXOrderBean.class));
        until("SO202403010001");
        assertTrue(shows("黑白超声诊断仪 B2"));
        assertTrue(shows("待出库"));
        host.tap("btnAplly");
        host.run(1500);
        assertTrue(dialogText().contains("已加入购物车"));
        open(YXShoppingCarActicity.class, "INTENT_DATA", "back");
        until("黑白超声诊断仪 B2");
    }
}
