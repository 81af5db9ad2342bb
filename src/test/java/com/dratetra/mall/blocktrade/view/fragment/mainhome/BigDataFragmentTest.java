/*
 * Drives the data tab (lil_record) of HomeActivity, whose fragmentContainer holds one page per top
 * tab with only the current one visible. tab() clicks a tab by its text and idles, and shown()
 * returns the single visible page, so every check reads from the page just switched to. The tests
 * cover the static-data list and its detail screen, page switching, the area label, recreation,
 * the dynamic tab's local WebView pages and the mining banner's indicator.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.bigdata.TreeNodeEty;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.pay.widget.BannerLayout;
import com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.static_.StaticDataDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * 首页底部“大数据”标签（lil_record）里的 BigDataFragment
 */
@RunWith(RobolectricTestRunner.class)
public class BigDataFragmentTest {
    @Rule
    public final AppRule app = new AppRule();

    private HomeActivity home;

    /**
     * idle() after the click lets the tab switch and its first requests go out before anything is
     * asserted.
     */
    private void openDataTab() throws Exception {
        home = app.open(HomeActivity.class, null);
        home.findViewById(R.id.lil_record).performClick();
        idle();
    }

    private void tab(String title) {
        // find locates the tab by its visible title inside cascadeTabView.
        find(home.findViewById(R.id.cascadeTabView), title).performClick();
        idle();
    }

    /** fragmentContainer 中正在显示的页面 */
    private View shown() {
        // Fails if more than one child is visible, so each call also checks that switching hid the
        // previous page; returns null when none is visible.
        ViewGroup container = home.findViewById(R.id.fragmentContainer);
        View shown = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals(null, shown);
                shown = container.getChildAt(i);
            }
        }
        return shown;
    }

    @Test
    public void dataTab_switchesItsPagesAndShowsTheArea() throws Exception {
        // One top-level category with one child; only the top level is listed.
        app.on("/staticData/getAllType", "{\"code\":200,\"data\":[{\"id\":\"7\",\"title\":\"人口普查\",\"children\":[{\"id\":\"71\",\"title\":\"总人口\",\"children\":[]}]}]}");
        BaseApp.getInstance().SHOP_AREA = "BS-WY";
        openDataTab();
        TextView address = home.findViewById(R.id.tv_load_address);
        assertEquals("瓦窑镇", address.getText().toString());

        // 静态数据在先：列出该年份的分类，点一项打开其详情
        assertEquals("2020", app.await("/staticData/getAllType", 1).getRequestUrl().queryParameter("yearNum"));
        // The static list requests year 2020 and shows one row per top-level title.
        ListView list = shown().findViewById(R.id.lv_static_data);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("人口普查", list.getAdapter().getItem(0));
        // Clicking row 0 passes its TreeNodeEty, id 7, to the detail screen.
        list.performItemClick(null, 0, 0);
        Intent detail = next(home);
        assertEquals(StaticDataDetailActivity.class.getName(), screen(detail));
        assertEquals("7", ((TreeNodeEty) detail.getSerializableExtra("data")).getId());

        tab("数据挖掘");
        assertNotNull(shown().findViewById(R.id.bannerLayout));
        tab("数据资产");
        assertNotNull(find(shown(), "数据资产"));
        tab("静态数据");
        assertNotNull(shown().findViewById(R.id.lv_static_data));

        // 区域：点开选区域页（选定后改标签见 AreaSwitchActivityTest）
        address.performClick();
        // started(home) gives the started screen's simple name followed by its extra, here 0.
        assertEquals("AreaSwitchActivity 0", started(home));
    }

    @Test
    public void dataTab_survivesRecreation() throws Exception {
        // The controller is kept so the same activity can be recreated and then torn down at the
        // end.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        home.findViewById(R.id.lil_record).performClick();
        idle();
        tab("数据挖掘");

        // 旋转等重建后，页面恢复，回到静态数据，只显示它一个
        home = controller.recreate().get();
        app.settle();
        // After recreation the container shows the static page again, not the mining page chosen
        // before, and only that one page is visible.
        assertNotNull(shown().findViewById(R.id.lv_static_data));
        tab("数据挖掘");
        assertNotNull(shown().findViewById(R.id.bannerLayout));
        controller.pause().stop().destroy();
    }

    @Test
    public void dynamicTab_loadsTheStatisticsPageOfEachSection() throws Exception {
        openDataTab();
        tab("动态数据");
        // 第一栏 校园商圈
        String school = "file:///android_asset/statistics/pages/school/big-data-index.html?targetServer=pub";
        // The first dynamic section loads a local asset page with targetServer=pub.
        assertEquals(school, shadowOf((WebView) shown()).getLastLoadedUrl());
        // Opening the asset throws if the file is not in assets, so the loaded URL points at a
        // real page.
        home.getAssets().open("statistics/pages/school/big-data-index.html").close();

        tab("节能环保");
        assertEquals("file:///android_asset/statistics/pages/smart-cycling/energySaving.html?targetServer=pub",
                shadowOf((WebView) shown()).getLastLoadedUrl());
        home.getAssets().open("statistics/pages/smart-cycling/energySaving.html").close();

        // 暂无内容的栏目
        tab("禽畜交易");
        // Sections without a page show the no-data text instead of a WebView.
        assertNotNull(find(shown(), "暂无数据"));
    }

    /**
     * Native graphics mode is used so that drawing into a Bitmap produces real pixels to sample.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void findTab_swipingTheBannerMovesTheIndicator() throws Exception {
        openDataTab();
        tab("数据挖掘");
        BannerLayout banner = shown().findViewById(R.id.bannerLayout);
        View indicator = shown().findViewById(R.id.indicatorView);
        // The banner holds three pages, matching the indicator's three slots.
        assertEquals(3, banner.getChildCount());

        // 向左滑过半页
        int width = banner.getWidth();
        long t = SystemClock.uptimeMillis();
        // One drag from 10 px inside the right edge to x = 10 over 300 ms passes the middle,
        // moving more than half a page left.
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width - 10, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, width / 2, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 10, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, 50, 0));
        idle();

        // 指示条：三格，第二格为蓝色
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        // The indicator is split into three equal slots and each centre is sampled; for a 300 px
        // bar, slot is 100 and samples fall at 50, 150 and 250.
        int slot = indicator.getWidth() / 3;
        int y = indicator.getHeight() / 2;
        assertEquals(0xFFE5E5E5, bitmap.getPixel(slot / 2, y));
        // Only the second slot carries the highlight colour once the banner is on its second page.
        assertEquals(0xFF1449CE, bitmap.getPixel(slot + slot / 2, y));
        assertEquals(0xFFE5E5E5, bitmap.getPixel(2 * slot + slot / 2, y));
    }
}
