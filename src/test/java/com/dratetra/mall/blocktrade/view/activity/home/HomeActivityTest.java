/*
 * Robolectric tests for HomeActivity. They cover the bottom tabs and centre button, and the
 * version check that leads from an update popup through DownloadManager to an install intent. They
 * also cover exit on a double back press, back navigation inside the news WebView, and scan
 * results routed by the server's code type. tab clicks a tab, runs the main looper and returns the
 * first visible fragment, so it relies on only the chosen tab's fragment being visible. Exit is
 * observed by installing a SecurityManager that turns System.exit into an exception, and the
 * previous manager is restored in finally. scanned hands a scan result back as the activity
 * result.
 */
package com.dratetra.mall.blocktrade.view.activity.home;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.view.activity.home.walk.ScaningActivity;
import com.dratetra.mall.blocktrade.view.activity.transaction.ConfirmOrderActivity;
import com.dratetra.mall.blocktrade.view.fragment.MineFragment;
import com.dratetra.mall.blocktrade.view.fragment.mainhome.BigDataFragment;
import com.dratetra.mall.blocktrade.view.fragment.mainhome.InformationNewFragment;
import com.dratetra.mall.blocktrade.view.fragment.mainhome.MainFragment;
import com.dratetra.mall.blocktrade.view.mydialog.MainFragmentButtonDialog;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public final AppRule app = new AppRule();

    // 点底部标签，返回显示着的页面
    private static Object tab(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    // 四个标签各显示其页面；中间按钮无登录去登录页（0），有登录弹出发布面板
    @Test
    public void tabsAndCentreButton() throws Exception {
        HomeActivity home = app.open(HomeActivity.class, null);
        assertTrue(tab(home, R.id.lil_consult) instanceof InformationNewFragment);
        assertTrue(tab(home, R.id.lil_record) instanceof BigDataFragment);
        assertTrue(tab(home, R.id.lil_my) instanceof MineFragment);
        assertTrue(tab(home, R.id.lil_home_main) instanceof MainFragment);

        // With no token the centre button goes to login with 0. With a token it adds
        // MainFragmentButtonDialog under that tag.
        home.findViewById(R.id.lil_business).performClick();
        assertEquals("LoginOtherActivity 0", started(home));

        BaseApp.getInstance().Token = "T1";
        home.findViewById(R.id.lil_business).performClick();
        // settle runs before the fragment manager is queried, so the dialog has been added by
        // then.
        app.settle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("MainFragmentButtonDialog") instanceof MainFragmentButtonDialog);
    }

    // 服务器版本更高 → 更新弹窗 → 系统下载管理器下载 → 下载完成后打开安装
    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        // The stubbed versionCode of 2 is above the 1 the screen sends in the query, so the update
        // popup appears. appUrl is relative.
        app.on("/platform-manage/app/appVersion/lastVersion/1", "{\"code\":200,\"data\":{\"appUrl\":\"apk/b2b_v2.apk\","
                + "\"versionCode\":2,\"versionName\":\"2.0.0\",\"versionDesc\":\"修复问题\",\"versionType\":1,\"isGray\":0}}");
        ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());
        // Storage and install permissions are granted before opening, so the update path runs
        // without asking for them.
        device.grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        HomeActivity home = app.open(HomeActivity.class, null);
        assertEquals("versionCode=1", app.last("/platform-manage/app/appVersion/lastVersion/1").getRequestUrl().query());

        PopupWindow popup = device.getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("发现新版本2.0.0", text(content, R.id.tv_sersion));
        content.findViewById(R.id.btv_update).performClick();
        // 不是 WiFi：先确认
        confirm();
        // The non-WiFi confirm has been accepted, and idle lets the enqueue that follows it run.
        idle();

        DownloadManager dm = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        // Exactly one request is enqueued, and its URI is the relative appUrl joined onto the
        // static host.
        assertEquals("https://static.store.example/platform/apk/b2b_v2.apk", shadowOf(request).getUri().toString());

        // 下载目录里已有上次的同名安装包：下载管理器另起文件名存下
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "b2b_dratetra-1.apk");
        // The request is marked successful and the completion broadcast is sent. The install
        // intent then points at the saved name b2b_dratetra-1.apk through the FileProvider
        // download path, not at the name from appUrl.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        Intent install = next(home);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.dratetra.mall.blocktrade.fileprovider/download/b2b_dratetra-1.apk", install.getData().toString());
    }

    // 两秒内按两次返回才退出，第一次提示
    @Test
    public void backTwiceExits() throws Exception {
        HomeActivity home = app.open(HomeActivity.class, null);
        // The first back press only toasts and leaves the screen running. The second, within two
        // seconds, calls System.exit(0).
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_app), toast());
        assertTrue(!home.isFinishing());
        // The current manager is kept for restoring in finally. The replacement allows every
        // permission check, so only exit is intercepted.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing stops the JVM from exiting and carries the status, so the test reads
                // "exit 0".
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onBackPressed();
            // This line is reached only if the second back press returned without calling exit.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Besides calling exit, the second back press also finished the screen.
        assertTrue(home.isFinishing());
    }

    // 资讯页显示资讯网页；页面有历史时返回键在网页内后退，不提示退出
    @Test
    public void consultPageAndBackInHistory() throws Exception {
        HomeActivity home = app.open(HomeActivity.class, null);
        InformationNewFragment info = (InformationNewFragment) tab(home, R.id.lil_consult);
        WebView web = info.getView().findViewById(R.id.web_content);
        // The URL ends with a status-bar height, so only the prefix is compared.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://news.mall.example/?endpoint=app&statusHeight="));

        // Toasts are cleared so the null check below sees only what this back press shows.
        ShadowToast.reset();
        // While the WebView can go back, the back press calls goBack once and shows no exit toast.
        // Once it cannot, the exit toast returns.
        shadowOf(web).setCanGoBack(true);
        home.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(null, toast());
        shadowOf(web).setCanGoBack(false);
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_app), toast());
    }

    // 首页的扫一扫结果回到 HomeActivity，按服务器给的分类打开页面
    @Test
    public void scanResultsOpenTheScreenOfTheirCodeType() throws Exception {
        String qr = "/platform-manage/app/common/appQRCode";
        // Camera permission is granted first, so tv_scan starts the scanner for a result with
        // request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = app.open(HomeActivity.class, null);
        home.findViewById(R.id.tv_scan).performClick();
        app.settle();
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ScaningActivity.class.getName(), screen(scan.intent));
        assertEquals(1, scan.requestCode);
        // This is cleared so that next(home) later sees only screens started by the scan results.
        shadowOf(home).clearNextStartedActivities();

        scanned(home, scan, "");
        assertEquals("扫码失败，请重新扫码！", toast());

        // 5：订单码 -> 买家确认订单
        app.on(qr, "{\"code\":200,\"data\":{\"codeType\":5,\"qrCodeSource\":\"{\\\"qrcode\\\":\\\"ORD-1\\\"}\"}}");
        // qrCodeSource is a JSON string inside the JSON reply. Its qrcode value ORD-1 becomes the
        // data extra and from is "buyer", while the scanned text QR-5 is sent as code.
        scanned(home, scan, "QR-5");
        Intent order = next(home);
        assertEquals("code=QR-5", app.last(qr).getRequestUrl().query());
        assertEquals(ConfirmOrderActivity.class.getName(), screen(order));
        assertEquals("buyer ORD-1", order.getStringExtra("from") + " " + order.getStringExtra("data"));

        // 7：带 extraData 的 JSON，未登录 -> 登录页（1）
        app.on(qr, "{\"code\":200,\"data\":{\"codeType\":7,\"qrCodeSource\":\"{\\\"extraData\\\":\\\"https://pay.example/9\\\"}\"}}");
        // Type 7 with extraData and no login goes to login with 1.
        scanned(home, scan, "QR-7");
        assertEquals("LoginOtherActivity 1", started(home));
        // 7：没有来源 -> 提示，不闪退
        app.on(qr, "{\"code\":200,\"data\":{\"codeType\":7}}");
        // Type 7 with no qrCodeSource, and type 4 with no page address, each give the unsupported
        // toast instead of crashing.
        scanned(home, scan, "QR-7");
        assertEquals("扫码失败，暂不支持特殊扫码！", toast());

        // 4：没有网页地址
        app.on(qr, "{\"code\":200,\"data\":{\"codeType\":4}}");
        scanned(home, scan, "QR-4");
        assertEquals("扫码失败，暂不支持特殊扫码！", toast());
    }

    /**
     * This method delivers RESULT_OK to the recorded scan request with an HmsScan under
     * SCAN_RESULT, using the text for both arguments. settle then lets the QR request and its
     * handling finish before the caller asserts.
     */
    private void scanned(HomeActivity home, ShadowActivity.IntentForResult scan, String showResult) throws InterruptedException {
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", new HmsScan(showResult, showResult)));
        app.settle();
    }
}
