package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.wp.common.ui.activitys.WebNormalActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The older wallet screens, started by Intent as Android starts them. */
@Config(qualifiers = "h1200dp")
public class WalletJobsTest extends OldScreensBase {

    /** The withdraw screen shows the balance the wallet had, takes red packets, sends, and the records and balance follow. */
    @Test
    public void withdrawsFromWallet() {
        login(USER, PASSWORD);
        start(YXWalletActivity.class);
        waitText("1200.00");
        host.tap("keyBottom");
        reach(YXWithdrawActivity.class);
        assertEquals("1200.00", ((TextView) host.view("canMoney")).getText().toString());
        host.tap("keyBottom0");
        assertEquals("请输入提现金额", dialogText());
        confirm();
        host.tap("isUseCoupons");
        reach(YXCouponsActivity.class);
        tapText(waitText("设备满减券"));
        host.tap("titleRightOut"); // 确定
        reach(YXWithdrawActivity.class);
        waitText("1个红包1000.00元");
        host.type("userName", "张明");
        host.type("bankName", "示例银行");
        host.type("bankBranchName", "朝阳支行");
        host.type("bankNum", "6200000000000001");
        host.type("cashAmount", "50");
        host.tap("keyBottom0");
        assertEquals("单次提现不少于 100 元", waitText("100 元")); // the server's rule
        confirm();
        host.type("cashAmount", "300");
        host.tap("keyBottom0");
        waitText("提现申请成功");
        confirm();
        reach(YXWalletActivity.class);
        waitText("900.00");
        host.tap("titleRightOut");
        reach(YXWalletListActivity.class);
        waitText("498"); // the earlier record
        assertTrue(host.texts().contains("300"));
    }

    /** The cash and ticket ledgers list the server's entries under the balances. */
    @Test
    public void showsCashAndTicketLedgers() {
        login(USER, PASSWORD);
        start(YXWalletActivity.class);
        waitText("1200.00");
        host.tap("cashAmountOut");
        reach(YXWalletCashesActivity.class);
        waitText("余额提现");
        assertTrue(host.texts().contains("-500"));
        assertTrue(host.texts().contains("+1200"));
        host.back();
        host.tap("ticketAmountOut");
        reach(YXWalletCouponsActivity.class);
        waitText("+300");
        assertTrue(host.texts().contains("100.00")); // tickets waiting for activation
    }

    /** The red packets by state, from the server's tabs and counts. */
    @Test
    public void listsRedPacketsByState() {
        login(USER, PASSWORD);
        start(YXCouponsActivity.class);
        waitText("设备满减券");
        host.tap("tab_id2");
        waitText("新年券");
    }

    /** The sales funds with their totals; the title opens the fund rules page. */
    @Test
    public void listsSalesFunds() {
        login(USER, PASSWORD);
        start(YXCouponNewActivity.class);
        waitText("订单号：BD2024010001");
        assertTrue(host.texts().contains("¥500.00"));
        assertTrue(host.texts().contains("300.00"));
        host.tap("titleRightOut");
        reach(WebNormalActivity.class);
    }

    /** The registration rewards list only the reward entries, with the frozen points. */
    @Test
    public void listsRegistrationRewards() {
        login(USER, PASSWORD);
        start(YXIntegralMoneyActivity.class);
        waitText("每日签到");
        assertTrue(host.texts().toString(), !host.texts().contains("订单 SO202401150004 完成"));
    }
}
