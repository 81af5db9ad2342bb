package com.dratetra.mall.blocktrade.view.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.view.activity.b2c.B2CEntryActivity;
import com.dratetra.mall.blocktrade.view.activity.home.smarthouse.RainPollutionActivity;
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity;
import com.dratetra.mall.common.utils.IntentUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppCenterActivityTest {
    private HomeServer server;
    private AppCenterActivity center;

    @Before
    public void setUp() throws Exception {
        server = new HomeServer();
        // 首页“更多”打开时带的参数
        Intent intent = new Intent().putExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY, "more");
        center = Robolectric.buildActivity(AppCenterActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private Intent tap(int id) throws Exception {
        center.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        HomeServer.settle();
        return shadowOf(center).getNextStartedActivity();
    }

    // C3：各图标按代码给的参数打开页面；要登录的没登录只去登录页
    @Test
    public void tilesOpenTheirScreens() throws Exception {
        HomeServer.assertOpens(LoginOtherActivity.class, 1, tap(R.id.tv_main_transport));
        assertEquals(null, shadowOf(center).getNextStartedActivity());
        HomeServer.assertOpens(LoginOtherActivity.class, 0, tap(R.id.tv_chain));
        HomeServer.assertOpens(LoginOtherActivity.class, 1, tap(R.id.tv_main_rain_pollution));
        HomeServer.assertOpens(WebloadActivity.class, 8, tap(R.id.tv_main_lyproject));
        Intent mall = tap(R.id.tv_main_more_retail_mall);
        assertEquals(B2CEntryActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("", mall.getStringExtra("skuId"));

        BaseApp.getInstance().Token = "T1";
        server.answers.put("/platform-uc/api/Mgr/User/HucUserEntCheck", "{\"code\":200}");
        HomeServer.assertOpens(RainPollutionActivity.class, null, tap(R.id.tv_main_rain_pollution));
        center.findViewById(R.id.iv_left).performClick();
        assertTrue(center.isFinishing());
    }

    // C4：小程序图标确认后按 id 和路径发请求（没装微信先提示）；央厨的路径来自服务器，失败时提示服务器的话
    @Test
    public void miniProgramTiles() throws Exception {
        tap(R.id.tv_main_multi_business);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_positive).performClick();
        assertEquals("请先安装微信", HomeServer.toast());
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) server.wxRequests.get(0);
        assertEquals("gh_placeholder_02", req.userName);
        assertEquals("/packageC/mobile-vendor/pages/index/index", req.path);

        BaseApp.getInstance().Token = "T1";
        BaseApp.getInstance().userPhone = "13800000000";
        server.answers.put("/platform-uc/api/Mgr/CentralKitchenApi/getAccountInfo", "{\"code\":200,\"data\":{\"code\":\"1\",\"msg\":\"未开通央厨账号\"}}");
        tap(R.id.tv_centarl_kitchen);
        assertEquals("未开通央厨账号", HomeServer.toast());
        server.answers.put("/platform-uc/api/Mgr/CentralKitchenApi/getAccountInfo", "{\"code\":200,\"data\":{\"code\":\"0\",\"jsonData\":\"pages/k?a=1\"}}");
        tap(R.id.tv_centarl_kitchen);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_positive).performClick();
        req = (WXLaunchMiniProgram.Req) server.wxRequests.get(1);
        assertEquals("gh_placeholder_10", req.userName);
        assertEquals("pages/k?a=1", req.path);
        assertEquals("phone=13800000000", server.requests("/getAccountInfo").get(1).getRequestUrl().query());
    }
}
