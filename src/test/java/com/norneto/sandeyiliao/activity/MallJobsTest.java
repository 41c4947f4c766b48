/*
 * Walks the equipment mall: the home page with its pavilions and product modules, the new-products
 * list and its search, and a product's detail pages for parameters, registration certificate and
 * videos. mall() and detail() each start from FrameActivity and wait for a known text before
 * returning, so a test can act on a loaded screen. Screens are reached through open(view, class),
 * and the content checked is the text the server's seed data puts on screen. The tall screen set
 * in @Config keeps more module rows laid out at once.
 */
package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.VideoListAdapter;
import com.wp.common.database.beans.YXGoodBean;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Equipment mall, new products, a product's parameters, certificate and videos. */
@Config(qualifiers = "h1200dp")
public class MallJobsTest extends JobTest {

    /**
     * Opens the mall home from the frame's equipment search entry. It returns only once "新品上线" is
     * shown, because the modules load after the screen opens.
     */
    private void mall() {
        start(FrameActivity.class);
        waitFor("设备查询");
        open(host.view("arl_equipsearch"), EquipmentQueryHomePageActivity.class);
        waitFor("新品上线");
    }

    /** Goods detail of goods 1, as a product row opens it. */
    private void detail() {
        start(FrameActivity.class);
        YXGoodBean bean = new YXGoodBean();
        bean.setGoodsID("1");
        // The detail is opened the same way a product row opens it, handing over a bean that
        // carries only goods id "1". runUntil waits up to 5 seconds for the detail screen to reach
        // the front.
        YXEquipDetailNativeActivity.gotoGoodsJC(host.front(), bean);
        host.runUntil(YXEquipDetailNativeActivity.class, 5_000);
        waitFor("设备视频");
    }

    @Test
    public void mallShowsPavilionsAndProductModules() {
        mall();
        waitFor("影像设备", "检验设备", "康复理疗", "急救设备", "三分类血细胞分析仪 H3", "热销", "黑白超声诊断仪 B2"); // pavilions and modules come by two requests
        RecyclerView modules = host.view("rv_equipmentqueryhome");
        modules.scrollToPosition(modules.getAdapter().getItemCount() - 1); // the last module: below the screen once the pictures are in
        waitFor("重点推荐");
        // Scrolling back to the top lays out the first pavilion again, so its "lable" view can be
        // found. The tap goes to the label's parent view.
        modules.scrollToPosition(0);
        host.run(0);
        Activity hall = open((View) host.<View>view("lable").getParent(), ExhibitionHallActivity2.class);
        // The hall that opens is given the first pavilion's name as the "exhibitionhallname"
        // extra.
        assertEquals("影像设备", hall.getIntent().getStringExtra("exhibitionhallname"));
    }

    @Test
    public void newProductsListSearchAndOpenAtRest() {
        mall();
        open(host.view("arl_title"), NewProductOnLineActivity.class);
        waitFor("三分类血细胞分析仪 H3");
        assertTrue(host.texts().containsAll(Arrays.asList("数字化X射线摄影系统 D6", "便携式彩色超声诊断系统 C5")));
        host.type("et_search", "H3");
        host.tap("v_icon_search");
        // The search result is awaited for a fixed second instead of waiting for a text, because
        // the check here is that a text is missing.
        host.run(1000);
        assertTrue(host.texts().contains("三分类血细胞分析仪 H3"));
        assertFalse(host.texts().contains("便携式彩色超声诊断系统 C5"));
        ListView list = host.view("llv");
        list.performItemClick(list.getChildAt(0), 0, 0); // a tap on a row while the list rests
        // A row tap while the list is at rest opens the product detail. The matching name then
        // shows once the detail has loaded.
        assertTrue(host.runUntil(YXEquipDetailNativeActivity.class, 5_000) instanceof YXEquipDetailNativeActivity);
        waitFor("三分类血细胞分析仪 H3");
    }

    @Test
    public void parameterTableShowsTheProductsParameters() {
        detail();
        open(host.view("gotoInfo"), EquipmentInformationActivity.class);
        assertTrue(host.texts().containsAll(Arrays.asList("显示屏", "15 英寸", "探头接口", "2 个")));
    }

    @Test
    public void registrationCertificateShowsTheProductsPicture() {
        detail();
        Activity cert = open(host.view("ll_equipregisterliscense"), EquipmentRegisterLiscenseActivity.class);
        // The certificate screen gets the picture address from the product detail through the
        // "registerPic" extra.
        assertEquals("https://www.shop.example/medical/img/register-1.png", cert.getIntent().getStringExtra("registerPic"));
        assertTrue(host.texts().contains("产品注册证"));
    }

    @Test
    public void productVideosComeFromTheServer() {
        detail();
        open(host.view("gotoVedio"), EquipVideoListActivity.class);
        waitFor("C5 上手演示");
        // "12" is the view count the server gives the first video.
        assertTrue(host.texts().contains("12"));

        RecyclerView list = host.view("rv_videolist"); // a video with no count yet counts its first view
        ((VideoListAdapter) list.getAdapter()).getData().get(0).num = "";
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.iv_icon).performClick();
        TextView count = row.findViewById(R.id.tv_seecount);
        long end = System.currentTimeMillis() + 5_000;
        while (!"1".equals(count.getText().toString()) && System.currentTimeMillis() < end) host.run(100);
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void productVideoListIsTheServersEvenWhenHandedNone() {
        YXGoodBean bean = new YXGoodBean(); // a product handed over without its videos
        bean.setGoodsID("4");
        host.start(new android.content.Intent(host.app, EquipVideoListActivity.class).putExtra("YXGoodBean", bean));
        waitFor("D6 摆位");
        // Exactly one video is shown, and it comes from the server, since the bean handed over
        // carries none.
        assertEquals(1, ((RecyclerView) host.view("rv_videolist")).getAdapter().getItemCount());
    }
}
