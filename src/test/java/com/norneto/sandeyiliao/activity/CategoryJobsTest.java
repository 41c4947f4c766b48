/*
 * Walks the category tab and one pavilion's goods screen, ExhibitionHallActivity2, and none of the
 * tests logs in. The first test checks that picking a sub-category passes the pavilion and
 * category ids on to the hall, and that only that category's goods show. The second narrows the
 * hall by brand, category and keyword in turn. The third checks that the hall's cart icon sends a
 * logged-out user to the login screen.
 */
package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.Taps;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Categories, one pavilion's goods with its filters. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryJobsTest extends JobTest {

    @Test
    public void categoryTabOpensThePickedSubCategoryOfAPavilion() {
        start(FrameActivity.class);
        Taps.tab(host, 1);
        List<String> texts = host.texts();
        // The top categories show together with the sub-categories of the first one and their
        // children, all before any tap.
        assertTrue(texts.toString(), texts.containsAll(List.of("影像设备", "检验设备", "康复理疗", "急救设备", "超声", "彩超", "X射线", "DR")));
        Taps.tap(host, "检验设备");
        assertTrue(host.texts().containsAll(List.of("生化分析", "全自动生化仪", "血液分析", "血细胞分析仪")));
        // Tapping another top category swaps the sub-category list, so the imaging entries are
        // gone.
        assertFalse(host.texts().contains("彩超"));

        Taps.tap(host, "血细胞分析仪");
        Activity hall = host.runUntil(ExhibitionHallActivity2.class, 3000);
        // 血细胞分析仪 sits under 检验设备, so the hall gets that pavilion's id 12, with second and third
        // category ids 202 and 2021.
        assertEquals("12", hall.getIntent().getStringExtra("exhibitionid"));
        assertEquals("202", hall.getIntent().getStringExtra("secondCategoryId"));
        assertEquals("2021", hall.getIntent().getStringExtra("thirdCategoryId"));
        host.run(1500);
        texts = host.texts();
        // The hall shows only the goods of that third category, along with the 登录可见 text, and not
        // the chemistry analyser of the same pavilion.
        assertTrue(texts.toString(), texts.containsAll(List.of("血细胞分析仪", "三分类血细胞分析仪 H3", "登录可见")));
        assertFalse(texts.contains("全自动生化分析仪 S300"));
    }

    @Test
    public void hallFiltersByBrandKeywordAndCategory() {
        start(ExhibitionHallActivity2.class, "exhibitionhallname", "影像设备", "exhibitionid", "11");
        host.run(1500);
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("便携式彩色超声诊断系统 C5", "台式彩色超声诊断系统 T8", "黑白超声诊断仪 B2")));

        Taps.tap(host, "品牌");
        Taps.tap(host, "安和");
        host.run(1500);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("便携式彩色超声诊断系统 C5", "数字化X射线摄影系统 D6")));
        // Filtering by brand reaches across categories: D6 joins C5, while T8 drops out.
        assertFalse(texts.contains("台式彩色超声诊断系统 T8"));

        Taps.tap(host, "分类");
        Taps.tap(host, "彩超");
        host.run(1500);
        texts = host.texts();
        assertTrue(texts.toString(), texts.contains("便携式彩色超声诊断系统 C5"));
        // Adding the 彩超 category on top of the brand leaves C5 and removes the X-ray system.
        assertFalse(texts.contains("数字化X射线摄影系统 D6"));

        host.type("et_search", "T8");
        host.tap("v_icon_search");
        host.run(1500);
        // The search keeps the brand and category filters, and T8 had already fallen out under the
        // brand, so nothing is left to show.
        assertTrue(host.texts().contains("暂无商品，去逛逛"));
    }

    @Test
    public void hallCartIconAsksALoggedOutUserToLogIn() {
        start(ExhibitionHallActivity2.class, "exhibitionhallname", "急救设备", "exhibitionid", "14");
        host.tap("iv_message");
        assertEquals(XBZLoginActivity.class, host.front().getClass());
    }
}
