package com.dratetra.mall.blocktrade.view.activity.b2c;

import static com.dratetra.mall.blocktrade.view.activity.JsPage.call;
import static com.dratetra.mall.blocktrade.view.activity.JsPage.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.view.activity.JsPage;
import com.dratetra.mall.blocktrade.view.activity.home.AppCenterActivity;
import com.dratetra.mall.blocktrade.view.activity.home.WebloadActivity;
import com.dratetra.mall.common.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class B2CActivitiesTest {

    private BaseApp app;

    @Before
    public void setUp() {
        app = JsPage.login("tk-1");
    }

    private AppCenterActivity appCenter() {
        return Robolectric.buildActivity(AppCenterActivity.class).setup().get();
    }

    private static String noRand(String url) {
        return url.substring(0, url.indexOf("&rand="));
    }

    private String query() {
        return "userId=u-7&token=tk-1&domain=" + app.Domain + "&" + JsPage.screenQuery() + "&buyerUserId=42&device=Android";
    }

    private static String ids(Intent intent) {
        return intent.getStringExtra("shopId") + "/" + intent.getStringExtra("productId") + "/" + intent.getStringExtra("skuId");
    }

    // D3：商城首页（无商品）或商品详情页（shopId/productId/skuId）；登录成功后带同样的商品重开
    @Test
    public void entryPageFromTheExtras() throws Exception {
        B2CEntryActivity home = JsPage.open(appCenter(), R.id.tv_main_more_retail_mall, B2CEntryActivity.class);
        assertEquals("https://shop.example/#/?" + query(), noRand(url(home)));

        WebloadActivity web = JsPage.open(appCenter(), R.id.tv_main_sale, WebloadActivity.class);
        call(web, "jumpMallDetail", "4", "5", "6", "0");
        B2CEntryActivity goods = JsPage.next(web, B2CEntryActivity.class);
        assertEquals("https://shop.example/#/pages/classification/goodsDetails?" + query() + "&shopId=4&productId=5&skuId=6&jumpType=2",
                noRand(url(goods)));

        EventBus.getDefault().post(new MessageEvent("REQUEST_LOGIN_SUC_ACTIVITY"));
        JsPage.idle();
        assertTrue(goods.isFinishing());
        Intent again = shadowOf(goods).getNextStartedActivity();
        assertEquals(B2CEntryActivity.class.getName() + " 4/5/6", again.getComponent().getClassName() + " " + ids(again));
    }

    // D3：页面取地区和令牌、切换地区、打电话的检查、关闭时不提示
    @Test
    public void entryBridgeAnswersThePage() throws Exception {
        B2CEntryActivity page = JsPage.open(appCenter(), R.id.tv_main_more_retail_mall, B2CEntryActivity.class);
        app.SHOP_AREA = "BS-WY";
        assertEquals("{\"area\":\"瓦窑镇\",\"areaCode\":\"BS-WY\"}", call(page, "getArea"));
        call(page, "setArea", "潞江镇", "BS-LJ");
        assertEquals("BS-LJ/BS-LJ", app.SHOP_AREA + "/" + SPUtils.get(page, "SP_IS_AREA", ""));
        assertEquals("{\"shopArea\":\"BS-LJ\"}", call(page, "setAreaSwitchInfo"));
        assertEquals("{\"token\":\"tk-1\",\"domain\":\"144b2847e9af42568be377124d946389\",\"buyerUserId\":42}", call(page, "getToken"));

        call(page, "callPhoneDialog", "");
        assertEquals("电话号码不能为空!", JsPage.toast());

        ShadowToast.reset();
        call(page, "finishPage");
        assertTrue(page.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // D3：开店先问服务器：未开店去开店页；不是企业用户时提示，确定后去企业认证
    @Test
    public void openShopFollowsTheServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":40011,\"message\":\"未开店\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":40017,\"message\":\"非企业\"}"));
        System.setProperty("blocktrade.server", server.url("/").toString());
        B2CEntryActivity page = JsPage.open(appCenter(), R.id.tv_main_more_retail_mall, B2CEntryActivity.class);

        call(page, "gotoOpenShopPage");
        JsPage.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("NewOpenShopActivity", JsPage.started(page));
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath().endsWith("/api/Mgr/Enterprise/GetShopInfo"));
        assertEquals("{\"buyerUserId\":42}", request.getBody().readUtf8());

        call(page, "gotoOpenShopPage");
        JsPage.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(JsPage.texts(dialog).contains("您还不是企业用户，请先进行企业认证!"));
        dialog.findViewById(R.id.common_alert_positive).performClick();
        assertEquals("BasicInformationActivity", JsPage.started(page));

        app.Token = "";
        call(page, "gotoOpenShopPage");
        assertEquals("LoginOtherActivity 1", JsPage.started(page));
        System.clearProperty("blocktrade.server");
        server.shutdown();
    }

    // D3：支付页由 orderId/orderPrice 拼地址（缺一个时是订单列表）；登录成功后带原来的订单重开；关闭时不提示
    @Test
    public void payPageFromTheExtras() throws Exception {
        Intent order = new Intent().putExtra("orderId", "o-9").putExtra("orderPrice", "19.90");
        B2CPayActivity pay = Robolectric.buildActivity(B2CPayActivity.class, order).setup().get();
        String payUrl = "https://h5mall.example/#/pages/order/pay?" + query() + "&orderId=o-9&orderPrice=19.90&type=2";
        assertEquals(payUrl, noRand(url(pay)));
        assertEquals(42, new JSONObject((String) call(pay, "getToken")).getInt("buyerUserId"));

        EventBus.getDefault().post(new MessageEvent("REQUEST_LOGIN_SUC_ACTIVITY"));
        JsPage.idle();
        assertTrue(pay.isFinishing());
        B2CPayActivity again = JsPage.next(pay, B2CPayActivity.class);
        assertEquals(payUrl, noRand(url(again)));
        ShadowToast.reset();
        call(again, "finishPage");
        assertTrue(again.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());

        Intent noPrice = new Intent().putExtra("orderId", "o-9").putExtra("orderPrice", "");
        B2CPayActivity list = Robolectric.buildActivity(B2CPayActivity.class, noPrice).setup().get();
        assertEquals("https://h5mall.example/#/pages/order/orderList?userId=u-7&token=tk-1&domain=" + app.Domain + "&"
                + JsPage.screenQuery() + "&buyerUserId=42&jumpType=2&device=Android", noRand(url(list)));
    }
}
