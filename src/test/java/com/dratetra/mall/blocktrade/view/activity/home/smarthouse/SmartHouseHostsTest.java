package com.dratetra.mall.blocktrade.view.activity.home.smarthouse;

import static com.dratetra.mall.blocktrade.view.activity.JsPage.call;
import static com.dratetra.mall.blocktrade.view.activity.JsPage.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.view.activity.JsPage;
import com.dratetra.mall.blocktrade.view.activity.home.AppCenterActivity;
import com.dratetra.mall.blocktrade.view.mydialog.ContactCustomerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SmartHouseHostsTest {

    private final MockWebServer server = new MockWebServer();
    private AppCenterActivity center;

    @Before
    public void setUp() {
        System.setProperty("blocktrade.server", server.url("/").toString());
        JsPage.login("tk-1");
        center = Robolectric.buildActivity(AppCenterActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("blocktrade.server");
        server.shutdown();
    }

    // D4 智慧社区：首页地址，定位交给页面，令牌只给本站页面，设置页，客服电话
    @Test
    public void smartHouseEntry() throws Exception {
        LocationManager gps = JsPage.gps();
        SmartHouseEntryActivity page = JsPage.open(center, R.id.tv_main_storehome, SmartHouseEntryActivity.class);
        assertEquals("https://h5.shop.example/#/", url(page));
        JsPage.fix(gps, 48.8566, 2.3522, () -> JsPage.lastJs(page) != null);
        assertEquals("onLocationResult('{\"latitude\":48.8566,\"longitude\":2.3522}')", JsPage.lastJs(page));

        assertEquals("{\"token\":\"tk-1\",\"domain\":\"144b2847e9af42568be377124d946389\",\"userId\":\"u-7\"}", call(page, "getToken"));
        JsPage.webView(page).loadUrl("https://other.example/#/");
        assertEquals("{}", call(page, "getToken"));

        call(page, "gotoSettingPage");
        assertEquals("SettingActivity", JsPage.started(page));

        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"phoneNum1\":\"0875-1234567\",\"phoneNum2\":\"\"}}"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call(page, "showCustomerServiceDialog");
        ContactCustomerDialog dialog = (ContactCustomerDialog) page.getSupportFragmentManager().findFragmentByTag("ContactCustomerDialog");
        RecyclerView list = dialog.getDialog().findViewById(R.id.rv_menu_list);
        JsPage.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertTrue(JsPage.texts(row).contains("0875-1234567"));
        row.performClick();
        JsPage.idle();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:0875-1234567", dial.getAction() + " " + dial.getData());
    }

    // D4 雨污处理：服务器确认后从“更多”打开，页面带屏幕参数；授权定位后位置交给页面，令牌里也带上
    @Test
    public void rainPollution() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        center.findViewById(R.id.tv_main_rain_pollution).performClick();
        JsPage.await(() -> shadowOf(center).peekNextStartedActivity() != null);
        assertTrue(server.takeRequest().getPath().endsWith("/api/Mgr/User/HucUserEntCheck"));
        RainPollutionActivity page = JsPage.next(center, RainPollutionActivity.class);
        assertEquals("https://h5.example/?targetServer=pub&platform=android&" + JsPage.screenQuery(), url(page));

        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(1000, asked.requestCode);
        LocationManager gps = JsPage.gps();
        page.onRequestPermissionsResult(1000, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        JsPage.fix(gps, 48.8566, 2.3522, () -> JsPage.lastJs(page) != null);
        assertEquals("onLocationResult('{\"latitude\":48.8566,\"longitude\":2.3522}')", JsPage.lastJs(page));
        assertEquals("{\"token\":\"tk-1\",\"domain\":\"144b2847e9af42568be377124d946389\",\"userId\":\"u-7\",\"latitude\":48.8566,\"longitude\":2.3522}",
                call(page, "getToken"));
    }
}
