/*
 * Tests the area picker. setUp stubs the support-area list, which the home screen stores on
 * BaseApp and the picker lists as rows. One test picks an area and follows it into BaseApp,
 * preferences and the home labels; one covers location providers being off; one replaces Geocoder
 * with TownGeocoder to check on which thread the relocated address is resolved.
 */
package com.dratetra.mall.blocktrade.view.activity.search;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;
import com.dratetra.mall.common.utils.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AreaSwitchActivityTest {
    @Rule
    public final AppRule app = new AppRule();

    @Before
    public void setUp() {
        // Three areas; the third is the one picked below, and the second matches the town
        // TownGeocoder returns.
        app.on("/platform-manage/app/common/supportArea", "{\"code\":200,\"data\":[{\"area\":\"隆阳区\",\"areaCode\":\"BASE\"},"
                + "{\"area\":\"瓦窑镇\",\"areaCode\":\"BS-WY\"},{\"area\":\"潞江镇\",\"areaCode\":\"BS-LJ\"}]}");
    }

    // 首页的区域标签打开区域选择页
    private AreaSwitchActivity openFromHome(HomeActivity home) throws Exception {
        home.findViewById(R.id.tv_select_city).performClick();
        Intent intent = next(home);
        // The home label opens the picker with int extra 0, checked together with the target
        // class.
        assertEquals(AreaSwitchActivity.class.getName() + " 0", screen(intent) + " " + extra(intent));
        return app.open(AreaSwitchActivity.class, intent);
    }

    // 支持区域存进 BaseApp，选择页列出，选中后保存 SHOP_AREA 并通知，各区域标签跟着变
    @Test
    public void pickedAreaIsSavedAndRelabelsHome() throws Exception {
        HomeActivity home = app.open(HomeActivity.class, null);
        // Index 2 holding the third code shows the areas are kept in server order.
        assertEquals("BS-LJ", BaseApp.getInstance().supportAreaEtys.get(2).getAreaCode());
        home.findViewById(R.id.lil_record).performClick();
        home.findViewById(R.id.lil_home_main).performClick();
        app.settle();

        AreaSwitchActivity area = openFromHome(home);
        LinearLayout list = area.findViewById(R.id.lil_add_attr);
        assertEquals(3, list.getChildCount());
        TextView item = list.getChildAt(2).findViewById(R.id.btv_aera);
        assertEquals("潞江镇", item.getText().toString());
        // Taken before the pick so a reload of home is seen as a higher count.
        int classifyBefore = app.count("/app/canvas/getClassify");
        item.performClick();
        app.settle();

        // Picking finishes the picker and stores the code both as SHOP_AREA and under
        // "SP_IS_AREA".
        assertTrue(area.isFinishing());
        assertEquals("BS-LJ", BaseApp.getInstance().SHOP_AREA);
        assertEquals("BS-LJ", SPUtils.get(area, "SP_IS_AREA", ""));
        assertEquals("潞江镇", text(home, R.id.tv_select_city));
        assertEquals("潞江镇", text(home, R.id.tv_load_address));
        // 首页按新区域重新加载
        assertTrue(app.count("/app/canvas/getClassify") > classifyBefore);
    }

    // GPS 关闭时提示并打开定位设置；重新定位没有可用的定位来源时也提示，网络定位开着就用它
    @Test
    public void gpsOffAsksForLocationSettings() throws Exception {
        // With both permissions granted and both providers off, opening the picker reaches the
        // provider check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        HomeActivity home = app.open(HomeActivity.class, null);

        AreaSwitchActivity area = openFromHome(home);
        assertEquals("请开启GPS导航...", toast());
        // The location settings page is started for a result, which is how the picker learns the
        // user came back.
        Intent settings = shadowOf(area).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        ShadowToast.reset();
        // Relocating with no provider enabled shows the same toast.
        area.findViewById(R.id.tv_re_location_right).performClick();
        assertEquals("请开启GPS导航...", toast());

        ShadowToast.reset();
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        area.findViewById(R.id.tv_re_location_right).performClick();
        assertNull(toast());
        // With the network provider on there is no toast and one update listener registers on it.
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());

        // 在设置里打开 GPS 后回来：列出支持区域
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Even a cancelled result makes the picker check again; with GPS now on it lists the three
        // areas.
        shadowOf(area).receiveResult(settings, Activity.RESULT_CANCELED, null);
        app.settle();
        assertEquals(3, ((LinearLayout) area.findViewById(R.id.lil_add_attr)).getChildCount());
    }

    // 重新定位时地址解析不在主线程上做（网络慢时页面不卡住），解析出的镇直接选中
    @Test
    @Config(shadows = TownGeocoder.class)
    public void relocateGeocodesOffTheMainThread() throws Exception {
        // The same last fix is set on both providers so relocation has a location whichever one it
        // reads.
        LocationManager lm = gps();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setLastKnownLocation(provider, fix);
        }
        AreaSwitchActivity area = app.openWith(AreaSwitchActivity.class, 0);
        area.findViewById(R.id.tv_re_location_right).performClick();
        // Geocoding runs on another thread, so this polls until the picker finishes, then checks
        // where the shadow was called.
        await(area::isFinishing);
        assertFalse(TownGeocoder.onMain);
        // The returned subLocality is matched against the support list, which selects its area
        // code.
        assertEquals("瓦窑镇", text(area, R.id.tv_loc));
        assertEquals("BS-WY", BaseApp.getInstance().SHOP_AREA);
    }

    /** 地址解析（要联网）：答瓦窑镇，记下是否在主线程上被调用 */
    @Implements(Geocoder.class)
    public static class TownGeocoder {
        /**
         * Static so the value can be read after the call; starting at true makes the check fail if
         * the geocoder is never called.
         */
        static boolean onMain = true;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            onMain = Looper.getMainLooper().isCurrentThread();
            Address address = new Address(Locale.CHINA);
            address.setSubLocality("瓦窑镇");
            // Only subLocality is set, so that field alone decides the match.
            return List.of(address);
        }
    }
}
