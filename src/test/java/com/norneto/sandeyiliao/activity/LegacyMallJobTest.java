package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norneto.sandeyiliao.R;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXPavilion;
import com.wp.common.ui.views.slidviews.ISlideView;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Method;

/** The old home page, pavilion and mall lists, web and info pages of a product, favourites. */
public class LegacyMallJobTest extends OldScreenTest {
    static final YXPavilion IMAGING = new Gson().fromJson("{pavilionId:'11',pavilionName:'影像设备',type:'2',classId:'11'}", YXPavilion.class);

    static YXGoodBean goods(String id) {
        YXGoodBean g = new YXGoodBean();
        g.setGoodsID(id);
        return g;
    }

    /** Pavilions and recommended slots from the server, unread-message dot; a slot opens its product, a pavilion its goods. */
    @Test
    public void oldHomePageOpensSlotsAndPavilions() {
        login(USER, PASSWORD);
        start(YXAFirstActivity.class);
        until("急救设备");
        host.run(500);
        assertEquals(View.VISIBLE, host.view("point").getVisibility());
        ListView list = host.view("slidViewId");
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.action).performClick();
        assertDetailOf("1");
        pick(find(host.view("switchViewpager"), GridView.class), "康复理疗");
        host.run(0);
        assertEquals(ExhibitionHallActivity2.class, host.front().getClass());
        assertEquals("13", host.front().getIntent().getStringExtra("exhibitionid"));
    }

    /** A pavilion's products narrow to the brand picked in the filter dialog. */
    @Test
    public void pavilionProductsNarrowByBrand() {
        start(YXEquipmentActivity.class, "INTENT_DATA", "影像设备", "INTENT_DATA1", "11");
        until("便携式彩色超声诊断系统 C5");
        until("品牌");
        pick(find(host.view("slidViewId"), GridView.class), "品牌");
        pickInDialog("博远");
        host.run(1500);
        assertTrue(shows("台式彩色超声诊断系统 T8"));
        assertFalse(shows("便携式彩色超声诊断系统 C5"));
    }

    /** From a class's goods, a class picked from the letter index lists its mall goods in their place; "add" puts one in the cart and lights the badge. */
    @Test
    public void classIndexToMallGoodsToCart() {
        login(DEALER, DEALER_PASSWORD);
        open(YXEquipmentJCActivity.class, "INTENT_DATA3", IMAGING, "INTENT_DATA", new Gson().fromJson("{className:'超声',classId:'101'}", YXPavilion.class));
        host.tap("titleRightOut");
        assertEquals(YXEquipTypesActivity.class, host.front().getClass());
        until("X射线");
        host.type("goodsName", "X射");
        assertEquals(1, ((ListView) host.view("selectList")).getAdapter().getCount());
        pick(host.view("slidViewId"), "X射线");
        host.run(0);
        assertEquals(YXEquipmentJCActivity.class, host.front().getClass());
        assertEquals(1, host.stack.stream().filter(c -> c.get() instanceof YXEquipmentJCActivity).count()); // the 超声 one is finished
        assertEquals("X射线", ((TextView) host.view("title")).getText().toString());
        until("数字化X射线摄影系统 D6");
        assertTrue(shows("¥ 880000"));
        assertEquals(View.GONE, host.view("point0").getVisibility());
        tapRow(host.view("slidViewId"), "数字化X射线摄影系统 D6", "isCartOut");
        host.run(1500);
        assertEquals(View.VISIBLE, host.view("point0").getVisibility());
        host.tap("titleRightOut0");
        assertEquals(YXShoppingCarActicity.class, host.front().getClass());
        until("数字化X射线摄影系统 D6");
        assertEquals("1", ((TextView) host.view("etAmount")).getText().toString());
    }

    /** The class index of a pavilion without an id closes at once. */
    @Test
    public void classIndexOfAPavilionWithoutIdCloses() {
        open(YXEquipTypesActivity.class, "INTENT_DATA", new Gson().fromJson("{pavilionName:'影像设备',classId:'11'}", YXPavilion.class));
        assertTrue(host.stack.isEmpty());
    }

    /** The web product page loads; its page's "add to cart" checks the box multiple, then fills the cart, "order now" opens the report form; the menu collects it. */
    @Test
    public void webProductPageAddsToCartAndCollects() throws Exception {
        login(DEALER, DEALER_PASSWORD);
        String url = "https://www.shop.example/medical/page/goods?id=3";
        open(YXEquipDetailActivity.class, "INTENT_DATA", url, "INTENT_DATA2", "3");
        WebView web = find(host.front().getWindow().getDecorView(), WebView.class);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("bridge");
        Method action = bridge.getClass().getMethod("equipmentAction", String.class);
        action.invoke(bridge, "{actionType:'2',goodsId:'3',number:'3',ifclzbz:'0',zbz:'2'}");
        host.run(0);
        assertTrue(dialogText().contains("中包装数2的整数倍"));
        action.invoke(bridge, "{actionType:'2',goodsId:'3',number:'4',ifclzbz:'0',zbz:'2'}");
        host.run(1500);
        action.invoke(bridge, "{actionType:'1',goodsID:'3'}");
        Intent order = shadowOf(host.app).getNextStartedActivity();
        assertEquals(YXApplyOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("3", order.getStringExtra("INTENT_DATA1"));
        host.view("titleRightBg0").performClick();
        host.run(0);
        until("黑白超声诊断仪 B2");
        assertEquals("4", ((TextView) host.view("etAmount")).getText().toString());
        host.back();
        host.tap("titleRightOut");
        pickInDialog("收藏");
        host.run(1500);
        host.tap("titleRightOut");
        pickInDialog("取消收藏");
    }

    /** The product data page saves a watermarked picture of itself and opens it. */
    @Test
    public void productDataPageSavesPicture() {
        open(YXEquipDataActivity.class, "INTENT_DATA", "https://www.shop.example/medical/page/goods?id=1", "INTENT_DATA2", "1");
        host.tap("titleRightOut");
        for (int i = 0; i < 100 && host.external.isEmpty(); i++) host.run(100); // the picture is drawn and saved in the background
        Intent view = lastExternal();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File picture = new File(view.getData().getPath());
        assertTrue(picture.getPath(), picture.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()) && picture.length() > 0);
    }

    /** The info page shows the product's parameters and opens its questions; the videos page lists its entries. */
    @Test
    public void productInfoAndVideoPages() {
        open(YXEquipDetailInfoActivity.class, "INTENT_DATA", goods("1"));
        host.tap("rl_bottom1"); // nothing cached yet: the questions are still this product's
        assertEquals("1", host.front().getIntent().getStringExtra("INTENT_DATA"));
        host.back();
        ((ISlideView) host.view("slidLinearLayout")).startHeadTask();
        until("基本参数");
        pick(host.view("expandListView"), "基本参数");
        until("15 英寸");
        host.tap("rl_bottom1");
        assertEquals(YXEquipMsgActivity.class, host.front().getClass());
        assertEquals("1", host.front().getIntent().getStringExtra("INTENT_DATA"));
        open(YXEquipDetailVedioActivity.class, "INTENT_DATA", goods("1"));
        ((ISlideView) host.view("slidViewId")).startHeadTask();
        until("产品介绍");
    }

    /** My favourites list the server's collection; a row opens its product. */
    @Test
    public void favouritesOpenTheProduct() {
        login(USER, PASSWORD);
        Activity a = start(YXEquipCollectActivity.class);
        until("台式彩色超声诊断系统 T8");
        tapRow(a.findViewById(R.id.slidViewId), "台式彩色超声诊断系统 T8", "item3");
        assertDetailOf("2");
    }

    /** The product detail screen is asked for with the product; it is taken from the host here, before it starts. */
    void assertDetailOf(String goodsId) {
        Intent detail = shadowOf(host.app).getNextStartedActivity();
        assertEquals(YXEquipDetailNativeActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(goodsId, ((YXGoodBean) detail.getSerializableExtra("INTENT_DATA")).getGoodsID());
    }
}
