/*
 * Tests B2CEntryActivity and B2CPayActivity as their web pages see them: the URL each loads from
 * its intent extras, and the answers from their JavaScript bridge. AppRule.login sets up a
 * logged-in user before each test. Pages are reached through AppCenterActivity entries or opened
 * directly. call invokes bridge methods by name, and app.on stubs server paths. After
 * REQUEST_LOGIN_SUC_ACTIVITY both pages finish and restart with the same extras.
 */
package com.dratetra.mall.blocktrade.view.activity.b2c;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.view.activity.home.AppCenterActivity;
import com.dratetra.mall.blocktrade.view.activity.home.WebloadActivity;
import com.dratetra.mall.common.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class B2CActivitiesTest {
    @Rule
    public final AppRule app = new AppRule();
    /**
     * The BaseApp returned by login; tests change its Token and SHOP_AREA to steer the bridge.
     */
    private BaseApp user;

    @Before
    public void setUp() {
        user = login();
    }

    private <T extends android.app.Activity> T fromAppCenter(int entry, Class<T> type) throws Exception {
        // Opens the app centre, clicks the given entry and returns the activity of the given type
        // that it starts.
        return app.open(app.open(AppCenterActivity.class, null), entry, type);
    }

    private static String noRand(String url) {
        // Cuts the URL at &rand= so its random tail does not break comparisons. A URL without that
        // parameter makes indexOf return -1, and substring then throws.
        return url.substring(0, url.indexOf("&rand="));
    }

    private String query() {
        // The common parameters in order: the user id and token from login, the user's domain,
        // AppRule's screenQuery, buyerUserId and device.
        return "userId=u-7&token=tk-1&domain=" + user.Domain + "&" + screenQuery() + "&buyerUserId=42&device=Android";
    }

    private static String ids(Intent intent) {
        // Joins the three ids with slashes, for example 4/5/6.
        return intent.getStringExtra("shopId") + "/" + intent.getStringExtra("productId") + "/" + intent.getStringExtra("skuId");
    }

    // 商城首页（无商品）或商品详情页（shopId/productId/skuId）；登录成功后带同样的商品重开
    @Test
    public void entryPageFromTheExtras() throws Exception {
        B2CEntryActivity home = fromAppCenter(R.id.tv_main_more_retail_mall, B2CEntryActivity.class);
        assertEquals("https://shop.example/#/?" + query(), noRand(url(home)));

        WebloadActivity web = fromAppCenter(R.id.tv_main_sale, WebloadActivity.class);
        // jumpMallDetail with ids 4, 5 and 6 opens the entry page on the goods detail path. Its
        // URL appends the ids and jumpType=2 after the common query.
        call(web, "jumpMallDetail", "4", "5", "6", "0");
        B2CEntryActivity goods = app.open(web, B2CEntryActivity.class);
        assertEquals("https://shop.example/#/pages/classification/goodsDetails?" + query() + "&shopId=4&productId=5&skuId=6&jumpType=2",
                noRand(url(goods)));

        EventBus.getDefault().post(new MessageEvent("REQUEST_LOGIN_SUC_ACTIVITY"));
        idle();
        assertTrue(goods.isFinishing());
        // The restarted page carries the same ids, compared as 4/5/6.
        Intent again = next(goods);
        assertEquals(B2CEntryActivity.class.getName() + " 4/5/6", screen(again) + " " + ids(again));
    }

    // 页面取地区和令牌（只给本站页面）、切换地区、打电话的检查、关闭时不提示
    @Test
    public void entryBridgeAnswersThePage() throws Exception {
        B2CEntryActivity page = fromAppCenter(R.id.tv_main_more_retail_mall, B2CEntryActivity.class);
        user.SHOP_AREA = "BS-WY";
        // The stored area code comes back together with its display name.
        assertEquals("{\"area\":\"瓦窑镇\",\"areaCode\":\"BS-WY\"}", call(page, "getArea"));
        call(page, "setArea", "潞江镇", "BS-LJ");
        // setArea updates both BaseApp and the SP_IS_AREA preference.
        assertEquals("BS-LJ/BS-LJ", user.SHOP_AREA + "/" + SPUtils.get(page, "SP_IS_AREA", ""));
        assertEquals("{\"shopArea\":\"BS-LJ\"}", call(page, "setAreaSwitchInfo"));
        assertEquals("{\"token\":\"tk-1\",\"domain\":\"144b2847e9af42568be377124d946389\",\"buyerUserId\":42}", call(page, "getToken"));
        // Once the WebView shows another host, getToken answers an empty object, so the token only
        // reaches the shop's own pages.
        webView(page).loadUrl("https://other.example/");
        assertEquals("{}", call(page, "getToken"));

        call(page, "callPhoneDialog", "");
        assertEquals("电话号码不能为空!", toast());

        // Toasts are reset so that a count of 0 proves finishPage closes without a prompt.
        ShadowToast.reset();
        call(page, "finishPage");
        assertTrue(page.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // 开店先问服务器：未开店去开店页；不是企业用户时提示，确定后去企业认证
    @Test
    public void openShopFollowsTheServer() throws Exception {
        String shop = "/platform-uc/api/Mgr/Enterprise/GetShopInfo";
        app.on(shop, "{\"code\":40011,\"message\":\"未开店\"}");
        B2CEntryActivity page = fromAppCenter(R.id.tv_main_more_retail_mall, B2CEntryActivity.class);

        call(page, "gotoOpenShopPage");
        // The shop lookup is asynchronous, so the test waits for the start before reading it.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("NewOpenShopActivity", started(page));
        // The request body carries only buyerUserId.
        assertEquals("{\"buyerUserId\":42}", body(app.last(shop)));

        app.on(shop, "{\"code\":40017,\"message\":\"非企业\"}");
        call(page, "gotoOpenShopPage");
        // For 40017 a dialog appears instead; once confirm accepts it, the certification page
        // opens.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您还不是企业用户，请先进行企业认证!", alert());
        confirm();
        assertEquals("BasicInformationActivity", started(page));

        // With no token the bridge opens login with extra 1 straight away, without waiting on the
        // server.
        user.Token = "";
        call(page, "gotoOpenShopPage");
        assertEquals("LoginOtherActivity 1", started(page));
    }

    // 支付页由 orderId/orderPrice 拼地址（缺一个或不带参数时是订单列表）；登录成功后带原来的订单重开；关闭时不提示
    @Test
    public void payPageFromTheExtras() throws Exception {
        Intent order = new Intent().putExtra("orderId", "o-9").putExtra("orderPrice", "19.90");
        B2CPayActivity pay = app.open(B2CPayActivity.class, order);
        // With both extras present, the pay path carries orderId, orderPrice and type=2 after the
        // common query.
        String payUrl = "https://h5mall.example/#/pages/order/pay?" + query() + "&orderId=o-9&orderPrice=19.90&type=2";
        assertEquals(payUrl, noRand(url(pay)));
        // getToken returns a JSON string; only its buyerUserId is checked here.
        assertEquals(42, new JSONObject((String) call(pay, "getToken")).getInt("buyerUserId"));

        EventBus.getDefault().post(new MessageEvent("REQUEST_LOGIN_SUC_ACTIVITY"));
        idle();
        assertTrue(pay.isFinishing());
        B2CPayActivity again = app.open(pay, B2CPayActivity.class);
        assertEquals(payUrl, noRand(url(again)));
        ShadowToast.reset();
        call(again, "finishPage");
        assertTrue(again.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());

        // An empty price counts as missing and leads to the order list path, which puts jumpType=2
        // before device.
        Intent noPrice = new Intent().putExtra("orderId", "o-9").putExtra("orderPrice", "");
        B2CPayActivity list = app.open(B2CPayActivity.class, noPrice);
        String listUrl = "https://h5mall.example/#/pages/order/orderList?userId=u-7&token=tk-1&domain=" + user.Domain + "&"
                + screenQuery() + "&buyerUserId=42&jumpType=2&device=Android";
        assertEquals(listUrl, noRand(url(list)));
        // An activity started with no intent at all also loads the order list.
        assertEquals(listUrl, noRand(url(app.open(B2CPayActivity.class, null))));
    }
}
