/*
 * Covers the settings screen reached two ways: from the home screen's "mine" tab after a logged-in
 * user's profile loads, and built directly with ActivityController when pause and resume must be
 * driven. login() marks the session through AppRule and sets the phone and push token on the
 * BaseApp singleton; the screen reads that state when entries are clicked, and logout clears it.
 * Navigation is checked through next(), which hands over the Intents a screen started in order, so
 * earlier ones are drained before the one under test.
 */
package com.dratetra.mall.blocktrade.view.activity.mine;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Switch;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.view.activity.home.AboutCompanyActivity;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.BasicInformationActivity;
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.setting.AccountCancellationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * 设置页：头部、通知开关（回到本页时重读）、各入口、退出登录（清会话、按用户手机号解绑推送、“我的”页回到未登录）。
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * The phone set here is the one the push unbinding later logs.
     */
    private static void login() {
        BaseApp user = AppRule.login();
        user.userPhone = "13800138000";
        user.pushToken = "push1";
    }

    /**
     * Clicks an entry and returns the class name the started Intent targets.
     */
    private static String opens(SettingActivity setting, int id) {
        click(setting, id);
        return screen(next(setting));
    }

    @Test
    public void logoutFromMineTabClearsSessionAndUnbindsPush() throws Exception {
        login();
        app.on("/platform-uc/api/Mgr/User/getUser", "{\"code\":200,\"data\":{\"name\":\"张三\",\"account\":\"zs\"}}");
        HomeActivity home = app.open(HomeActivity.class, null);
        click(home, R.id.lil_my);
        app.settle();
        while (next(home) != null) ;
        click(home, R.id.iv_me_setting);
        SettingActivity setting = app.open(SettingActivity.class, next(home));
        assertEquals("张三", text(setting, R.id.tv_setting_username));

        // Cleared so the unbind log entries found below can only come from this logout.
        ShadowLog.clear();
        click(setting, R.id.tv_setting_logout);
        app.settle();
        BaseApp user = BaseApp.getInstance();
        // Logout blanks the in-memory session and the "APP_LOGIN_INFO" preferences; buyerUserId
        // reads 0 rather than the -1 default, so it was written, not removed.
        assertEquals("", user.Token);
        assertEquals("", user.userPhone);
        assertEquals(0, user.buyerUserId.intValue());
        assertEquals("", user.userName);
        SharedPreferences sp = setting.getSharedPreferences("APP_LOGIN_INFO", Context.MODE_PRIVATE);
        assertEquals("", sp.getString("Token", null));
        assertEquals("", sp.getString("userPhone", null));
        assertEquals(0, sp.getInt("buyerUserId", -1));
        assertTrue(setting.isFinishing());
        // “我的”页回到未登录的样子
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_me_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_me_name).getVisibility());
        // 推送按退出前的手机号解绑（在另一个线程）
        await(() -> !ShadowLog.getLogsForTag("解绑 userPhone ").isEmpty());
        assertEquals("13800138000", ShadowLog.getLogsForTag("userPhone: ").get(0).msg);
        assertEquals("成功", ShadowLog.getLogsForTag("解绑 userPhone ").get(0).msg);
    }

    @Test
    public void switchOpensSettingsOnceAndEntriesOpenTheirScreens() throws Exception {
        // setup() takes the screen through create, start and resume, which sets the switch from
        // the notification state, enabled by default.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = controller.get();
        Switch switchBtn = setting.findViewById(R.id.switchBtn);
        assertTrue(switchBtn.isChecked());
        // Clicking opens the app's system details page once; the switch stays checked because only
        // the system setting can change the real state.
        switchBtn.performClick();
        Intent intent = next(setting);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        assertEquals("package:" + setting.getPackageName(), intent.getDataString());
        assertNull(next(setting));
        assertTrue(switchBtn.isChecked());
        // 用户在系统设置里关了通知，回到本页：开关跟着关，不再打开设置
        shadowOf(setting.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // Pausing and resuming rereads the notification state; the switch follows it, and that
        // change does not launch settings again.
        controller.pause().resume();
        assertFalse(switchBtn.isChecked());
        assertNull(next(setting));

        // 未登录：实名认证、账号注销先去登录（1）
        click(setting, R.id.rlt_setting_info);
        intent = next(setting);
        assertEquals(LoginOtherActivity.class.getName(), screen(intent));
        assertEquals(1, extra(intent));
        assertEquals(LoginOtherActivity.class.getName(), opens(setting, R.id.tv_setting_account));
        click(setting, R.id.rlt_setting_address);
        // The address entry passes the string "100002" as its extra.
        assertEquals("100002", extra(next(setting)));
        assertEquals(AboutCompanyActivity.class.getName(), opens(setting, R.id.rlt_setting_aboutus));
        click(setting, R.id.rlt_setting_security);
        assertEquals("开发中", alert());

        // After login the same entries open their own screens, so the login state is read at click
        // time rather than at creation.
        login();
        assertEquals(BasicInformationActivity.class.getName(), opens(setting, R.id.rlt_setting_info));
        assertEquals(AccountCancellationActivity.class.getName(), opens(setting, R.id.tv_setting_account));
    }
}
