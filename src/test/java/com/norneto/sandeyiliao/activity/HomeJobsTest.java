/*
 * Drives the home tab of the main frame and the screens it opens: promotion banners, the headline
 * list, the specialty and primary-care equipment lists with their search, a hot brand, and the
 * featured videos. home() starts the frame and waits for the first module's title, which shows the
 * home data has loaded. module() scrolls the home RecyclerView so a holder is bound at a position,
 * and texts() reads the shown text of that holder's tree. Opened screens are checked by class,
 * intent extras, the texts shown, or the URL of the full-screen player.
 */
package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.R;
import com.wp.common.x5webview.X5WebViewActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab, its promotions, headlines, equipment lists, brands and videos. */
@Config(qualifiers = "h1200dp")
public class HomeJobsTest extends JobTest {

    /** The main frame as the start leaves it, with the home tab's data loaded. */
    private void home() {
        // Waiting for the first module's title makes sure the server's home data is bound before
        // any module is read.
        start(FrameActivity.class);
        waitFor("泌尿男科");
    }

    /** The home module at the given list position (1-7; 0 is the head with banners). */
    private View module(int position) {
        RecyclerView rv = host.view("rv_homepage");
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so the
        // list scrolls there and runs 200 ms to lay it out first.
        rv.scrollToPosition(position);
        host.run(200);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Only shown, non-empty TextViews count. Children are visited depth first, so the result
        // follows the view tree; module 1 gives its title, "more", then its two goods.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    @Test
    public void homeShowsTheServersModules() {
        home();
        // An exact list also checks the order and that no other text is shown.
        assertEquals(Arrays.asList("泌尿男科", "更多", "便携式彩色超声诊断系统 C5", "台式彩色超声诊断系统 T8"), texts(module(1)));
        assertTrue(texts(module(2)).containsAll(Arrays.asList("超声科", "黑白超声诊断仪 B2", "数字化X射线摄影系统 D6")));
        assertTrue(texts(module(4)).containsAll(Arrays.asList("基层医疗", "三分类血细胞分析仪 H3", "电脑中频治疗仪 Z1")));
        assertTrue(texts(module(5)).containsAll(Arrays.asList("10次播放", "超声设备讲解", "2段语音", "检验设备讲解")));
        assertTrue(texts(module(6)).containsAll(Arrays.asList("彩超日常保养", "生化仪开机流程")));
    }

    @Test
    public void bannersOpenTheirGoodsOrPage() {
        home();
        // The banner's first child holds its pages; page 0 leads to a goods detail and page 1 to a
        // web page.
        ViewGroup pages = (ViewGroup) ((ViewGroup) host.view("banner")).getChildAt(0);
        open(pages.getChildAt(0), YXEquipDetailNativeActivity.class); // banner 1 leads to goods 1
        waitFor("便携式彩色超声诊断系统 C5");
        // After going back, the frame must be in front again before the next banner is opened,
        // waiting up to 2 s.
        host.back();
        host.runUntil(FrameActivity.class, 2_000);
        Activity page = open(pages.getChildAt(1), X5WebViewActivity.class);
        // The web page is opened with its URL in the "normalurl" extra.
        assertEquals("https://www.shop.example/medical/page/banners?id=2", page.getIntent().getStringExtra("normalurl"));
    }

    @Test
    public void financialServicesPageShowsItsTitle() {
        home();
        Activity page = open(host.view("arl_jinrongfuwu"), X5WebViewActivity.class);
        assertTrue(page.getIntent().getStringExtra("normalurl").contains("financialService.html"));
        assertEquals("金融服务", ((TextView) host.view("tv_title")).getText().toString());
    }

    @Test
    public void headlineListShowsEveryHeadlineAndOpensThem() {
        home();
        open(host.view("arl_sandetoutiao"), SandeHeadlineListActivity.class);
        waitFor("耗材采购流程说明");
        assertTrue(host.texts().containsAll(Arrays.asList("基层医疗设备配置指南发布", "便携彩超 C5 到货，可预约演示")));
        RecyclerView list = host.view("rv_aboutsande");
        // Headlines can lead either way: the first opens a web page, the second a goods detail.
        Activity page = open(list.findViewHolderForAdapterPosition(0).itemView, X5WebViewActivity.class);
        assertEquals("https://www.shop.example/medical/page/headlines?id=1", page.getIntent().getStringExtra("normalurl"));
        host.back();
        // The list is looked up again after going back, since host.view searches the activity now
        // in front.
        open(((RecyclerView) host.view("rv_aboutsande")).findViewHolderForAdapterPosition(1).itemView, YXEquipDetailNativeActivity.class);
        waitFor("便携式彩色超声诊断系统 C5");
    }

    @Test
    public void specialtyListShowsItsEquipmentAndSearchesIt() {
        home();
        open(module(1).findViewById(R.id.arl_root), PrimaryMedicalActivity.class);
        waitFor("台式彩色超声诊断系统 T8");
        assertTrue(host.texts().contains("便携式彩色超声诊断系统 C5"));
        host.type("et_search", "T8");
        host.tap("v_icon_search");
        host.run(1000);
        assertTrue(host.texts().contains("台式彩色超声诊断系统 T8"));
        assertFalse(host.texts().contains("便携式彩色超声诊断系统 C5"));
        // A keyword that matches nothing leaves the empty-state text instead of any goods.
        host.type("et_search", "监护");
        host.tap("v_icon_search");
        waitFor("暂无商品，去逛逛");
    }

    @Test
    public void primaryCareListShowsItsEquipmentAndSearchesIt() {
        home();
        open(module(4).findViewById(R.id.arl_root), HealthManagerActivity.class);
        waitFor("三分类血细胞分析仪 H3");
        assertTrue(host.texts().containsAll(Arrays.asList("数字化X射线摄影系统 D6", "电脑中频治疗仪 Z1")));
        host.type("et_search", "H3");
        host.tap("v_icon_search");
        host.run(1000);
        assertTrue(host.texts().contains("三分类血细胞分析仪 H3"));
        assertFalse(host.texts().contains("电脑中频治疗仪 Z1"));
    }

    @Test
    public void hotBrandShowsThatBrandsGoods() {
        home();
        Activity brand = open(module(7).findViewById(R.id.arl_root1), HotBrandActivity.class);
        // The brand's name reaches the screen in the "goodsBrandName" extra, and its list is
        // filtered by it.
        assertEquals("安和", brand.getIntent().getStringExtra("goodsBrandName"));
        waitFor("数字化X射线摄影系统 D6");
        assertTrue(host.texts().contains("便携式彩色超声诊断系统 C5"));
        // T8 is left out, which shows that the list holds only this brand's goods.
        assertFalse(host.texts().contains("台式彩色超声诊断系统 T8"));
    }

    @Test
    public void featuredVideosPlayFullScreen() {
        home();
        open(module(6).findViewById(R.id.arl_root), SelectedVideoActivity.class);
        waitFor("除颤仪自检");
        ((RecyclerView) host.view("rv_goodslist")).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.arl_left).performClick();
        // A short run lets the player go full screen before its URL is read.
        host.run(300);
        assertEquals("https://www.shop.example/medical/media/sel-3", fullScreenUrl());
        host.back();
        host.runUntil(FrameActivity.class, 2_000);
        // Module 6 also has its own inner list of videos, and each row's root plays that video.
        RecyclerView videos = module(6).findViewById(R.id.rv);
        videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.arl_root).performClick();
        host.run(300);
        assertEquals("https://www.shop.example/medical/media/sel-2", fullScreenUrl());
    }

    private String fullScreenUrl() {
        // The full-screen player is looked up by its fixed id in the front window's decor view; if
        // it is absent, the assertion fails with a message instead of a null pointer.
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayer player = host.front().getWindow().getDecorView().findViewById(fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.FULLSCREEN_ID);
        assertNotNull("no full-screen player", player);
        return player.url;
    }
}
