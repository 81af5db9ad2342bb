/*
 * Tests MainActivity's bottom tabs and its reactions to EventBus messages, the logout broadcast
 * and scan results. A fresh activity is opened through AppRule before each test. post sends a
 * MessageEvent and settles, so fragment switches and started activities are visible straight
 * afterwards. shown reports the visible tab. The scan test stubs the QR lookup with app.on, feeds
 * scanner results back as activity results, and reads which screen the server's codeType leads to.
 */
package com.dratetra.mall.blocktrade.view.activity;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataEntity;
import com.dratetra.mall.blocktrade.view.activity.goods.GoodsDetailsActivity;
import com.dratetra.mall.blocktrade.view.activity.home.ICBCWebViewActivity;
import com.dratetra.mall.blocktrade.view.activity.home.walk.ScaningActivity;
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity;
import com.dratetra.mall.blocktrade.view.fragment.CartNewFragment;
import com.dratetra.mall.blocktrade.view.fragment.HomeFragment;
import com.dratetra.mall.blocktrade.view.fragment.MineFragment;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import de.greenrobot.event.EventBus;

/**
 * 商城主页：四个标签、切换标签与登录的事件、扫码结果按服务器的分类打开页面
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Server path that scan results are sent to; app.on stubs it, and app.last and app.await
     * inspect the calls made to it.
     */
    private static final String QR = "/platform-manage/app/common/appQRCode";
    @Rule
    public final AppRule app = new AppRule();
    private MainActivity main;

    @Before
    public void open() throws InterruptedException {
        main = app.open(MainActivity.class, null);
    }

    private Fragment shown() {
        // The tab fragments stay attached and are shown or hidden, so the first one not hidden is
        // the current tab; the result is null if every fragment is hidden.
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).findFirst().orElse(null);
    }

    private void post(String message) throws InterruptedException {
        EventBus.getDefault().post(new MessageEvent(message));
        // settle lets the subscriber's work and any fragment transaction finish before the caller
        // asserts.
        app.settle();
    }

    @Test
    public void tabsAndEvents() throws Exception {
        assertTrue(shown() instanceof HomeFragment);
        main.findViewById(R.id.lil_mine).performClick();
        app.settle();
        assertTrue(shown() instanceof MineFragment);
        // Both icons are checked, so the selection has to move from home to mine rather than be
        // added.
        assertTrue(main.findViewById(R.id.iv_mine).isSelected() && !main.findViewById(R.id.iv_home).isSelected());
        post("REQUEST_CART_ACTIVITY");
        assertTrue(shown() instanceof CartNewFragment);
        post("REQUEST_CODE_HOME_ACTIVITY");
        assertTrue(shown() instanceof HomeFragment);

        // 没有登录：打开登录页（1）；已登录则不打开
        ShadowActivity shadow = shadowOf(main);
        post("REQUEST_LOGIN_ACTIVITY");
        Intent login = shadow.getNextStartedActivity();
        assertEquals(LoginOtherActivity.class.getName(), screen(login));
        // The optional login passes 1 as its extra; the forced login below passes 0.
        assertEquals(1, extra(login));
        BaseApp.getInstance().Token = "token";
        post("REQUEST_LOGIN_ACTIVITY");
        // With a token set, the same event starts nothing.
        assertNull(shadow.getNextStartedActivity());
        // 强制登录：不论有无登录都打开（0），并回到首页
        main.findViewById(R.id.lil_cart).performClick();
        post("REQUEST_LOGIN_CODE_ACTIVITY");
        assertEquals(0, extra(shadow.getNextStartedActivity()));
        assertTrue(shown() instanceof HomeFragment);
        // 退出登录的广播关闭本页
        main.sendBroadcast(new Intent("ACTION_LOGIN_OUT"));
        // idle runs the main looper so the registered receiver gets the broadcast.
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void scanResultsAreRoutedByTheServersCodeType() throws Exception {
        // Camera permission is granted first, so the scan button opens the scanner directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // 首页的扫一扫打开扫码页，结果回到 MainActivity
        main.findViewById(R.id.iv_home_scan).performClick();
        app.settle();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScaningActivity.class.getName(), screen(scan.intent));
        assertEquals(1, scan.requestCode);
        // Cleared so that later opened() calls only see activities started by scan results.
        shadowOf(main).clearNextStartedActivities();

        // An empty result fails locally with a toast. It never reaches the server, because the
        // endpoint ends up with exactly three calls below.
        scanned(scan, "");
        app.settle();
        assertEquals("扫码失败，请重新扫码！", toast());

        // 7：Base64 的 JSON，有店铺、商品和规格 -> 商品详情
        String code = Base64.encodeToString("{\"shopId\":12,\"productId\":34,\"skuId\":56}".getBytes(), Base64.NO_WRAP);
        app.on(QR, "{\"code\":200,\"data\":{\"codeType\":7,\"qrCodeSource\":\"" + code + "\"}}");
        scanned(scan, "QR-7");
        Intent goods = opened();
        // The scanned text reaches the lookup as its code query parameter.
        assertEquals("/platform-manage/app/common/appQRCode?code=QR-7", app.last(QR).getPath());
        assertEquals(GoodsDetailsActivity.class.getName(), screen(goods));
        HomeDataEntity entity = (HomeDataEntity) extra(goods);
        assertEquals("12 34 56", entity.getShopId() + " " + entity.getProductId() + " " + entity.getSkuId());

        // 4：网页 extra
        app.on(QR, "{\"code\":200,\"data\":{\"codeType\":4,\"extra\":\"https://bank.example/pay?id=9\"}}");
        scanned(scan, "QR-4");
        Intent page = opened();
        assertEquals(ICBCWebViewActivity.class.getName(), screen(page));
        assertEquals("https://bank.example/pay?id=9", extra(page));

        // 7：没有来源 -> 提示，不闪退
        app.on(QR, "{\"code\":200,\"data\":{\"codeType\":7}}");
        scanned(scan, "QR-0");
        // Waits for the third lookup (QR-7, QR-4, QR-0) before reading the toast. No activity
        // start marks the end of this case, so the call count is the only signal.
        app.await(QR, 3);
        assertEquals("扫码失败，暂不支持特殊扫码！", toast());
    }

    private void scanned(ShadowActivity.IntentForResult scan, String showResult) {
        // Delivers the result for the scanner's own intent and request code as RESULT_OK, with an
        // HmsScan built from showResult for both of its strings.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", new HmsScan(showResult, showResult)));
    }

    /** 等服务器的分类处理完，返回随后打开的页面 */
    private Intent opened() throws InterruptedException {
        // Polls until the asynchronous lookup has started an activity, then returns it through
        // next.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main);
    }
}
