/*
 * Opens MainActivity under Robolectric and exercises its HomeFragment: five product strips loaded
 * by classifyId, the banner request, category and B2C entries, the area label and its reload,
 * pull-to-refresh, a late banner answer after the fragment is gone, and scan results. Clicks go
 * through click(), which returns the next Intent the activity started, so each assertion reads the
 * target screen and its extras in the order they were started.
 */
package com.dratetra.mall.blocktrade.view.fragment;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataEntity;
import com.dratetra.mall.blocktrade.view.activity.MainActivity;
import com.dratetra.mall.blocktrade.view.activity.b2c.B2CEntryActivity;
import com.dratetra.mall.blocktrade.view.activity.search.AreaSwitchActivity;
import com.dratetra.mall.blocktrade.view.activity.search.SearchActivity;
import com.dratetra.mall.blocktrade.view.activity.shop.ShopDetailActivity;
import com.huawei.hms.ml.scan.HmsScan;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.stream.Collectors;

import de.greenrobot.event.EventBus;

/**
 * 商城首页：轮播图与五栏分类商品、分类入口、地区、B2C 入口、下拉刷新、商品与店铺
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private static final String BANNER = "/app/canvas/getCanvasBanner";
    private static final String PRODUCTS = "/app/classify/getClaasifyProducts";
    private static final String ENTERPRISE = "/platform-uc/api/Mgr/Enterprise/enterpriseConfirm";
    @Rule
    public final AppRule app = new AppRule();
    private MainActivity main;

    private Intent click(View view) {
        view.performClick();
        return next(main);
    }

    @Test
    public void stripsLoadWithoutBannersAndOpenGoodsShopsAndCategories() throws Exception {
        app.on(BANNER, "{\"code\":200,\"data\":[]}");
        app.on(PRODUCTS + "?classifyId=1260", "{\"code\":200,\"data\":{\"list\":[{\"shopId\":7,\"productId\":8,\"skuId\":9,"
                + "\"productName\":\"高原大米\",\"shopType\":1,\"price\":12.50,\"number\":30,\"shopName\":\"保山一号粮油专营店\"}]}}");
        // The area label is taken from SHOP_AREA, so it is set before opening; a later change only
        // shows after the SP_IS_AREA event.
        BaseApp.getInstance().SHOP_AREA = "BS-WY";
        main = app.open(MainActivity.class, null);

        // 没有轮播图也加载五栏商品
        await(() -> app.count(PRODUCTS) >= 5);
        // The values are sorted because the five strip requests may arrive in any order; sorting
        // as strings works since all have four digits.
        assertEquals("[1256, 1260, 1264, 1267, 1279]", app.requests(PRODUCTS).stream()
                .map(r -> r.getRequestUrl().queryParameter("classifyId")).sorted().collect(Collectors.toList()).toString());
        RecyclerView strip = main.findViewById(R.id.rw_home1);
        // rw_home1 shows the one product registered for classifyId 1260; the other strips get no
        // answer registered.
        await(() -> strip.getChildCount() > 0);
        View item = strip.getChildAt(0);
        assertEquals("高原大米", text(item, R.id.tv_item_home_title));
        // A price of 12.50 is shown without the trailing zero.
        assertEquals("¥12.5", text(item, R.id.tv_item_home_money));
        assertEquals("销量 30", text(item, R.id.tv_item_home_money_num));
        // The nine-character shop name is cut to its first eight characters plus an ellipsis.
        assertEquals("保山一号粮油专营...", text(item, R.id.tv_home_shop));
        // The item click passes the whole entity, here with skuId 9, while the shop button passes
        // only shopId 7.
        assertEquals(9, ((HomeDataEntity) extra(click(item))).getSkuId());
        Intent shop = click(item.findViewById(R.id.rtl_home_entershop));
        assertEquals(ShopDetailActivity.class.getName(), screen(shop));
        assertEquals(7, extra(shop));

        // 分类入口带分类 id 打开搜索；B2C 入口
        Intent search = click(main.findViewById(R.id.tv_home_roushi));
        assertEquals(SearchActivity.class.getName(), screen(search));
        // Category entries pass their classifyId to the search screen as a string extra.
        assertEquals("1260", extra(search));
        assertEquals("3510", extra(click(main.findViewById(R.id.tv_home_nfcp))));
        assertEquals(B2CEntryActivity.class.getName(), screen(click(main.findViewById(R.id.bit_b2c))));

        // 地区：按 SHOP_AREA 显示，点开地区选择；选了新地区后改名并重新加载
        assertEquals("瓦窑镇", text(main, R.id.tv_address));
        Intent areas = click(main.findViewById(R.id.tv_address));
        // The area screen is started with an extra of 0, appended here to the class name.
        assertEquals(AreaSwitchActivity.class.getName() + 0, screen(areas) + extra(areas));
        // Banner requests are counted from here so each later await waits for exactly one more
        // request.
        int banners = app.count(BANNER);
        BaseApp.getInstance().SHOP_AREA = "BS-LJ";
        // After SHOP_AREA changes, the SP_IS_AREA event relabels the area and starts a reload,
        // seen as a new banner request.
        EventBus.getDefault().post(new MessageEvent("SP_IS_AREA"));
        assertEquals("潞江镇", text(main, R.id.tv_address));
        app.await(BANNER, banners + 1);

        // 下拉刷新：重新请求，回答后转圈停下
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh_homedata);
        // onRefresh is called directly rather than by a swipe, so the spinner is switched on by
        // hand to check that the answer switches it off; the reload only goes out after 800 ms.
        refresh.setRefreshing(true);
        home().onRefresh();
        app.later(800);
        app.await(BANNER, banners + 2);
        await(() -> !refresh.isRefreshing());

        // 轮播图的回答在首页销毁后才到：不再处理，不闪退
        app.on(BANNER, "{\"code\":200,\"data\":[{\"bannerUrl\":\"" + app.url("/b.png") + "\"}]}");
        EventBus.getDefault().post(new MessageEvent("SP_IS_AREA"));
        // The fragment is removed after the banner request starts and before it is answered; the
        // test passes if the late answer, which now carries an image, causes no crash.
        main.getSupportFragmentManager().beginTransaction().remove(home()).commitNow();
        app.await(BANNER, banners + 3);
    }

    /**
     * The fragment is looked up by its class name, used as its tag.
     */
    private HomeFragment home() {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
    }

    private void scanned(String code) {
        // Feeds the fragment a scan result as request code 1 with RESULT_OK, wrapping the text in
        // an HmsScan for both its string fields.
        home().onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan(code, code)));
    }

    @Test
    public void scannedPayCodeAsksFirstAndOrderCodeNeedsAnEnterprise() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering the com.tencent.mm package lets the launch path see WeChat as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        main = app.open(MainActivity.class, null);
        // 结算收款码：确认后才拉起小程序，只拉起一次
        scanned("https://settle-api.shop.example/h5?id=123");
        assertEquals("即将为您跳转示例支付微信小程序，同意请点击“确定”。", alert());
        // Nothing is sent to WeChat until the dialog is confirmed.
        assertEquals(0, app.wx.size());
        confirm();
        // The id value 123 from the scanned URL becomes paramsQrCodeId in the mini-program path.
        assertEquals("pages/index/index?paramsQrCodeId=123", ((WXLaunchMiniProgram.Req) app.wx.get(0)).path);
        assertEquals(1, app.wx.size());
        // 面对面订单码：不是企业用户时提示去认证
        app.on(ENTERPRISE, "{\"code\":500,\"message\":\"非企业用户\"}");
        // A JSON code of type f2f_order triggers the enterprise check, and a 500 answer to it
        // yields the certification prompt.
        scanned("{\"type\":\"f2f_order\",\"qrcode\":\"Q1\"}");
        app.await(ENTERPRISE, 1);
        assertEquals("您还不是企业用户，请先进行企业认证!", alert());
    }
}
