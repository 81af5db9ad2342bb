package com.dratetra.mall.blocktrade.view.activity.home.smarthouse;

import static com.dratetra.mall.blocktrade.view.activity.JsPage.call;
import static com.dratetra.mall.blocktrade.view.activity.JsPage.toast;
import static com.dratetra.mall.blocktrade.view.activity.JsPage.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.view.activity.JsPage;
import com.dratetra.mall.blocktrade.view.activity.home.AppCenterActivity;
import com.dratetra.mall.blocktrade.view.fragment.MineFragment;
import com.dratetra.mall.common.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class IntegratedPaymentActivityTest {

    private final MockWebServer server = new MockWebServer();
    private BaseApp app;

    @Before
    public void setUp() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/files/")) {
                    return request.getPath().endsWith("ok.doc")
                            ? new MockResponse().setBody(new okio.Buffer().write(new byte[300_000])) : new MockResponse().setResponseCode(404);
                }
                // 企业认证确认通过，其余请求无数据
                return new MockResponse().setBody(request.getPath().endsWith("enterpriseConfirm")
                        ? "{\"code\":200,\"data\":{}}" : "{\"code\":500,\"message\":\"无数据\"}");
            }
        });
        System.setProperty("blocktrade.server", server.url("/").toString());
        app = JsPage.login("tk-1");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("blocktrade.server");
        server.shutdown();
    }

    private IntegratedPaymentActivity fromAppCenter() {
        AppCenterActivity center = Robolectric.buildActivity(AppCenterActivity.class).setup().get();
        return JsPage.open(center, R.id.tv_main_jiaoyu, IntegratedPaymentActivity.class);
    }

    // D2：“我的”页的集成收款码、“更多”页的教育入口，按序号打开各自的页面
    @Test
    public void indexPicksThePage() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        host.findViewById(R.id.tv_me_aggregated_payment).performClick();
        JsPage.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("https://h5charge-ent.shop.example/", url(JsPage.next(host, IntegratedPaymentActivity.class)));
        app.latitude = 25.1;
        app.longitude = 99.2;
        String edu = url(fromAppCenter());
        assertEquals("https://h5common.shop.example/pages/edu/index?userId=u-7&token=tk-1&domain=DOMAIN_ID_PLACEHOLDER&"
                + JsPage.screenQuery() + "&buyerUserId=42&device=Android&latitude=25.1&longitude=99.2&jumpType=2",
                edu.substring(0, edu.indexOf("&rand=")));
    }

    // D2：页面取令牌和地区、切换地区、跳转其他页面、要一次定位
    @Test
    public void bridgeAnswersThePage() throws Exception {
        IntegratedPaymentActivity page = fromAppCenter();
        assertEquals("{\"token\":\"tk-1\",\"domain\":\"144b2847e9af42568be377124d946389\",\"userId\":42}", call(page, "getToken"));

        app.SHOP_AREA = "BS-LJ";
        assertEquals("{\"area\":\"潞江镇\",\"areaCode\":\"BS-LJ\"}", call(page, "getArea"));
        JsPage.Events events = JsPage.events();
        call(page, "setArea", "瓦窑镇", "BS-WY");
        assertEquals("BS-WY", app.SHOP_AREA);
        assertEquals("BS-WY", SPUtils.get(page, "SP_IS_AREA", ""));
        assertTrue(events.got.contains("SP_IS_AREA"));

        call(page, "jumpZhaocai");
        assertEquals("WebloadActivity 1", JsPage.started(page));

        android.location.LocationManager gps = JsPage.gps();
        call(page, "getGEOLocation");
        JsPage.fix(gps, 48.8566, 2.3522, () -> String.valueOf(JsPage.lastJs(page)).startsWith("onGEOInfoCallback"));
        assertEquals("onGEOInfoCallback('{\"latitude\":48.8566,\"longitude\":2.3522}')", JsPage.lastJs(page));

        call(page, "finishPage");
        assertTrue(page.isFinishing());
    }

    // D2：下载参数检查；下载中不报失败，完成后经 FileProvider 分享文件；失败只报一次
    @Test
    public void downloadSharesTheFile() throws Exception {
        IntegratedPaymentActivity page = fromAppCenter();
        call(page, "downloadFile", "undefined", "a.doc");
        assertEquals("下载参数错误!", toast());
        call(page, "downloadFile", server.url("/files/ok.doc").toString(), "../ok.doc");
        assertEquals("下载参数错误!", toast());

        JsPage.allFilesAccess(AppOpsManager.MODE_ALLOWED);
        ShadowToast.reset();
        call(page, "downloadFile", server.url("/files/ok.doc").toString(), "ok.doc");
        JsPage.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("ok.doc 下载完成", toast());
        assertEquals(1, ShadowToast.shownToastCount());
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/msword", send.getType());
        assertEquals(Uri.parse("content://com.dratetra.mall.blocktrade.fileprovider/download/ok.doc"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        ShadowToast.reset();
        call(page, "downloadFile", server.url("/files/gone.doc").toString(), "gone.doc");
        JsPage.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("gone.doc 下载失败", toast());
        assertFalse(shadowOf(page).getNextStartedActivity() != null);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
