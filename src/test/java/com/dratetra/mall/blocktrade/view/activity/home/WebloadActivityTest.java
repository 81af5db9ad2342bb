/*
 * Robolectric tests that open WebloadActivity from the app center's entries as a logged-in user
 * and drive its JavaScript bridge through AppRule's static helpers. call invokes a named bridge
 * method, lastJs reads the script last run in the page, and started, next and toast read what the
 * activity launched or showed. setUp logs in before every test, so the token, user id and buyer id
 * in the asserted URLs and bridge answers all come from that login. Order matters inside a test:
 * permissions are set before the page loads, and results come back through the shadow activity.
 */
package com.dratetra.mall.blocktrade.view.activity.home;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataEntity;
import com.dratetra.mall.blocktrade.view.activity.goods.GoodsDetailsActivity;
import com.dratetra.mall.blocktrade.view.activity.home.walk.ScaningActivity;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebloadActivityTest {
    @Rule
    public final AppRule app = new AppRule();
    /**
     * Application object returned by login; tests write location, points and token into it to
     * steer what the page and the bridge report.
     */
    private BaseApp user;

    @Before
    public void setUp() {
        user = login();
    }

    // 从“更多”页的入口打开
    private WebloadActivity fromAppCenter(int entry) throws Exception {
        // The inner open starts AppCenterActivity with no intent, and the outer open uses the
        // entry view id to reach the WebloadActivity that the entry launches.
        return app.open(app.open(AppCenterActivity.class, null), entry, WebloadActivity.class);
    }

    // 每个入口的序号加载它的页面，查询串带令牌、用户、屏幕和位置；要权限的页面在授权后才加载
    @Test
    public void eachIndexLoadsItsPage() throws Exception {
        // Coordinates are set before opening so the loan URL carries latitude=25.1 and
        // longitude=99.2.
        user.latitude = 25.1;
        user.longitude = 99.2;
        String loan = url(fromAppCenter(R.id.tv_main_banking));
        // Only the prefix up to &rand= is compared, so the tail from &rand= on never affects the
        // result; the domain value is passed through as it stands and screenQuery supplies the
        // screen part.
        assertEquals("https://loan.mall.example/#/?userId=u-7&token=tk-1&domain=144b2847e9af42568be377124d946389&"
                + screenQuery() + "&buyerUserId=42&device=Android&latitude=25.1&longitude=99.2&jumpType=2",
                loan.substring(0, loan.indexOf("&rand=")));
        // The tv_main_sale entry loads its URL with no query appended.
        assertEquals("https://workorder.mall.example", url(fromAppCenter(R.id.tv_main_sale)));

        // All-files access is denied so the collection entry has to ask for it before loading
        // anything.
        allFilesAccess(AppOpsManager.MODE_IGNORED);

        WebloadActivity finance = fromAppCenter(R.id.tv_main_collection);
        // Nothing is loaded yet; instead the page has started the all-files-access settings screen
        // for a result.
        assertNull(url(finance));
        ShadowActivity.IntentForResult settings = shadowOf(finance).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        // Access is switched to allowed before the result is delivered, so the page finds it
        // granted when the settings screen returns; idle then lets the load run.
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(finance).receiveResult(settings.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("https://finance.mall.example/#/", url(finance));
    }

    // 页面取令牌、屏幕、构建信息，改状态栏文字颜色，关闭页面；令牌和页面定位只给本站页面，不许混合内容和文件页跨站
    @Test
    public void bridgeAnswersThePage() throws Exception {
        // The bridge checks run on the tv_main_sale page, whose own site is the one that gets the
        // token and geolocation.
        WebloadActivity page = fromAppCenter(R.id.tv_main_sale);
        // While on its own site, getToken answers JSON with token, domain, buyerUserId and userId.
        assertEquals("{\"token\":\"tk-1\",\"domain\":\"144b2847e9af42568be377124d946389\",\"buyerUserId\":42,\"userId\":\"u-7\"}", call(page, "getToken"));
        String screen = (String) call(page, "getScreenInfo");
        // Strips braces and quotes and maps ':' to '=' and ',' to '&', so the JSON must hold the
        // same keys and values in the same order as screenQuery.
        assertEquals(screenQuery(), screen.replaceAll("[{}\"]", "").replace(':', '=').replace(',', '&'));
        assertEquals("{\"targetServer\":\"pub\"}", call(page, "getBuildInfo"));
        List<Boolean> allowed = new ArrayList<>();
        // Collects each allow flag the chrome client passes back, in prompt order.
        GeolocationPermissions.Callback geo = (origin, allow, retain) -> allowed.add(allow);
        shadowOf(webView(page)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://workorder.mall.example/", geo);
        shadowOf(webView(page)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://other.example/", geo);
        // The own-site origin is granted geolocation and the other origin refused.
        assertEquals(Arrays.asList(true, false), allowed);
        // After the page moves to another site, getToken answers an empty object.
        webView(page).loadUrl("https://other.example/");
        assertEquals("{}", call(page, "getToken"));
        WebSettings settings = webView(page).getSettings();
        // Mixed content mode and file-URL universal access are joined into one string so a failure
        // shows both values.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW + " false", settings.getMixedContentMode() + " " + settings.getAllowUniversalAccessFromFileURLs());

        // The light style clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so the status bar draws light
        // icons.
        call(page, "setStatusBarTextStyle", "light");
        assertEquals(0, page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        call(page, "finishPage");
        assertTrue(page.isFinishing());
    }

    // 页面跳商品、店铺、B2C、积分、登录、小程序，带它们的检查
    @Test
    public void bridgeNavigatesWithItsChecks() throws Exception {
        WebloadActivity page = fromAppCenter(R.id.tv_main_sale);
        // Arguments are shop, product and sku ids; a shop id of 0 fails the check and gives the
        // 参数有问题 toast.
        call(page, "jumpGoodsDetailsPage", 0, 5, 6);
        assertEquals("参数有问题", toast());
        call(page, "jumpGoodsDetailsPage", 4, 5, 6);
        Intent goods = next(page);
        assertEquals(GoodsDetailsActivity.class.getName(), screen(goods));
        // The ids travel as a HomeDataEntity extra and come back as 4/5/6, in call order.
        HomeDataEntity entity = (HomeDataEntity) extra(goods);
        assertEquals("4/5/6", entity.getShopId() + "/" + entity.getProductId() + "/" + entity.getSkuId());
        // started reports the activity name followed by its extra, here the shop id 9.
        call(page, "jumpShopDetailPage", 9);
        assertEquals("ShopDetailActivity 9", started(page));
        // jumpMallDetail 见 B2CActivitiesTest

        call(page, "jumpOrderList", "88");
        // jumpOrderList with "88" opens points details and stores 88 as TotalPoint on the app
        // object.
        assertEquals("PointsDetailsActivity", started(page));
        assertEquals(new BigDecimal("88"), user.TotalPoint);
        // With an empty token the same call goes to login with 0 after the name, while
        // gotoLoginPage gives 1, so the two entry points stay apart.
        user.Token = "";
        call(page, "jumpOrderList", "");
        assertEquals("LoginOtherActivity 0", started(page));
        call(page, "gotoLoginPage");
        assertEquals("LoginOtherActivity 1", started(page));

        // 小程序先确认，没装微信时提示；支付参数缺一个提示“参数有问题”
        call(page, "jumpAppletPay", "g1", "", "9.9", "note", "http://impl");
        assertEquals("参数有问题", toast());
        // The target app is not installed in the test package manager, so the applet call shows
        // the install prompt.
        call(page, "jumpAppletWorkHelp", "pages/index", "gh_1");
        assertEquals("请先安装微信", toast());

        // The vendor applet shows a confirmation dialog before going anywhere.
        call(page, "jumpAppletVendor");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("即将为您跳转多经商业微信小程序，同意请点击“确定”。"));
        // 没装的采购应用经 https 下载
        call(page, "goToSystem", "system");
        confirm();
        assertEquals("https://app.mall.example/procure-latest.apk", next(page).getDataString());
    }

    // 扫码要相机和存储权限；文本回给页面 emit，带 extraData 的码打开网页，不是 JSON 的码、空码和没有结果时提示
    @Test
    public void scanResultGoesBackToThePage() throws Exception {
        WebloadActivity page = fromAppCenter(R.id.tv_main_sale);
        ShadowActivity shadow = shadowOf(page);
        // scanCode asks for two permissions with request code 111; granting both starts
        // ScaningActivity for a result.
        call(page, "scanCode");
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(111, asked.requestCode);
        page.onRequestPermissionsResult(111, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(ScaningActivity.class.getName(), scan.intent.getComponent().getClassName());

        // A plain text code is passed to the page as emit("A1").
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan("A1", "A1")));
        assertEquals("emit(\"A1\")", lastJs(page));
        // A JSON code with extraData opens that URL in a separate web activity instead of going to
        // the page.
        String code = "{\"shopId\":1,\"productId\":2,\"skuId\":3,\"extraData\":\"https://pay.example/x\"}";
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan(code, code)));
        assertEquals("ICBCWebViewActivity https://pay.example/x", started(page));
        // "{x" does not parse as JSON and gets the unsupported-code toast, while the plain "A1"
        // went to the page.
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan("{x", "{x")));
        assertEquals("扫码失败，暂不支持特殊扫码！", toast());
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan("", "")));
        assertEquals("扫码失败，请重新扫码！", toast());
        // Resets toasts so the last check sees the reply to a result with no SCAN_RESULT extra,
        // not the empty-code toast before it.
        ShadowToast.reset();
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent());
        assertEquals("扫码失败，请重新扫码！", toast());
    }

    // 下载文件显示进度，完成后提示并存到下载目录；失败时提示
    @Test
    public void downloadShowsProgressAndResult() throws Exception {
        // Serves r.pdf from the rule's local server; none.pdf has no handler, so its download
        // fails.
        app.on("/files/r.pdf", "report-body");
        WebloadActivity page = fromAppCenter(R.id.tv_main_sale);

        call(page, "downloadFile", app.url("/files/r.pdf"), "r.pdf");
        // The progress dialog names the file while the download runs.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("r.pdf"));
        // The dialog closing marks the end of the download; only then are the toast and the saved
        // file checked.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("r.pdf 下载完成", toast());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "r.pdf");
        assertEquals("report-body", new String(Files.readAllBytes(saved.toPath())));

        call(page, "downloadFile", app.url("/files/none.pdf"), "none.pdf");
        // The failure arrives asynchronously, so the test waits for its toast.
        await(() -> "none.pdf 下载失败".equals(toast()));
    }

    // 页面要一次定位，高德的定位经 geoInfoCallback 回给页面；持续定位经 onGEOInfoCallback
    @Test
    public void locationsGoBackToThePage() throws Exception {
        // Shadow location manager used to feed GPS fixes to the page.
        android.location.LocationManager gps = gps();
        WebloadActivity page = fromAppCenter(R.id.tv_main_sale);
        call(page, "getGEOLocation");
        // The predicate becomes true once the page has received the one-shot answer through
        // geoInfoCallback.
        fix(gps, 48.8566, 2.3522, () -> String.valueOf(lastJs(page)).startsWith("geoInfoCallback"));
        assertEquals("geoInfoCallback('{\"latitude\":48.8566,\"longitude\":2.3522}')", lastJs(page));

        // Continuous location answers through onGEOInfoCallback instead.
        call(page, "startGEOLocation");
        fix(gps, 48.86, 2.35, () -> String.valueOf(lastJs(page)).startsWith("onGEOInfoCallback"));
        assertEquals("onGEOInfoCallback('{\"latitude\":48.86,\"longitude\":2.35}')", lastJs(page));
        call(page, "stopGEOLocation");
        // Stopping leaves no GPS requests registered.
        assertTrue(shadowOf(gps).getLocationRequests(android.location.LocationManager.GPS_PROVIDER).isEmpty());
    }
}
