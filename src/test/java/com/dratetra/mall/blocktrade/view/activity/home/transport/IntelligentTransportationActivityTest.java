/*
 * Drives the smart transport page end to end for a logged-in user. The 更多 entry in the app center
 * starts the page only after a location fix, so the same GPS provider feeds a fix before launch
 * and again after the page's own permission request. The test then checks the page URL and the
 * page's getToken and scanCode calls. It also checks that the page receives the location, and that
 * getToken returns nothing once the web view leaves the app's own site.
 */
package com.dratetra.mall.blocktrade.view.activity.home.transport;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.view.activity.home.AppCenterActivity;
import com.dratetra.mall.blocktrade.view.activity.home.walk.ScaningActivity;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntelligentTransportationActivityTest {
    @Rule
    public final AppRule app = new AppRule();

    // 智能运输：“更多”入口授权后先定位，位置进页面地址；页面取令牌（只给本站页面）、扫码跳转（不是 JSON 的码、空码时提示）、定位
    @Test
    public void opensWithTheFixAndAnswersThePage() throws Exception {
        BaseApp user = login();
        LocationManager gps = gps();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppCenterActivity center = app.open(AppCenterActivity.class, null);
        center.findViewById(R.id.tv_main_transport).performClick();
        // The click starts nothing until a fix arrives, so the coordinates are fed in and the wait
        // ends once the center has queued an activity. These are the numbers that later appear as
        // latitude and longitude in the URL.
        fix(gps, 48.8566, 2.3522, () -> shadowOf(center).peekNextStartedActivity() != null);
        IntelligentTransportationActivity page = app.open(center, IntelligentTransportationActivity.class);
        String url = url(page);
        // Everything from &rand= onward is cut off because that part changes on each open. The
        // rest must match exactly, including the order of the parameters.
        assertEquals("https://webapp.example/#/?userId=u-7&token=tk-1&domain=" + user.Domain + "&" + screenQuery()
                + "&buyerUserId=42&device=Android&latitude=48.8566&longitude=2.3522&jumpType=2", url.substring(0, url.indexOf("&rand=")));

        assertEquals("{\"token\":\"tk-1\",\"domain\":\"144b2847e9af42568be377124d946389\",\"userId\":42}", call(page, "getToken"));

        call(page, "scanCode");
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ScaningActivity.class.getName() + " 1", scan.intent.getComponent().getClassName() + " " + scan.requestCode);
        String code = "{\"shopId\":1,\"productId\":2,\"skuId\":3,\"extraData\":\"https://pay.example/y\"}";
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan(code, code)));
        assertEquals("ICBCWebViewActivity https://pay.example/y", started(page));
        String plain = "{\"shopId\":1,\"productId\":2,\"skuId\":3,\"extraData\":\"\"}";
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan(plain, plain)));
        assertEquals("扫码失败，暂不支持特殊扫码！", toast());
        // Clears the last toast so the next check sees a fresh message for the malformed code, not
        // the identical one left over from the empty extraData case.
        ShadowToast.reset();
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan("{x", "{x")));
        assertEquals("扫码失败，暂不支持特殊扫码！", toast());
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan("", "")));
        assertEquals("扫码失败，请重新扫码！", toast());

        // 打开时申请定位，授权后一次定位交给页面
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // Grants each of the two requested permissions. Only after this does the second fix reach
        // the page, as the onLocationResult JavaScript call.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        fix(gps, 48.8566, 2.3522, () -> lastJs(page) != null);
        assertEquals("onLocationResult('{\"latitude\":48.8566,\"longitude\":2.3522}')", lastJs(page));
        // Once the web view is on another host, getToken answers an empty JSON object instead of
        // the session.
        webView(page).loadUrl("https://other.example/");
        assertEquals("{}", call(page, "getToken"));
    }
}
