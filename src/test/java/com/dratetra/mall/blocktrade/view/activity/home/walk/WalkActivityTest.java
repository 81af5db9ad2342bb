/*
 * Covers the travel screen reached from the home page. It checks every entry that leads to
 * WalkActivity, the summary figures and the bike service list, and how a failed summary request is
 * handled. It also checks that scanning a bike code launches a WeChat mini program and that
 * customer service is dialled from a popup. Replies are stubbed per path with app.on, and
 * app.await counts calls to a path across the whole test.
 */
package com.dratetra.mall.blocktrade.view.activity.home.walk;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.view.activity.home.AppCenterActivity;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;
import com.huawei.hms.ml.scan.HmsScan;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * 智慧出行：首页入口 -> WalkActivity 的出行概况、单车服务、扫码骑车、联系客服
 */
@RunWith(RobolectricTestRunner.class)
public class WalkActivityTest {
    @Rule
    public final AppRule app = new AppRule();

    private static final String SUMMARY = "/index/getSummary";
    private static final String QR_CODE = "/platform-manage/app/common/appQRCode";

    @Test
    public void walk_fromHome_showsTheSummaryAndBikeServices() throws Exception {
        // Mrk of -1 is the case that shows the down arrow checked below. The two daily figures
        // gain their units on screen, while the totals are shown as sent.
        app.on(SUMMARY, "{\"code\":200,\"success\":true,\"data\":{\"todayMileageCount\":\"1234.5\",\"dayOnDayIncreaseMileageCount\":\"12.3\","
                + "\"dayOnDayIncreaseMileageCountMrk\":-1,\"reduceDischargeCount\":\"88.8\",\"dayOnDayIncreaseDischargeCount\":\"2.1\"}}");
        HomeActivity home = app.open(HomeActivity.class, null);
        // 入口：首页的“智慧出行”、图标页（DiamondFragment）里的，以及“更多”应用中心里的
        int entries = 0;
        // Walks every view in the home window rather than one findViewById, because more than one
        // view carries tv_main_walk. Each click must start WalkActivity, and at least two such
        // entries must exist.
        for (View entry : views(home.getWindow().getDecorView(), View.class)) {
            if (entry.getId() == R.id.tv_main_walk) {
                entry.performClick();
                assertEquals(WalkActivity.class.getName(), screen(next(home)));
                entries++;
            }
        }
        assertTrue(entries >= 2);
        // The third entry, in the app center, opens the screen whose text the checks below read.
        AppCenterActivity center = app.open(home, R.id.tv_main_more, AppCenterActivity.class);
        WalkActivity walk = app.open(center, R.id.tv_main_walk, WalkActivity.class);
        app.await(SUMMARY, 1);

        assertEquals("1234.5", text(walk, R.id.tv_all_mileage));
        assertEquals("12.3 公里", text(walk, R.id.tv_today_mileage));
        assertEquals("88.8", text(walk, R.id.tv_all_kg));
        assertEquals("2.1 公斤", text(walk, R.id.tv_today_kg));
        assertEquals(R.mipmap.tv_down, shadowOf(((ImageView) walk.findViewById(R.id.iv_today_mileage)).getDrawable()).getCreatedFromResId());

        // 三家单车服务
        View services = walk.findViewById(R.id.rv_bas_list);
        assertNotNull(find(services, "喜骑单车"));
        assertNotNull(find(services, "国动出行单车"));
        assertNotNull(find(services, "骑宜骑单车"));
    }

    @Test
    public void summaryErrors_toastAndAFailedRequestClosesTheScreen() throws Exception {
        // A business error with success false only shows the server's msg and keeps the screen
        // open.
        app.on(SUMMARY, "{\"code\":500,\"success\":false,\"msg\":\"暂无出行数据\"}");
        WalkActivity walk = app.open(WalkActivity.class, null);
        app.await(SUMMARY, 1);
        assertEquals("暂无出行数据", toast());
        assertTrue(!walk.isFinishing());

        // With no stub for the path the request fails, which shows the 404 toast and closes the
        // screen. The await count is 2 because the first open's request still counts.
        app.on(SUMMARY, null);
        walk = app.open(WalkActivity.class, null);
        app.await(SUMMARY, 2);
        assertEquals("服务器异常(404)", toast());
        assertTrue(walk.isFinishing());
    }

    @Test
    public void scanToRide_opensTheBikeMiniProgramAndServiceCallDials() throws Exception {
        // 微信已安装；相机、存储、电话权限已授予
        PackageInfo weChat = new PackageInfo();
        // The installed WeChat package and the granted permissions are set up before the screen
        // opens, so the scan and call paths below can run.
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS);
        app.on(QR_CODE, "{\"code\":200,\"data\":{\"codeType\":2}}");
        WalkActivity walk = app.open(WalkActivity.class, null);

        walk.findViewById(R.id.btv_to_scan).performClick();
        idle();
        ShadowActivity.IntentForResult scan = shadowOf(walk).getNextStartedActivityForResult();
        assertEquals(ScaningActivity.class.getName(), screen(scan.intent));
        assertEquals(1, scan.requestCode);

        // 扫到车上的码：按查得的类型打开单车小程序
        shadowOf(walk).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", new HmsScan("BIKE-1024", "BIKE-1024")));
        // The scanned text goes out as the code query parameter. codeType 2 in the reply picks the
        // mini program whose userName is checked.
        assertEquals("BIKE-1024", app.await(QR_CODE, 1).getRequestUrl().queryParameter("code"));
        assertEquals(1, app.wx.size());
        assertEquals("YOUR_MINI_PROGRAM_ID_2", ((WXLaunchMiniProgram.Req) app.wx.get(0)).userName);

        // 别的码、空结果各有提示
        app.on(QR_CODE, "{\"code\":200,\"data\":{\"codeType\":5}}");
        shadowOf(walk).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", new HmsScan("X", "SHOP-9")));
        app.await(QR_CODE, 2);
        assertEquals("扫码失败，暂不支持扫码除了共享车之外的码！", toast());
        shadowOf(walk).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", new HmsScan("", "")));
        // An empty scan shows the rescan toast. The size still at 1 shows that neither failure
        // launched anything.
        assertEquals("扫码失败，请重新扫码！", toast());
        assertEquals(1, app.wx.size());

        // 联系客服：弹窗里拨打所示电话
        walk.findViewById(R.id.tv_walk_center).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String phone = text(popup.getContentView(), R.id.tv_call_telphone);
        popup.getContentView().findViewById(R.id.btv_call_telphone).performClick();
        idle();
        Intent call = next(walk);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number, trimmed, must equal the number shown in the popup.
        assertEquals(phone, call.getData().getSchemeSpecificPart().trim());
    }
}
