/*
 * Opens HomeActivity, switches to the Mine tab and checks what MineFragment shows and starts, with
 * and without a login. When logged in it calls the profile, credit, order-count, service-count,
 * enterprise-type, platform and points endpoints and turns each answer into labels, badges and
 * visible entries. Entry clicks are read back as started Intents, and the open-shop entry branches
 * on the code that GetShopInfo answers.
 */
package com.dratetra.mall.blocktrade.view.fragment;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.*;

import android.view.View;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.BasicInformationActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.NewOpenShopActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.OpenShopSuccessActivity;
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.PointsDetailsActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.SettingActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.setting.ChangeNicknameActivity;
import com.dratetra.mall.blocktrade.view.activity.transaction.business.FaceAddEmployeeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 首页的“我的”页：登录后的资料、角标、额度、咖币与按模块显示的入口；未登录的样子与登录门；入口与开店检查的分流。
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private static final String UC = "/platform-uc/api/Mgr/";

    @Rule
    public final AppRule app = new AppRule();

    private HomeActivity home;

    // 打开首页，切到“我的”
    private void openMine() throws Exception {
        home = app.open(HomeActivity.class, null);
        click(home, R.id.lil_my);
        // Settles the tab's requests, then the following loop drains every Intent started so far,
        // so later next(home) calls only see screens the test opens.
        app.settle();
        while (next(home) != null) ;
    }

    private static void login() {
        // The phone set here is later sent as the mobile query of the points request.
        AppRule.login().userPhone = "13800138000";
    }

    private int shown(int id) {
        return home.findViewById(id).getVisibility();
    }

    // 点入口，返回打开的页面
    private String opens(int id) {
        click(home, id);
        return screen(next(home));
    }

    @Test
    public void loggedInShowsProfileCountsAndModules() throws Exception {
        login();
        app.on(UC + "User/getUser", "{\"code\":200,\"data\":{\"notRead\":3,\"name\":\"张三\",\"account\":\"zs\"}}")
                .on("/app/credit/getAll", "{\"code\":200,\"data\":{\"list\":["
                        + "{\"creditAmount\":500,\"balanceAmount\":100.50,\"payBackAmount\":20},"
                        + "{\"creditAmount\":300,\"balanceAmount\":20.00,\"payBackAmount\":5.5}]}}")
                .on("/app/user/getSelfCount", "{\"code\":200,\"data\":{"
                        + "\"checkStateCounts\":[{\"state\":1,\"stateNum\":2},{\"state\":2,\"stateNum\":3},{\"state\":3,\"stateNum\":9}],"
                        + "\"orderStateCounts\":[{\"state\":1,\"cnt\":4},{\"state\":2,\"cnt\":0},{\"state\":3,\"cnt\":6}]}}")
                .on("/app/serv/user/getSelfCount", "{\"code\":200,\"data\":{\"orderStateCounts\":[{\"state\":2,\"cnt\":8}]}}")
                .on(UC + "Enterprise/getEntTypeAppOnly", "{\"code\":200,\"data\":{\"isSchool\":true}}")
                .on(UC + "User/getPlatformByUserId/u-7", "{\"code\":200,\"data\":[{\"id\":\"feb60369a2984a03a5109e8a16aa266c\"}]}")
                .on("/platform-pay/jk/b2c/user/piont/detail", "{\"code\":200,\"data\":120.5}");
        openMine();

        // The profile request body holds only buyerUserId, 42, from the logged-in state.
        assertEquals(json("{\"buyerUserId\":42}"), app.body(UC + "User/getUser"));
        assertEquals("张三", text(home, R.id.tv_me_name));
        assertEquals(View.GONE, shown(R.id.tv_me_login));
        assertEquals("3", text(home, R.id.tv_me_message_num));
        // The balance sums balanceAmount over the credit list, 100.50 + 20.00 = 120.50, printed
        // with two decimals.
        assertEquals("账期余额：120.50", text(home, R.id.tv_me_zhangqi_all));
        // The amount due sums payBackAmount, 20 + 5.5 = 25.5, printed without padding to two
        // decimals.
        assertEquals("应还金额：25.5", text(home, R.id.tv_me_zhangqi));
        // The receipt badge adds check states 1 and 2, 2 + 3 = 5; the 9 of state 3 is left out.
        assertEquals("5", text(home, R.id.tv_me_receipt_num));
        assertEquals("4", text(home, R.id.tv_me_order_daizhifu_num));
        // Order state 2 has a count of 0, so its badge is hidden rather than showing zero.
        assertEquals(View.GONE, shown(R.id.tv_me_order_daifahuo_num));
        assertEquals("6", text(home, R.id.tv_me_order_num));
        // The service badge comes from the state 2 count of the separate serv endpoint.
        assertEquals("8", text(home, R.id.tv_me_ser_paid_num));
        // With isSchool true the receipt and water-management entries show and tv_me_baihual is
        // made invisible.
        assertEquals(View.VISIBLE, shown(R.id.rtl_me_receipt));
        assertEquals(View.VISIBLE, shown(R.id.tv_me_water_mange));
        assertEquals(View.INVISIBLE, shown(R.id.tv_me_baihual));
        assertEquals("13800138000", app.last("/platform-pay/jk/b2c/user/piont/detail").getRequestUrl().queryParameter("mobile"));
        // The points answer, 120.5, is both shown in the label and kept in BaseApp.TotalPoint.
        assertEquals("我的咖币:120.5", text(home, R.id.tv_user_integral));
        assertEquals("120.5", BaseApp.getInstance().TotalPoint.toString());
        // 账号名存下，供下次启动
        assertEquals("zs", BaseApp.getInstance().userName);
    }

    @Test
    public void loggedOutShowsLoginAndGatesEntries() throws Exception {
        openMine();
        assertEquals(View.VISIBLE, shown(R.id.tv_me_login));
        assertEquals(View.GONE, shown(R.id.tv_me_name));
        // When logged out the profile endpoint is never called.
        assertNull(app.last(UC + "User/getUser"));

        // Entries that need a login open LoginOtherActivity instead of their own screen.
        assertEquals(LoginOtherActivity.class.getName(), opens(R.id.tv_me_order_all));
        click(home, R.id.tv_me_water);
        // The water entry still starts a screen with extra 1 when logged out.
        assertEquals(1, extra(next(home)));
    }

    @Test
    public void entriesOpenScreensAndOpenShopFollowsTheAnswer() throws Exception {
        login();
        openMine();
        assertEquals(PointsDetailsActivity.class.getName(), opens(R.id.tv_me_points_details));
        assertEquals(ChangeNicknameActivity.class.getName(), opens(R.id.rlt_myinfo));
        assertEquals(SettingActivity.class.getName(), opens(R.id.iv_me_setting));

        String shop = UC + "Enterprise/GetShopInfo";
        // GetShopInfo picks the open-shop path: 200 opens the success screen, 40011 the new-shop
        // form, 40015 an alert whose confirm opens basic information.
        app.on(shop, "{\"code\":200}");
        click(home, R.id.tv_me_openshop);
        app.settle();
        // Its body, like the profile request, holds only buyerUserId.
        assertEquals(json("{\"buyerUserId\":42}"), app.body(shop));
        assertEquals(OpenShopSuccessActivity.class.getName(), screen(next(home)));
        app.on(shop, "{\"code\":40011}");
        click(home, R.id.tv_me_openshop);
        app.settle();
        assertEquals(NewOpenShopActivity.class.getName(), screen(next(home)));
        app.on(shop, "{\"code\":40015}");
        click(home, R.id.tv_me_openshop);
        app.settle();
        assertEquals("企业认证失败，请先进行企业认证!", alert());
        confirm();
        assertEquals(BasicInformationActivity.class.getName(), screen(next(home)));

        // The business entry checks enterprise status first; a 200 answer opens the add-employee
        // screen.
        app.on(UC + "Enterprise/enterpriseConfirm", "{\"code\":200,\"data\":{}}");
        click(home, R.id.tv_me_business);
        app.settle();
        assertEquals(FaceAddEmployeeActivity.class.getName(), screen(next(home)));
    }
}
