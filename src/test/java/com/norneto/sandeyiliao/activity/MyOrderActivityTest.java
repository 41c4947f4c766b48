/*
 * Exercises the order list reached from the order rows of tab three, its state tabs, each card's
 * detail, and the actions on a card: cancel, buy again, confirm receipt, sign or view a contract,
 * pay offline with a voucher, and track parcels. Each action is checked through the toast it
 * shows, the screen that comes to the front, and the list after it reloads. find, row, tap, toast,
 * extra and openOrders come from ShopScreensTest. Rows are located by an order number or another
 * text they show. The order numbers below match the seed orders listed in the class comment.
 */
package com.norneto.sandeyiliao.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.wp.common.x5webview.X5WebViewActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Orders by state (reached from the rows of tab 3), completed orders, an order's detail and the actions
 * on an order, against the seed orders: 1001 unpaid, 1002 shipped in two parcels, 1003 contract to sign,
 * 1004 completed, 1005 rejected.
 */
public class MyOrderActivityTest extends ShopScreensTest {
    private static final String UNPAID = "SO202403010001", SHIPPED = "SO202402200002", CONTRACT = "SO202402250003",
            DONE = "SO202401150004", REJECTED = "SO202401100005";

    /**
     * A state tab counts as selected when its label's text colour equals this fixed ARGB value.
     */
    private boolean highlighted(String tab) {
        return ((TextView) find(tab)).getCurrentTextColor() == 0xff1b9af6;
    }

    @Test
    public void eachOrderRowOfTabThreeOpensTheListItNames() {
        openOrders("arl_daifahuo");
        assertTrue(highlighted("tv_4"));
        assertTrue(host.texts().contains("暂无订单"));
        host.back();
        tap(find("arl_daishouhuo"));
        assertTrue(highlighted("tv_5"));
        assertTrue(host.texts().toString().contains(SHIPPED));
        host.back();
        tap(find("arl_yiwancheng"));
        String completed = host.texts().toString();
        assertTrue(completed.contains(DONE));
        // The completed list holds the completed order only, and none of the shipped, unpaid or
        // rejected ones.
        assertFalse(completed.contains(SHIPPED) || completed.contains(UNPAID) || completed.contains(REJECTED));
        host.back();
        tap(find("arl_beibohui"));
        assertTrue(highlighted("tv_6"));
        assertTrue(host.texts().toString().contains(REJECTED));
    }

    @Test
    public void orderCardOpensItsDetail() {
        openOrders("arl_beibohui");
        tap(row(REJECTED, "arl_root"));
        assertTrue(host.front() instanceof OrderDetailActivity2);
        assertTrue(host.texts().containsAll(asList("被驳回", "设备订单编号：" + REJECTED, "三分类血细胞分析仪 H3", "¥ 68000", "资质不符，请补充执业许可证")));
    }

    @Test
    public void cancelsAnUnpaidOrder() {
        openOrders("arl_allorder");
        tap(find("arl_3"));
        // On an unpaid card, iv_lookwuliu cancels the order. The order then leaves this tab and
        // shows up under arl_1 with the status "已取消".
        tap(row(UNPAID, "iv_lookwuliu"));
        assertEquals("订单取消成功", toast());
        assertFalse(host.texts().toString().contains(UNPAID));
        tap(find("arl_1"));
        assertTrue(((TextView) row(UNPAID, "tv_status")).getText().toString().equals("已取消"));
    }

    @Test
    public void buysACompletedOrderAgainIntoTheCart() {
        openOrders("arl_yiwancheng");
        // Buying a completed order again adds its goods to the cart and returns to the frame on
        // its cart tab. There the goods show a quantity of 2.
        tap(row(DONE, "iv_buyagain"));
        assertEquals("再次购买成功,请购物车查看", toast());
        assertTrue(host.front() instanceof FrameActivity);
        waitFor("电脑中频治疗仪 Z1"); // the frame turns to its cart tab
        assertEquals("2", ((TextView) row("电脑中频治疗仪 Z1", "tv_num")).getText().toString());
    }

