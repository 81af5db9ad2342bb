/*
 * Tests three web-hosting screens for a user logged in before each test. The investment page is
 * reached from AppCenterActivity, the push landing page from a notification that MyPushMsgService
 * posts, and the activity page opens directly and has a share popup. Page methods are invoked by
 * name with call, and the tests read back the loaded URL, the last JavaScript run, the toasts and
 * the started intents. The BaseApp returned by login supplies the Domain expected in the push
 * page's URL.
 */
package com.dratetra.mall.blocktrade.view.activity.home;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alipay.pushsdk.content.MPPushMsgServiceAdapter;
import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.service.MyPushMsgService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebHostsTest {
    @Rule
    public final AppRule app = new AppRule();
    private BaseApp user;

    @Before
    public void setUp() {
        // The instance is kept so expected URLs can include its Domain.
        user = login();
    }

    // 新基建：“更多”入口的招商页；页面改标题、下载文件（只取文件名，空文件也完成）、高德导航
    @Test
    public void attractInvestment() throws Exception {
        AppCenterActivity center = app.open(AppCenterActivity.class, null);
        AttractInvestmentEntryActivity page = app.open(center, R.id.tv_main_new_infrastructure, AttractInvestmentEntryActivity.class);
        assertEquals("https://h5.investment.example/#/", url(page));
        // The page's title is passed into the toolbar.
        call(page, "onTitleChanged", "招商引资");
        assertTrue(texts(page.findViewById(R.id.toolbar)).contains("招商引资"));

        // /f serves some bytes and /e an empty body, so both a filled and an empty download are
        // checked to end in a done toast.
        app.on("/f", "plan").on("/e", "");
        // The name has a backslash and a ../ segment, but only its last part, plan.pdf, is shown
        // in the dialog and the toast.
        call(page, "downloadFile", app.url("/f"), "a\\b/../plan.pdf");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("plan.pdf"));
        // The progress dialog is polled until it closes, so the toast is checked only after the
        // download ends.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("plan.pdf 下载完成", toast());
        call(page, "downloadFile", app.url("/e"), "empty.pdf");
        await(() -> "empty.pdf 下载完成".equals(toast()));

        // The arguments are longitude then latitude. The intent puts them as dlat=48.8566 and
        // dlon=2.3522 and targets the map app's package.
        call(page, "gotoNavigation", 2.3522, 48.8566, "展馆");
        Intent nav = next(page);
        assertEquals("com.autonavi.minimap amapuri://route/plan/?dlat=48.8566&dlon=2.3522&dname=展馆&dev=0&t=0",
                nav.getPackage() + " " + nav.getDataString());
    }

    // 推送落地页（eco 消息）：通知点开后带消息参数，页面加载完时 emit 给页面；令牌只给本站页面，不进日志
    @Test
    public void pushWebview() throws Exception {
        // uri_info is a JSON string inside params and carries its own params string, so the order
        // payload is nested twice.
        String uri = new JSONObject().put("pushAction", 2).put("domain", "eco").put("path", "").put("params", "{\"orderId\":5}").toString();
        Intent message = new Intent(MPPushMsgServiceAdapter.ACTION_MESSAGE).putExtra("title", "订单通知").putExtra("content", "已发货")
                .putExtra("params", new JSONObject().put("uri_info", uri).toString());
        Robolectric.buildService(MyPushMsgService.class, message).create().startCommand(0, 1);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The notification is posted with id 2, and its content intent opens PushWebviewActivity
        // with the message.
        Notification notification = shadowOf(nm).getNotification(2);
        assertEquals("订单通知", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushWebviewActivity.class.getName(), screen(open));
        PushWebviewActivity page = app.open(PushWebviewActivity.class, open);
        assertEquals("https://h5.shop.example/#/?userId=42&token=tk-1&domain=" + user.Domain + "&" + screenQuery(), url(page));

        WebView web = webView(page);
        // Reporting progress 100 makes the page emit navigateTo with the inner params string.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        idle();
        assertEquals("emit('navigateTo','{\"orderId\":5}')", lastJs(page));
        // On the page's own site getToken returns JSON with userId 42. No log line contains the
        // token tk-1.
        assertEquals(42, new JSONObject((String) call(page, "getToken")).getInt("userId"));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> String.valueOf(log.msg).contains("tk-1")));
        webView(page).loadUrl("https://other.example/");
        // After loading another host, getToken returns an empty object.
        assertEquals("{}", call(page, "getToken"));
    }

    // 活动页：固定的活动页面；分享弹窗复制链接，没有可用微信时提示
    @Test
    public void webActivity() throws Exception {
        WebActivityActivity page = app.open(WebActivityActivity.class, null);
        assertEquals("https://www.mall.example/duanyang/index.html", url(page));

        // Share link copies the fixed page URL to the clipboard and closes the popup.
        page.findViewById(R.id.iv_share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rlt_share_link).performClick();
        ClipboardManager clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals("https://www.mall.example/duanyang/index.html", clip.getPrimaryClip().getItemAt(0).getText());
        assertFalse(popup.isShowing());

        page.findViewById(R.id.iv_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rlt_share_wechart).performClick();
        // With no supported WeChat, sharing to WeChat only toasts.
        assertEquals("手机上微信版本不支持分享!", toast());
    }
}
