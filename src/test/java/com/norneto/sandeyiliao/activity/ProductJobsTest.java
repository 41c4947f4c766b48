/*
 * Covers product search and its history, prices hidden or shown by who is logged in, the native
 * product page with its favourite, cart, hotline and share actions, the voice introduction and the
 * questions thread. search() fills the keyword field, sends the keyboard's search action and lets
 * the host run for the results; openProduct() builds on it from the home page's search icon and
 * asserts that the native detail screen is in front. dialog() gives the window of the latest
 * dialog so Taps looks inside it, and menu() opens the title menu and taps an item there. The
 * class runs under Robolectric's native graphics mode.
 */
package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.Taps;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Product search with history, gated prices, detail, share, favourite, cart, hotline, voices, questions. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductJobsTest extends JobTest {

    private void search(String keyword) {
        host.type("goodsName", keyword);
        // Typing alone only fills the field; the search key's editor action is what the user
        // presses to search.
        host.<TextView>view("goodsName").onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(1500);
    }

    private View dialog() {
        // Searches the latest dialog's own window rather than the screen behind it; a test that
        // shows no dialog fails here.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Opens a product from the home page's search, as a user does. */
    private void openProduct(String keyword, String name) {
        host.run(1000);
        Taps.tapId(host, "iv_search");
        search(keyword);
        Taps.tap(host, name);
        host.run(1500);
        assertEquals(YXEquipDetailNativeActivity.class, host.front().getClass());
    }

    private void menu(String item) {
        host.tap("titleRightOut");
        Taps.tap(host, dialog(), item);
    }

    @Test
    public void searchKeepsItsHistoryAndHidesPricesFromGuests() {
        start(FrameActivity.class);
        host.run(1000);
        Taps.tapId(host, "iv_search");
        // An empty keyword is answered by a dialog asking for one.
        search("");
        assertNotNull(Taps.find(dialog(), "请输入关键字"));
        search("超声");
        List<String> texts = host.texts();
        // As a guest every hit shows the login label in place of a price, and no price such as
        // 268000 may appear.
        assertTrue(texts.toString(), texts.containsAll(List.of("便携式彩色超声诊断系统 C5", "台式彩色超声诊断系统 T8", "黑白超声诊断仪 B2", "登录可见")));
        assertFalse(texts.contains("¥ 268000"));
        host.tap("cancel");

        Taps.tapId(host, "iv_search");
        // Tapping the history entry runs that search again.
        Taps.tap(host, "超声");
        assertTrue(host.texts().contains("黑白超声诊断仪 B2"));
        // Clearing the history means the keyword is gone when the search opens again.
        host.tap("clear");
        host.tap("cancel");
        Taps.tapId(host, "iv_search");
        assertFalse(host.texts().contains("超声"));

        search("B2");
        // The gated price sends a guest to the login screen.
        Taps.tap(host, "登录可见");
        assertEquals(XBZLoginActivity.class, host.front().getClass());
    }

    @Test
    public void certifiedUserSeesPricesAndUsesTheProductPage() {
        login(USER, PASSWORD);
        Taps.tapId(host, "iv_search");
        search("除颤");
        assertTrue(host.texts().contains("咨询报价"));
        host.tap("cancel");
        // The seed user's cart holds 2 at the start; after adding B2 the badge must read 3.
        assertEquals("2", Taps.<TextView>view(host, "tv_cartcount").getText().toString());

        openProduct("B2", "黑白超声诊断仪 B2");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("¥ 45000", "品牌：清源", "型号：B2")));
        menu("收藏");
        host.run(1500);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        host.tap("rl_bottom2");
        host.run(1500);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        host.tap("rl_bottom1");
        // The negative button of the hotline dialog places the call, checked through the tel
        // intent it sends out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(0);
        assertEquals("tel:400-1234-567", lastExternal().getDataString());

        menu("分享");
        Taps.tap(host, dialog(), host.app.getString(R.string.sh_wxWeChat));
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("WeChatStandIn");
        String share = sent.get(sent.size() - 1).msg;
        // The last share log names the product and ends with its page address for goods 3 and user
        // 1.
        assertTrue(share, share.contains(" title=黑白超声诊断仪 B2 ") && share.endsWith("url=https://www.medshop.example/medical/yxyxH5/Pages/AppCommon/goodsDetails.html?goodsID=3&userId=1&type=1"));

        host.back();
        // Two backs leave the detail and search screens for the home page, whose badge is read
        // after running again.
        host.back();
        host.run(1500);
        assertEquals("3", Taps.<TextView>view(host, "tv_cartcount").getText().toString());
        start(EquipmentCollectionActivity.class);
        host.run(1500);
        assertTrue(host.texts().toString(), host.texts().contains("黑白超声诊断仪 B2"));
    }

    @Test
    public void productAlreadyInFavouritesIsNotSentAgain() throws Exception {
        login(USER, PASSWORD);
        openProduct("T8", "台式彩色超声诊断系统 T8");
        int before = Taps.serverLogSize();
        menu("收藏");
        host.run(500);
        assertEquals("您已经收藏过了该设备", ShadowToast.getTextOfLatestToast());
        // The server log must not grow: a product already in the favourites is answered by a toast
        // without a request.
        assertEquals(before, Taps.serverLogSize());
    }

    @Test
    public void uncertifiedSupplierIsGuidedToCertification() {
        login(SUPPLIER, SUPPLIER_PASSWORD);
        openProduct("C5", "便携式彩色超声诊断系统 C5");
        host.tap("rl_bottom2");
        // An uncertified supplier gets the certification guide instead of a cart entry.
        assertNotNull(host.front().getFragmentManager().findFragmentByTag("authGuideDialog"));
        host.back();
        // The gated price label opens the same guide.
        Taps.tap(host, "认证可见");
        assertNotNull(host.front().getFragmentManager().findFragmentByTag("authGuideDialog"));
    }

    @Test
    public void voiceIntroductionIsReadAloudAndStops() {
        login(USER, PASSWORD);
        openProduct("C5", "便携式彩色超声诊断系统 C5");
        Taps.tap(host, "语音讲解");
        host.run(1500);
        assertEquals(YXEquipDetailVoicesActivity.class, host.front().getClass());
        host.tap("image");
        host.run(100);
        List<ShadowLog.LogItem> spoken = ShadowLog.getLogsForTag("SpeechStandIn");
        assertEquals("speak " + "C5 适合床旁与基层检查。".length() + " chars", spoken.get(spoken.size() - 1).msg);
        host.tap("image");
        host.run(100);
        // tapping the item that is being read stops it: nothing more is spoken
        assertEquals(spoken.size(), ShadowLog.getLogsForTag("SpeechStandIn").size());
    }

    @Test
    public void myQuestionsThreadFollowUpAndNewQuestion() {
        login(USER, PASSWORD);
        openProduct("C5", "便携式彩色超声诊断系统 C5");
        Taps.tap(host, "设备信息");
        host.tap("arl_bottomleft");
        host.run(1500);
        // The thread list shows the user's own question with its answered state.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("我", "已回答", "C5 能接心脏探头吗？")));

        Taps.tap(host, "C5 能接心脏探头吗？");
        host.run(1500);
        assertEquals(YXEquipMsgDetailActivity.class, host.front().getClass());
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("C5 能接心脏探头吗？", "可以，需选配相控阵探头。", "选配价格多少？", "请联系客服报价。")));
        host.tap("keyBottom");
        // Sending an empty follow-up asks for the question first.
        assertNotNull(Taps.find(dialog(), "请填写你的问题"));
        host.type("reason", "探头保修多久？");
        host.tap("keyBottom");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogEnsure).performClick();
        host.run(1500);
        assertTrue(host.texts().toString(), host.texts().contains("探头保修多久？"));

        host.back();
        host.back();
        // The right button starts a new question, saved from the title bar.
        host.tap("arl_bottomright");
        host.type("number", "C5 支持电池供电吗？");
        host.tap("titleRightOut");
        host.run(1500);
        assertNotNull(Taps.find(dialog(), "新建成功"));
        tapInDialog("dialogEnsure");
        assertEquals(EquipmentInformationActivity.class, host.front().getClass());
        host.tap("arl_bottomleft");
        host.run(1500);
        // The new question joins the list as not yet answered.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("C5 支持电池供电吗？", "未回答")));
    }
}
