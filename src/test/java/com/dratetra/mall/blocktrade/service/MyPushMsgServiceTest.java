/*
 * Exercises MyPushMsgService the way the push SDK reaches it. start resolves the service for an
 * intent's action from the manifest and runs one start command. Token tests judge binding from log
 * lines under the tag TAG. Message tests use the shadow NotificationManager and AppRule's last
 * toast to see whether a notification was posted. BaseApp's userPhone and pushToken are shared
 * state that the tests set and the service reads or writes.
 */
package com.dratetra.mall.blocktrade.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;

import com.alipay.pushsdk.content.MPPushMsgServiceAdapter;
import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.base.BaseApp;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyPushMsgServiceTest {

    // 像推送 SDK 一样：按清单解析出接收这个 action 的服务，再把 Intent 交给它
    private void start(Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        intent.setPackage(app.getPackageName());
        // Setting the package limits resolution to this app's manifest. The name check fails at
        // once if the action resolves to some other class.
        String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        assertEquals("com.dratetra.mall.blocktrade.service.MyPushMsgService", name);
        // create followed by startCommand with flags 0 and startId 1 models one onStartCommand
        // delivery per call.
        Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    private ShadowNotificationManager notifications() {
        // This is the shadow of the real system NotificationManager, so notifications the service
        // posts can be counted and read back.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }

    // 推送 SDK 交来的自建通道消息：params 里的 uri_info 带 pushAction、domain、path、params
    private static Intent message(int pushAction, String domain, String path, String params) throws JSONException {
        // The routing data is string-encoded JSON twice over. The uri object becomes the uri_info
        // string, which sits inside the params extra, itself a JSON string.
        JSONObject uri = new JSONObject().put("pushAction", pushAction).put("domain", domain).put("path", path)
                .put("params", params);
        return new Intent(MPPushMsgServiceAdapter.ACTION_MESSAGE).putExtra("title", "订单通知")
                .putExtra("content", "您的订单已发货").putExtra("params", new JSONObject().put("uri_info", uri.toString()).toString());
    }

    /**
     * Scans every log entry under tag TAG for an exact message match; a substring does not count.
     */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    // 自建通道 token 存入 BaseApp 并以登录手机号绑定；未登录（空手机号）时绑定被拒
    @Test
    public void tokenIsBoundToLoggedInPhone() throws ClassNotFoundException {
        Intent token = new Intent(MPPushMsgServiceAdapter.ACTION_TOKEN).putExtra("token", "tok-1");
        // With an empty phone the binding is rejected and the error line is logged. The same token
        // intent is started again below, this time with a phone set.
        BaseApp.getInstance().userPhone = "";
        start(token);
        assertTrue(logged("绑定 userId 错误：3012"));

        BaseApp.getInstance().userPhone = "13800000000";
        start(token);
        // After the second start the token from the extra is on BaseApp, and both the userId line
        // and the success line have been logged.
        assertEquals("tok-1", BaseApp.getInstance().pushToken);
        assertTrue(logged("userId: 13800000000"));
        assertTrue(logged("绑定 userId 成功"));
    }

    // pushAction 0 → 通知点开后用浏览器打开 path
    @Test
    public void h5MessageOpensPath() throws Exception {
        start(message(0, "", "https://h5.example/news/1", ""));

        // Notification id 2 is the one the service posts for this message. The saved intent of its
        // PendingIntent is what tapping the notification would fire.
        Intent open = shadowOf(notifications().getNotification(2).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://h5.example/news/1", open.getDataString());
    }

    // pushAction 2 的其他 domain → 不发通知，提示暂无路径
    @Test
    public void otherDomainOnlyToasts() throws Exception {
        start(message(2, "shop", "", "{}"));

        // A size of 0 means nothing was posted at all; the only feedback is the toast.
        assertEquals(0, notifications().size());
        assertEquals("暂无路径可跳转~", AppRule.toast());
    }

    // 没有 action、url、params 的消息不让服务崩溃，自己不发通知
    @Test
    public void messageWithoutParamsDoesNotCrash() throws Exception {
        start(new Intent(MPPushMsgServiceAdapter.ACTION_MESSAGE).putExtra("title", "订单通知"));

        // A title alone, without params, must still leave the service running and post nothing.
        assertEquals(0, notifications().size());
    }
}
