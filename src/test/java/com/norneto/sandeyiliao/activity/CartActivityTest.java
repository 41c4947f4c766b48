/*
 * Tests the cart tab and checkout against the seeded cart, checking each step both on screen and
 * on the server. Every test logs in and opens tab 2 through openCart, then changes quantities,
 * deletes lines in edit mode or checks out. Each then reads the server's cart through cart() to
 * confirm what was stored. Checkout should split the selection into one order per block, equipment
 * and consumable, and each order should carry its own contract type and quantity.
 */
package com.norneto.sandeyiliao.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cart (tab 2 of the main frame) and checkout, against the seed cart: C5 ×1 and a consumable ×3. */
public class CartActivityTest extends ShopScreensTest {
    /**
     * Names of the two seeded cart lines, used to find a row and to check the screen texts.
     */
    private static final String EQUIP = "便携式彩色超声诊断系统 C5", CONSUMABLE = "一次性输液器 带针";

    private void openCart() {
        login(USER, PASSWORD);
        host.tap("tab_id2");
        host.run(1000);
    }

    /**
     * The server's cart lines, read as the logged-in user, so that checks see what was stored
     * rather than what the screen shows.
     */
    private JSONArray cart() throws Exception {
        return serverAsUser("SysApp/AppCart/QueryCartList.action").getJSONArray("cartList");
    }

    @Test
    public void listsServerCartAndChangesQuantity() throws Exception {
        openCart();
        assertTrue(host.texts().containsAll(asList(EQUIP, "¥268000", "1", CONSUMABLE, "¥48", "3")));
        // Plus raises the consumable from 3 to 4.
        tap(row(CONSUMABLE, "iv_jiahao"));
        assertEquals("添加成功", toast());
        // Selecting only the consumable after the increase gives 4 × ¥48 = ¥192 and a checkout
        // count of 4.
        tap(row(CONSUMABLE, "arl_select"));
        assertTrue(host.texts().containsAll(asList("合计：¥192", "结算(4)")));
        start(CartActivity.class); // a new cart screen reads the server's cart again
        host.run(1000);
        assertEquals("4", ((TextView) row(CONSUMABLE, "tv_num")).getText().toString());
        tap(row(CONSUMABLE)); // lines after the equipment open the consumable's detail
        assertTrue(host.front() instanceof ConsumableItemsDetailActivity);
        assertEquals("502", extra("consumableId"));
    }

    @Test
    public void refusesQuantityBelowOneOrWithLeadingZeroAndEmptyCheckout() throws Exception {
        openCart();
        // The equipment line holds 1, so minus is refused with a toast.
        tap(row(EQUIP, "iv_jianhao"));
        assertEquals("不能再减了哈", toast());
        EditText num = (EditText) row(EQUIP, "tv_num");
        num.requestFocus();
        // A leading zero counts as invalid: 05 is refused once Done is pressed, and the field goes
        // back to 1.
        num.setText("05");
        num.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.run(1000);
        assertEquals("请输入正确的数量", toast());
        assertEquals("1", num.getText().toString());
        // Outside edit mode tv_delete is the checkout button; with nothing selected it only shows
        // a toast, and the frame stays in front.
        tap(find("tv_delete"));
        assertEquals("请先选择商品", toast());
        assertTrue(host.front() instanceof FrameActivity);
        // The server still holds quantity 1 for the first line after both refusals.
        assertEquals(1, cart().getJSONObject(0).getInt("number"));
    }

    @Test
    public void editModeDeletesSelectedLineThenClearsAll() throws Exception {
        openCart();
        tap(find("tv_edit"));
        tap(row(CONSUMABLE, "arl_select"));
        // tv_delete2 is the edit-mode delete button; it removes the selected line from the server,
        // leaving one line.
        tap(find("tv_delete2"));
        assertEquals("删除成功", toast());
        assertFalse(host.texts().contains(CONSUMABLE));
        assertEquals(1, cart().length());
        // Select all followed by delete empties the server cart, and the screen then shows its
        // empty message.
        tap(find("arl_isallselect2"));
        tap(find("tv_delete2"));
        assertEquals(0, cart().length());
        assertTrue(host.texts().contains("购物车是空的，去逛逛"));
    }

    @Test
    public void consumableLeftAfterDeletingTheEquipmentOpensItsOwnDetail() throws Exception {
        openCart();
        tap(find("tv_edit"));
        tap(row(EQUIP, "arl_select"));
        tap(find("tv_delete2"));
        assertEquals("删除成功", toast());
        tap(find("tv_finish"));
        // With the equipment gone, the consumable is now the first line, yet tapping it still
        // opens its own detail with id 502.
        tap(row(CONSUMABLE));
        assertTrue(host.front() instanceof ConsumableItemsDetailActivity);
        assertEquals("502", extra("consumableId"));
    }

    @Test
    public void checkoutSubmitsSelectionWithEachBlocksContractType() throws Exception {
        openCart();
        tap(find("arl_isallselect"));
        // Selecting all gives 1 + 3 = 4 items to check out.
        assertTrue(host.texts().contains("结算(4)"));
        tap(find("tv_delete"));
        assertTrue(host.front() instanceof OrderDetailActivity);
        // Checkout shows one block per kind: ¥268000 for the equipment and 3 × ¥48 = ¥144 for the
        // consumable, ¥268144 in all.
        assertTrue(host.texts().containsAll(asList(EQUIP, "共1件商品", "¥ 268000", CONSUMABLE, "共3件商品", "¥ 144", "¥ 268144")));
        tap(find("arl_hetongway12"));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the contract choice sets the second block to the paper contract.
        shadowOf(choice).clickOnItem(1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("纸质合同", ((TextView) find("tv_hetongway2")).getText().toString());
        tap(find("tv_submit"));
        confirmDialog();
        assertEquals("订单提交成功", toast());
        assertTrue(host.front() instanceof MyOrderActivity);
        JSONArray orders = serverAsUser("SysApp/AppShop/QueryOrderList.action", "orderType", "1").getJSONArray("orderList");
        // Two orders come back. The equipment order (type 1) must have contractType 1 and quantity
        // 1; the consumable order must have the paper choice 2 and quantity 3; each order's number
        // must also be on screen.
        assertEquals(2, orders.length());
        for (int i = 0; i < 2; i++) {
            JSONObject o = orders.getJSONObject(i);
            boolean equipment = "1".equals(o.getString("type"));
            assertEquals(equipment ? "1" : "2", o.getString("contractType"));
            assertEquals(equipment ? "1" : "3", o.getString("sumwcsl"));
            assertTrue(host.texts().contains((equipment ? "设备" : "耗材") + "订单编号：" + o.getString("orderNumber")));
        }
        // Lines that were ordered are gone from the server cart.
        assertEquals(0, cart().length());
    }
}
