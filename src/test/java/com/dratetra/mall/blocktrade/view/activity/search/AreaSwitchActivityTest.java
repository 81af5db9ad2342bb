package com.dratetra.mall.blocktrade.view.activity.search;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AreaSwitchActivityTest {
    @Rule
    public final AppRule app = new AppRule();

    @Before
    public void setUp() {
        app.on("/platform-manage/app/common/supportArea", "{\"code\":200,\"data\":[{\"area\":\"隆阳区\",\"areaCode\":\"BASE\"},"
                + "{\"area\":\"瓦窑镇\",\"areaCode\":\"BS-WY\"},{\"area\":\"潞江镇\",\"areaCode\":\"BS-LJ\"}]}");
    }

    // 首页的区域标签打开区域选择页
    private AreaSwitchActivity openFromHome(HomeActivity home) throws Exception {
        home.findViewById(R.id.tv_select_city).performClick();
        Intent intent = next(home);
        assertEquals(AreaSwitchActivity.class.getName() + " 0", screen(intent) + " " + extra(intent));
        return app.open(AreaSwitchActivity.class, intent);
    }

    // B3：支持区域存进 BaseApp，选择页列出，选中后保存 SHOP_AREA 并通知，各区域标签跟着变
    @Test
    public void pickedAreaIsSavedAndRelabelsHome() throws Exception {
        HomeActivity home = app.open(HomeActivity.class, null);
        assertEquals("BS-LJ", BaseApp.getInstance().supportAreaEtys.get(2).getAreaCode());
        home.findViewById(R.id.lil_record).performClick();
        home.findViewById(R.id.lil_home_main).performClick();
        app.settle();

        AreaSwitchActivity area = openFromHome(home);
        LinearLayout list = area.findViewById(R.id.lil_add_attr);
        assertEquals(3, list.getChildCount());
        TextView item = list.getChildAt(2).findViewById(R.id.btv_aera);
        assertEquals("潞江镇", item.getText().toString());
        int classifyBefore = app.count("/app/canvas/getClassify");
        item.performClick();
        app.settle();

        assertTrue(area.isFinishing());
        assertEquals("BS-LJ", BaseApp.getInstance().SHOP_AREA);
        assertEquals("BS-LJ", SPUtils.get(area, "SP_IS_AREA", ""));
        assertEquals("潞江镇", text(home, R.id.tv_select_city));
        assertEquals("潞江镇", text(home, R.id.tv_load_address));
        // 首页按新区域重新加载
        assertTrue(app.count("/app/canvas/getClassify") > classifyBefore);
    }

    // B3：GPS 关闭时提示并打开定位设置；重新定位没有可用的定位来源时也提示，网络定位开着就用它
    @Test
    public void gpsOffAsksForLocationSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        HomeActivity home = app.open(HomeActivity.class, null);

        AreaSwitchActivity area = openFromHome(home);
        assertEquals("请开启GPS导航...", toast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(area).getNextStartedActivityForResult().intent.getAction());
        ShadowToast.reset();
        area.findViewById(R.id.tv_re_location_right).performClick();
        assertEquals("请开启GPS导航...", toast());

        ShadowToast.reset();
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        area.findViewById(R.id.tv_re_location_right).performClick();
        assertNull(toast());
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
    }
}
