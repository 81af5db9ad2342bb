/*
 * Robolectric tests of the home tab, with `AppRule` serving canned JSON per request path and
 * counting the requests made. `start` sets the login token before `HomeActivity` opens, and that
 * token decides the layout. A token with a passing enterprise check gives eight category pages,
 * the reordered transaction figures, two icon pages and the market tabs. An empty token or a
 * failed check gives server B2C categories instead. Later tests click entries and check the screen
 * or WeChat mini-program request that results, including the permission lookups that go through a
 * delayed request first.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;
import com.dratetra.mall.blocktrade.view.activity.b2c.B2CEntryActivity;
import com.dratetra.mall.blocktrade.view.fragment.mainhome.market.NLDZFragment;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Runs on Robolectric so activities, fragments and views work without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    /**
     * Counted in several tests: a non-empty token causes one enterprise check per load, and an
     * empty token causes none.
     */
    private static final String CONFIRM = "/platform-uc/api/Mgr/Enterprise/enterpriseConfirm";
    /**
     * Each test gets a fresh rule, so canned replies and request counts never carry over between
     * tests.
     */
    @Rule
    public final AppRule app = new AppRule();
    private HomeActivity home;
    private MainFragment main;

    @Before
    public void setUp() {
        // Builds sixteen figure objects with values i*100+12.5, so T0 is 12.5, T1 is 112.5 and T4
        // is 412.5.
        StringBuilder figures = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // The first object gets no leading comma, so the joined text is a valid JSON array
            // body.
            figures.append(i == 0 ? "" : ",").append("{\"value\":\"").append(i * 100 + 12.5).append("\",\"title\":\"T").append(i)
                    .append("\",\"acronym\":\"A").append(i).append("\",\"unit\":\"万元\"}");
        }
        // Registered before any screen opens, so the first loads already get these replies; a
        // later `on` for the same path replaces the reply, as `visitorSeesServerCategories` relies
        // on.
        app.on("/monitor/getTotalAmount", "{\"code\":200,\"data\":[" + figures + "]}")
                .on("/platform-manage/public/appContent/getImage", "{\"code\":200,\"data\":[{\"image\":\"a.png\"},{\"image\":\"b.png\"}]}")
                .on(CONFIRM, "{\"code\":200,\"data\":{}}")
                .on("/app/canvas/getClassify", "{\"code\":200,\"data\":[{\"id\":\"101\",\"categoryName\":\"咖啡\"},"
                + "{\"id\":\"102\",\"categoryName\":\"米面\"},{\"id\":\"103\",\"categoryName\":\"禽蛋\"}]}");
    }

    /**
     * The token must be set before `open`, because the home screen chooses the enterprise or
     * visitor layout while it loads.
     */
    private void start(String token) throws Exception {
        BaseApp.getInstance().Token = token;
        home = app.open(HomeActivity.class, null);
        // Finds the home tab by the tag equal to its class name; later tests reach its child
        // fragments through this reference.
        main = (MainFragment) home.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
    }

    /** root 下所有 id 为 id 的文字 */
    private static List<String> texts(View root, int id) {
        // Walks every TextView under `root`, so titles inside an indicator come back in view
        // order, as the `List.of` comparison needs.
        return views(root, TextView.class).stream().filter(t -> t.getId() == id).map(t -> t.getText().toString()).collect(Collectors.toList());
    }

    // 企业用户的首页：企业检查、轮播、16 个交易数据（重新排序并按格式显示）、B2B 分类页、图标两页、市场标签、下拉刷新重载
    @Test
    public void enterpriseUserHome() throws Exception {
        start("T1");
        // Exactly one confirm request proves the check ran once for this token.
        assertEquals(1, app.count(CONFIRM));

        ViewPager pager = home.findViewById(R.id.vp_main);
        // The enterprise layout has eight category pages, against three for a visitor.
        assertEquals(8, pager.getAdapter().getCount());
        assertTrue(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0) instanceof GoodsRecommendFragment);
        View indicator = home.findViewById(R.id.indicator_main);
        assertEquals("校园商圈", texts(indicator, R.id.tv_indicator_title).get(0));
        assertEquals("安全特供", texts(indicator, R.id.tv_indicator_title2).get(0));

        // Lets 600 ms of scheduled work run so the figures list is filled before it is read.
        app.later(600);
        RecyclerView figures = home.findViewById(R.id.recyclerView_transaction);
        assertEquals(16, figures.getAdapter().getItemCount());
        // The cards come back reordered: positions 0 to 3 show T0, T4, T1, T5. T0's 12.5 shows as
        // "13" and T1's 112.5 as "113", while T4 and T5 keep two decimals ("412.50", "512.50").
        String[] titles = {"T0", "T4", "T1", "T5"};
        String[] values = {"13", "412.50", "113", "512.50"};
        for (int i = 0; i < 4; i++) {
            // Only laid-out positions have a view holder; the first four are on screen, so none of
            // these is null.
            View card = figures.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], text(card, R.id.bg_main_total_title));
            assertEquals(values[i], text(card, R.id.bg_main_total_value));
        }

        ViewPager grid = home.findViewById(R.id.grid_viewpager);
        assertEquals(2, grid.getAdapter().getCount());
        List<Integer> bottoms = new ArrayList<>();
        // The expected list assumes the child fragments come back in page order: the first icon
        // page hides `lil_bottom2` and the second shows it.
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof DiamondFragment) {
                bottoms.add(f.getView().findViewById(R.id.lil_bottom2).getVisibility());
            }
        }
        assertEquals(List.of(View.GONE, View.VISIBLE), bottoms);

        // 市场标签：第一个默认显示，点第 5 个显示农粮大宗
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.market_tabView)).getChildAt(0);
        assertTrue(main.getChildFragmentManager().findFragmentByTag("生鲜集市") instanceof MarketLayoutFragment);
        // The fifth tab (index 4) switches the market area to the NLDZ fragment.
        tabs.getChildAt(4).performClick();
        // Runs the pending fragment transaction so the new fragment is added and the old one
        // hidden before the checks.
        idle();
        assertTrue(main.getChildFragmentManager().findFragmentByTag("农粮大宗") instanceof NLDZFragment);
        assertTrue(main.getChildFragmentManager().findFragmentByTag("农粮大宗").isVisible());
        assertTrue(main.getChildFragmentManager().findFragmentByTag("生鲜集市").isHidden());

        // A pull-to-refresh repeats every first-load request, so each of the three counts goes
        // from 1 to 2.
        main.onRefresh();
        app.later(800);
        assertEquals(2, app.count(CONFIRM));
        assertEquals(2, app.count("/platform-manage/public/appContent/getImage"));
        assertEquals(2, app.count("/monitor/getTotalAmount"));
    }

    // 未登录（或不是企业用户）时分类页来自服务器的 B2C 分类，标题与分类一致
    @Test
    public void visitorSeesServerCategories() throws Exception {
        start("");
        // With an empty token no enterprise check is sent at all.
        assertEquals(0, app.count(CONFIRM));
        ViewPager pager = home.findViewById(R.id.vp_main);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2) instanceof GoodsRecommendB2CFragment);
        // The indicator titles follow the server categories in reply order.
        assertEquals(List.of("咖啡", "米面", "禽蛋"), texts(home.findViewById(R.id.indicator_main), R.id.tv_indicator_title));

        // 登录但企业检查未通过：同样是 B2C 分类
        app.on(CONFIRM, "{\"code\":40017,\"message\":\"x\"}");
        start("T1");
        assertEquals(1, app.count(CONFIRM));
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp_main)).getAdapter().getCount());
    }

    // 换区域后首页重新加载，回答到达前首页已关掉：迟到的轮播等回答不再使用已释放的数据
    @Test
    public void answersAfterTheHomeTabIsGone() throws Exception {
        start("");
        // The area event starts a reload. Removing the fragment right after means the replies
        // arrive after it is gone; the test passes if they are handled without using released data
        // and the banner was still requested twice.
        EventBus.getDefault().post(new MessageEvent("SP_IS_AREA"));
        home.getSupportFragmentManager().beginTransaction().remove(main).commitNow();
        app.settle();
        assertEquals(2, app.count("/platform-manage/public/appContent/getImage"));
    }

    /**
     * Clicks, lets pending work settle, and returns the started screen as text, for example
     * "WebloadActivity 1".
     */
    private String tap(int id) throws Exception {
        home.findViewById(id).performClick();
        app.settle();
        return started(home);
    }

    // 首页和图标页的入口按代码给的参数打开页面；要登录的入口没登录时去登录页
    @Test
    public void entriesOpenTheirScreens() throws Exception {
        start("");
        // Each tap returns the target screen plus the argument it was given; entries that need a
        // login return `LoginOtherActivity` while the token is empty.
        assertEquals("WebloadActivity 1", tap(R.id.tv_main_collection));
        assertEquals("AppCenterActivity more", tap(R.id.tv_main_more));
        home.findViewById(R.id.lil_main_shop).performClick();
        Intent b2c = next(home);
        assertEquals(B2CEntryActivity.class.getName(), screen(b2c));
        // The B2C entry is opened with an empty `shopId` extra.
        assertEquals("", b2c.getStringExtra("shopId"));
        assertEquals("LoginOtherActivity 0", tap(R.id.tv_source));
        assertEquals("LoginOtherActivity 0", tap(R.id.tv_chain));
        assertEquals("LoginOtherActivity 1", tap(R.id.tv_main_rain_pollution));
        assertEquals("WebloadActivity 8", tap(R.id.tv_main_lyproject));

        // Logs in by setting the shared app fields directly; no login request is made.
        BaseApp.getInstance().Token = "T1";
        BaseApp.getInstance().userId = "U1";
        BaseApp.getInstance().serOrderId = 5;
        assertEquals("IntegratedPaymentActivity 1", tap(R.id.tv_source));
        // Opening the payment entry resets `serOrderId` from 5 to 0.
        assertEquals(0, BaseApp.getInstance().serOrderId);
        assertEquals("InsuranceServiceActivity", tap(R.id.tv_finance_credit));
        // 智慧雨污：先查权限，800 ms 后请求
        app.on("/platform-uc/api/Mgr/User/HucUserEntCheck", "{\"code\":500,\"message\":\"无雨污权限\"}");
        home.findViewById(R.id.tv_main_rain_pollution).performClick();
        app.later(800);
        // Nothing was started, because the check failed.
        assertEquals(null, next(home));
        assertEquals("无雨污权限", toast());
        app.on("/platform-uc/api/Mgr/User/HucUserEntCheck", "{\"code\":200}");
        home.findViewById(R.id.tv_main_rain_pollution).performClick();
        // Lets the 800 ms delay and the 200 check reply pass before `RainPollutionActivity` is
        // started.
        app.later(800);
        assertEquals("RainPollutionActivity", started(home));
    }

    // 小程序入口：没装微信先提示，确认后按小程序 id 和路径发出请求
    @Test
    public void miniProgramsAskFirst() throws Exception {
        start("T1");
        BaseApp.getInstance().userId = "U1";
        // With WeChat absent, the click first toasts and waits for confirmation; nothing is
        // recorded in `app.wx` until `confirm`.
        home.findViewById(R.id.fragment_main_aboutus).performClick();
        assertEquals("请先安装微信", toast());
        assertEquals(0, app.wx.size());
        confirm();
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) app.wx.get(0);
        assertEquals("YOUR_MINI_PROGRAM_ID_1", req.userName);
        assertEquals("/packageC/mobile-vendor/pages/index/index", req.path);

        home.findViewById(R.id.lil_main_online_payment).performClick();
        confirm();
        req = (WXLaunchMiniProgram.Req) app.wx.get(1);
        assertEquals("YOUR_MINI_PROGRAM_ID_5", req.userName);
        // The online-payment path carries the current token and userId as query values.
        assertEquals("/page_subject/payOnLine/index?token=T1&userId=U1", req.path);

        // 轮播第一页（多于一张图时）
        ViewGroup banner = home.findViewById(R.id.banner_top);
        // Takes the ViewPager among the banner's children; the banner has pages because the canned
        // reply holds two images.
        ViewPager pages = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) pages = (ViewPager) banner.getChildAt(i);
        }
        // Clicking the first banner page leads to the same confirm-then-launch flow.
        pages.getChildAt(0).performClick();
        confirm();
        req = (WXLaunchMiniProgram.Req) app.wx.get(2);
        assertEquals("YOUR_MINI_PROGRAM_ID_1", req.userName);
        assertEquals("pages/webview_active", req.path);

        // 央厨：按手机号查账号，路径来自服务器
        BaseApp.getInstance().userPhone = "13800000000";
        // The kitchen account is looked up by phone, sent as the only query value, and the reply's
        // `jsonData` becomes the launch path.
        String account = "/platform-uc/api/Mgr/CentralKitchenApi/getAccountInfo";
        app.on(account, "{\"code\":200,\"data\":{\"code\":\"0\",\"jsonData\":\"pages/k?a=1\"}}");
        home.findViewById(R.id.tv_centarl_kitchen).performClick();
        app.later(800);
        assertEquals("phone=13800000000", app.last(account).getRequestUrl().query());
        // Clears the earlier toasts so the next assertion reads the one shown after this
        // confirmation.
        ShadowToast.reset();
        confirm();
        assertEquals("请先安装微信", toast());
        req = (WXLaunchMiniProgram.Req) app.wx.get(3);
        assertEquals("YOUR_KITCHEN_MINIPROGRAM_ID", req.userName);
        assertEquals("pages/k?a=1", req.path);
    }
}
