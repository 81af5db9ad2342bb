/*
 * Tests two web host screens opened from AppCenterActivity after login: SmartHouseEntryActivity
 * and RainPollutionActivity. Each is checked for its start URL, for passing a GPS fix to the page
 * as onLocationResult, and for giving the token only while on its own site. The entry screen also
 * opens settings and a customer-service dialog that dials the listed number. setUp logs in and
 * opens the app center once per test.
 */
package com.dratetra.mall.blocktrade.view.activity.home.smarthouse;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.view.activity.home.AppCenterActivity;
import com.dratetra.mall.blocktrade.view.mydialog.ContactCustomerDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SmartHouseHostsTest {
    @Rule
    public final AppRule app = new AppRule();
    private AppCenterActivity center;

    @Before
    public void setUp() throws Exception {
        login();
        center = app.open(AppCenterActivity.class, null);
    }

    // 智慧社区：首页地址，定位交给页面，令牌只给本站页面，设置页，客服电话
    @Test
    public void smartHouseEntry() throws Exception {
        LocationManager gps = gps();
        SmartHouseEntryActivity page = app.open(center, R.id.tv_main_storehome, SmartHouseEntryActivity.class);
        assertEquals("https://h5.shop.example/#/", url(page));
        // The fix reaches the page without any bridge call, through onLocationResult.
        fix(gps, 48.8566, 2.3522, () -> lastJs(page) != null);
        assertEquals("onLocationResult('{\"latitude\":48.8566,\"longitude\":2.3522}')", lastJs(page));

        assertEquals("{\"token\":\"tk-1\",\"domain\":\"144b2847e9af42568be377124d946389\",\"userId\":\"u-7\"}", call(page, "getToken"));
        webView(page).loadUrl("https://other.example/#/");
        assertEquals("{}", call(page, "getToken"));

        call(page, "gotoSettingPage");
        assertEquals("SettingActivity", started(page));

        // Reply with one filled and one empty phone number; the list ends up with a single row.
        app.on("/platform-manage/manage/userController/appCustomer/detail",
                "{\"code\":200,\"data\":{\"phoneNum1\":\"0875-1234567\",\"phoneNum2\":\"\"}}");
        // CALL_PHONE is granted up front, so tapping the row starts ACTION_CALL with the number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call(page, "showCustomerServiceDialog");
        ContactCustomerDialog dialog = (ContactCustomerDialog) page.getSupportFragmentManager().findFragmentByTag("ContactCustomerDialog");
        RecyclerView list = dialog.getDialog().findViewById(R.id.rv_menu_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand so child 0 exists to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertTrue(texts(row).contains("0875-1234567"));
        row.performClick();
        idle();
        Intent dial = next(page);
        assertEquals(Intent.ACTION_CALL + " tel:0875-1234567", dial.getAction() + " " + dial.getData());
    }

    // 雨污处理：服务器确认后从“更多”打开，页面带屏幕参数；授权定位后位置交给页面，令牌里也带上（只给本站页面）
    @Test
    public void rainPollution() throws Exception {
        // The user check must succeed before the entry opens the page; the test waits for the
        // launch and confirms the check ran exactly once.
        app.on("/platform-uc/api/Mgr/User/HucUserEntCheck", "{\"code\":200}");
        center.findViewById(R.id.tv_main_rain_pollution).performClick();
        await(() -> shadowOf(center).peekNextStartedActivity() != null);
        assertEquals(1, app.count("/platform-uc/api/Mgr/User/HucUserEntCheck"));
        RainPollutionActivity page = app.open(center, RainPollutionActivity.class);
        // The URL carries targetServer, platform and the screen parameters.
        assertEquals("https://h5.example/?targetServer=pub&platform=android&" + screenQuery(), url(page));

        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // Location permission is asked with request code 1000 on open; granting both lets the fix
        // reach the page.
        assertEquals(1000, asked.requestCode);
        LocationManager gps = gps();
        page.onRequestPermissionsResult(1000, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        fix(gps, 48.8566, 2.3522, () -> lastJs(page) != null);
        assertEquals("onLocationResult('{\"latitude\":48.8566,\"longitude\":2.3522}')", lastJs(page));
        // Once a fix is known, getToken also carries latitude and longitude.
        assertEquals("{\"token\":\"tk-1\",\"domain\":\"144b2847e9af42568be377124d946389\",\"userId\":\"u-7\",\"latitude\":48.8566,\"longitude\":2.3522}",
                call(page, "getToken"));
        webView(page).loadUrl("https://other.example/");
        assertEquals("{}", call(page, "getToken"));
    }
}
