/*
 * Tests for AppCenterActivity opened with "more", as from the home screen. Each tile is tapped
 * through tap, which advances 800 ms of delayed work and returns the started screen as text, so
 * each test checks which screen a tile opens and with which argument. Mini-program tiles go
 * through a confirm dialog, and their launch requests are read back from app.wx in order. The
 * central-kitchen tile first asks the server for account info and launches only on success.
 */
package com.dratetra.mall.blocktrade.view.activity.home;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppCenterActivityTest {
    @Rule
    public final AppRule app = new AppRule();
    private AppCenterActivity center;

    @Before
    public void setUp() throws Exception {
        // 首页“更多”打开时带的参数
        center = app.openWith(AppCenterActivity.class, "more");
    }

    /**
     * A result looks like "LoginOtherActivity 1". Because next returns null right after it, each
     * tap is checked only against the screen that tap started.
     */
    private String tap(int id) throws Exception {
        center.findViewById(id).performClick();
        app.later(800);
        return started(center);
    }

    // 各图标按代码给的参数打开页面；要登录的没登录只去登录页（登录后的雨污见 SmartHouseHostsTest，商城见 B2CActivitiesTest）
    @Test
    public void tilesOpenTheirScreens() throws Exception {
        // With no token, the transport and rain-pollution tiles go to login with 1, while the
        // chain tile uses 0. The project tile opens WebloadActivity with 8 without needing a
        // login.
        assertEquals("LoginOtherActivity 1", tap(R.id.tv_main_transport));
        assertEquals(null, next(center));
        assertEquals("LoginOtherActivity 0", tap(R.id.tv_chain));
        assertEquals("LoginOtherActivity 1", tap(R.id.tv_main_rain_pollution));
        assertEquals("WebloadActivity 8", tap(R.id.tv_main_lyproject));
        center.findViewById(R.id.iv_left).performClick();
        assertTrue(center.isFinishing());
    }

    // 小程序图标确认后按 id 和路径发请求（没装微信先提示）；央厨的路径来自服务器，失败时提示服务器的话
    @Test
    public void miniProgramTiles() throws Exception {
        // After confirming, the launch request is recorded as index 0 even though WeChat is
        // missing, and the install prompt is toasted.
        tap(R.id.tv_main_multi_business);
        confirm();
        assertEquals("请先安装微信", toast());
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) app.wx.get(0);
        assertEquals("gh_placeholder_02", req.userName);
        assertEquals("/packageC/mobile-vendor/pages/index/index", req.path);

        // A token and a phone are set so the kitchen tile calls the account endpoint. The phone is
        // sent as the only query parameter.
        BaseApp.getInstance().Token = "T1";
        BaseApp.getInstance().userPhone = "13800000000";
        String account = "/platform-uc/api/Mgr/CentralKitchenApi/getAccountInfo";
        // An inner code of "1" fails, its msg is toasted and nothing launches. That is why the
        // successful launch below is wx.get(1) and not 2.
        app.on(account, "{\"code\":200,\"data\":{\"code\":\"1\",\"data\":{\"id\":5},\"msg\":\"未开通央厨账号\"}}");
        tap(R.id.tv_centarl_kitchen);
        assertEquals("未开通央厨账号", toast());
        // An inner code of "0" succeeds, and jsonData becomes the mini-program path after the
        // confirm.
        app.on(account, "{\"code\":200,\"data\":{\"code\":\"0\",\"data\":\"ok\",\"jsonData\":\"pages/k?a=1\"}}");
        tap(R.id.tv_centarl_kitchen);
        confirm();
        req = (WXLaunchMiniProgram.Req) app.wx.get(1);
        assertEquals("gh_placeholder_10", req.userName);
        assertEquals("pages/k?a=1", req.path);
        assertEquals("phone=13800000000", app.last(account).getRequestUrl().query());
    }
}
