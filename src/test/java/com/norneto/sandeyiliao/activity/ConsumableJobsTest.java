/*
 * Runs the consumables screens on the test host: reaching the items list from the my tab,
 * switching brand pages, narrowing a search by category and brand, searching the featured list,
 * opening a detail to add to the cart or call, and closing an off-shelf item. Most tests log in,
 * then start or reach a screen. They let the host run long enough for the server's replies, then
 * assert on the texts shown, the front activity, a toast, the last dialog or the last external
 * intent. The cart badge reads 2 before the detail's add and 3 after it.
 */
package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.Taps;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Consumables home, search with filters, brand, featured, detail, add to cart. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsumableJobsTest extends JobTest {

    @Test
    public void homeFromMyTabShowsFeaturedAndOpensEachBrand() {
        login(USER, PASSWORD);
        Taps.tab(host, 3);
        host.run(1500); // the profile decides which fragment the tab shows
        Taps.view(host, "iv_consumableitems").performClick();
        host.run(1500);
        assertEquals(ConsumableItemsActivity.class, host.front().getClass());
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("一次性无菌注射器 5ml", "医用脱脂纱布块")));
        // The infusion set does appear under a brand below, so its absence here shows that this
        // list holds only the featured goods.
        assertFalse(texts.contains("一次性输液器 带针"));

        host.tap("iv_duke");
        host.run(1500);
        texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("一次性无菌注射器 5ml", "一次性输液器 带针")));
        assertFalse(texts.contains("医用脱脂纱布块"));
        // Back returns to the items list, so the second brand is tapped from the same screen as
        // the first.
        host.back();
        host.tap("iv_nianhua");
        host.run(1500);
        texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("医用脱脂纱布块", "透气输液敷贴")));
        assertFalse(texts.contains("一次性无菌注射器 5ml"));
    }

    @Test
    public void searchNarrowsByCategoryAndBrandAndAllBrandsLiftsTheBrand() {
        login(USER, PASSWORD);
        start(ConsumableItemsSearchActivity.class);
        host.run(1500);
        // A category tap opens the filter menu; the next two taps narrow it in two levels, down to
        // the dressing sub-category.
        Taps.tap(host, "分类");
        Taps.tap(host, "医用敷料");
        Taps.tap(host, "敷贴");
        host.run(1500);
        assertTrue(host.texts().contains("透气输液敷贴"));
        assertFalse(host.texts().contains("医用脱脂纱布块"));

        Taps.tap(host, "品牌");
        Taps.tap(host, "洁康");
        host.run(1500);
        // The empty-state text shows because no goods match both the chosen category and this
        // brand.
        assertTrue(host.texts().contains("暂无商品，去逛逛"));
        // Tapping the chosen brand reopens the brand menu; "all brands" clears only the brand, so
        // the category filter still applies and the dressing shows again.
        Taps.tap(host, "洁康");
        Taps.tap(host, "全部品牌");
        host.run(1500);
        assertTrue(host.texts().toString(), host.texts().contains("透气输液敷贴"));
        // Once the brand is cleared, the brand filter's label shows its default text again.
        assertEquals("品牌", Taps.find(host.front().getWindow().getDecorView(), "品牌").getText().toString());
    }

    @Test
    public void featuredSearchDetailAndAddToCart() {
        login(USER, PASSWORD);
        start(ConsumableSelectedListActivity.class);
        host.run(1500);
        // The badge count starts at 2; after one add on the detail, the last assertion expects 3.
        assertEquals("2", host.<TextView>view("tv_cartcount").getText().toString());
        assertTrue(host.texts().containsAll(List.of("一次性无菌注射器 5ml", "医用脱脂纱布块")));
        assertTrue(host.view("et_search").getWidth() > 0); // the bar leaves room to type a keyword
        host.type("et_search", "纱布");
        host.tap("v_icon_search");
        host.run(1500);
        assertFalse(host.texts().contains("一次性无菌注射器 5ml"));

        Taps.tap(host, "医用脱脂纱布块");
        host.run(1500);
        assertEquals(ConsumableItemsDetailActivity.class, host.front().getClass());
        // The detail shows the price, brand, package spec and maker of the tapped gauze.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("¥ 22", "百安", "8cm×8cm×200片", "百安卫生材料有限公司")));
        host.tap("arl_bottomright");
        host.run(1500);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

        host.tap("arl_bottomleft");
        // The negative button of the call dialog is the one the assertion below shows starting a
        // dial intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // run(0) runs the queued main-thread work so that the started intent is recorded before it
        // is read.
        host.run(0);
        assertEquals("tel:400-000-0000", lastExternal().getDataString());

        // Back on the featured list, the badge shows the count including the add made on the
        // detail.
        host.back();
        host.run(1500);
        assertEquals("3", host.<TextView>view("tv_cartcount").getText().toString());
    }

    @Test
    public void consumableOffTheShelfClosesItsDetail() {
        // There is no login; the detail is started directly with the id in the "consumableId"
        // extra.
        start(ConsumableItemsDetailActivity.class, "consumableId", "505");
        host.run(1500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该产品已下架", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(0);
        // The dialog's positive button finishes the detail, and nothing else was started, so the
        // stack is left empty.
        assertTrue(host.stack.isEmpty());
    }
}