    @Test
    public void confirmsReceiptOfAShippedOrder() {
        openOrders("arl_daishouhuo");
        tap(row(SHIPPED, "iv_okdhouhuo"));
        confirmDialog();
        assertEquals("确认收货成功", toast());
        // After receipt is confirmed, the order leaves the to-receive list, which then shows as
        // empty, and moves to the completed list.
        assertTrue(host.texts().contains("暂无订单"));
        host.back();
        tap(find("arl_yiwancheng"));
        assertTrue(host.texts().toString().contains(SHIPPED));
    }

    @Test
    public void signsAPurchaseContractOnline() {
        openOrders("arl_allorder");
        tap(find("arl_3"));
        // On a card whose contract is not yet signed, iv_buyagain opens the signing page in the
        // web view, with order 1003 in its URL.
        tap(row(CONTRACT, "iv_buyagain"));
        assertTrue(host.front() instanceof X5WebViewActivity);
        assertEquals("合同签订", extra("title"));
        assertTrue(extra("normalurl").endsWith("/medical/page/orders?orderId=1003"));
        host.back(); // the signing page posts UploadPayFinishEvent: the list reloads with the contract signed (view, cancel)
        host.run(1500);
        // row(CONTRACT) with no id name returns the whole card. Its receipt button stays hidden
        // after the reload.
        assertEquals(View.GONE, row(CONTRACT).findViewById(com.norneto.sandeyiliao.R.id.iv_okdhouhuo).getVisibility());
    }

    @Test
    public void viewsAPurchaseContractFromTheOrderDetail() {
        openOrders("arl_allorder");
        tap(row(CONTRACT, "arl_root"));
        tap(find("iv_lookwuliu"));
        assertTrue(host.front() instanceof X5WebViewActivity);
        assertEquals("查看合同", extra("title"));
        // The detail opens the same contract page to view it, not to sign it, and passes "from" as
        // "5".
        assertEquals("5", extra("from"));
        assertTrue(extra("normalurl").endsWith("/medical/page/orders?orderId=1003"));
    }

    @Test
    public void paysOfflineByUploadingAVoucher() throws Exception {
        openOrders("arl_allorder");
        tap(find("arl_3"));
        // The row count is taken before paying, so that after the reloads the list can be checked
        // for duplicate orders.
        int rows = orders();
        tap(row(UNPAID, "iv_buyagain"));
        assertTrue(host.front() instanceof PayWayActivity);
        tap(find("arl_xianxia"));
        tap(find("arl_ok"));
        // Offline payment is refused until a voucher has been uploaded.
        assertEquals("请先上传付款凭证", toast());
        tap(find("iv_uploadpic"));
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(com.norneto.sandeyiliao.R.id.tv_photo).performClick();
        host.run(0);
        Intent gallery = lastExternal();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A 40 by 30 JPEG is written to the cache directory so there is a real file for the
        // gallery result to point to.
        File photo = new File(host.app.getCacheDir(), "voucher.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery answer is handed to the pay screen as if the picture had been chosen. The
        // upload then runs and shows its toast.
        shadowOf(host.front()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        host.run(1500);
        assertEquals("付款凭证上传成功", toast());
        tap(find("arl_ok"));
        assertEquals("付款凭证提交成功", toast());
        assertTrue(host.front() instanceof MyOrderActivity);
        assertTrue(host.texts().contains("付款审核中"));
        assertEquals(rows, orders()); // reloaded on the event and on resume: each order once
    }

    /**
     * Counts the cards in the order list through its adapter, including any not laid out on
     * screen.
     */
    private int orders() {
        return ((android.support.v7.widget.RecyclerView) find("rv_goodslist")).getAdapter().getItemCount();
    }

    @Test
    public void tracksEachParcelAndClearsTheTimelineOfOneWithoutTrace() {
        openOrders("arl_daishouhuo");
        tap(row(SHIPPED, "iv_lookwuliu"));
        assertTrue(host.front() instanceof LogisticsInformationActiity);
        List<String> first = host.texts();
        assertTrue(first.containsAll(asList("速达快运", "SD2024022001", "在途中", "快件已到达北京朝阳分拨中心", "快件已由速达快运揽收")));
        // Tapping the second parcel by its tracking number switches the screen to that parcel. Its
        // timeline must not still show the first parcel's events.
        tap(row("JY2024022002"));
        List<String> second = host.texts();
        assertTrue(second.containsAll(asList("捷运快递", "补发", "医用脱脂纱布块")));
        assertFalse(second.contains("快件已到达北京朝阳分拨中心"));
    }
}
