package com.dratetra.mall.blocktrade.view.activity.home;

import static com.dratetra.mall.blocktrade.view.activity.JsPage.call;
import static com.dratetra.mall.blocktrade.view.activity.JsPage.toast;
import static com.dratetra.mall.blocktrade.view.activity.JsPage.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alipay.pushsdk.content.MPPushMsgServiceAdapter;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.service.MyPushMsgService;
import com.dratetra.mall.blocktrade.view.activity.JsPage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class WebHostsTest {

    private BaseApp app;

    @Before
    public void setUp() {
        app = JsPage.login("tk-1");
    }

    // D4 新基建：“更多”入口的招商页；页面改标题、下载文件（只取文件名）、高德导航
    @Test
    public void attractInvestment() throws Exception {
        AppCenterActivity center = Robolectric.buildActivity(AppCenterActivity.class).setup().get();
        AttractInvestmentEntryActivity page = JsPage.open(center, R.id.tv_main_new_infrastructure, AttractInvestmentEntryActivity.class);
        assertEquals("https://h5.investment.example/#/", url(page));
        call(page, "onTitleChanged", "招商引资");
        assertTrue(JsPage.texts(page.findViewById(R.id.toolbar)).contains("招商引资"));

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("plan"));
        call(page, "downloadFile", server.url("/f").toString(), "a\\b/../plan.pdf");
        assertTrue(JsPage.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("plan.pdf"));
        JsPage.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("plan.pdf 下载完成", toast());
        server.shutdown();

        call(page, "gotoNavigation", 2.3522, 48.8566, "展馆");
        Intent nav = shadowOf(page).getNextStartedActivity();
        assertEquals("com.autonavi.minimap amapuri://route/plan/?dlat=48.8566&dlon=2.3522&dname=展馆&dev=0&t=0",
                nav.getPackage() + " " + nav.getDataString());
    }

    // D4 推送落地页：通知点开后带消息参数，页面加载完时 emit 给页面；令牌
    @Test
    public void pushWebview() throws Exception {
        String uri = new JSONObject().put("pushAction", 2).put("domain", "eco").put("path", "").put("params", "{\"orderId\":5}").toString();
        Intent message = new Intent(MPPushMsgServiceAdapter.ACTION_MESSAGE).putExtra("title", "订单通知").putExtra("content", "已发货")
                .putExtra("params", new JSONObject().put("uri_info", uri).toString());
        Robolectric.buildService(MyPushMsgService.class, message).create().startCommand(0, 1);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Intent open = shadowOf(shadowOf(nm).getNotification(2).contentIntent).getSavedIntent();
        PushWebviewActivity page = Robolectric.buildActivity(PushWebviewActivity.class, open).setup().get();
        assertEquals("https://h5.shop.example/#/?userId=42&token=tk-1&domain=" + app.Domain + "&" + JsPage.screenQuery(), url(page));

        WebView web = JsPage.webView(page);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        JsPage.idle();
        assertEquals("emit('navigateTo','{\"orderId\":5}')", JsPage.lastJs(page));
        assertEquals(42, new JSONObject((String) call(page, "getToken")).getInt("userId"));
    }

    // D4 活动页：固定的活动页面；分享弹窗复制链接，没有可用微信时提示
    @Test
    public void webActivity() {
        WebActivityActivity page = Robolectric.buildActivity(WebActivityActivity.class).setup().get();
        assertEquals("https://www.mall.example/duanyang/index.html", url(page));

        page.findViewById(R.id.iv_share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rlt_share_link).performClick();
        ClipboardManager clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals("https://www.mall.example/duanyang/index.html", clip.getPrimaryClip().getItemAt(0).getText());
        assertFalse(popup.isShowing());

        page.findViewById(R.id.iv_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rlt_share_wechart).performClick();
        assertEquals("手机上微信版本不支持分享!", toast());
    }
}
