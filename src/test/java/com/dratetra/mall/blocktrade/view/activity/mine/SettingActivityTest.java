package com.dratetra.mall.blocktrade.view.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.AccountServer;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.view.activity.home.AboutCompanyActivity;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.BasicInformationActivity;
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.setting.AccountCancellationActivity;
import com.dratetra.mall.common.utils.IntentUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * 设置页：头部、通知开关、各入口、退出登录（清会话、按用户手机号解绑推送、“我的”页回到未登录）。
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final AccountServer server = new AccountServer();

    private static void login() {
        BaseApp app = BaseApp.getInstance();
        app.Token = "t1";
        app.buyerUserId = 7;
        app.userId = "u7";
        app.userPhone = "13800138000";
        app.pushToken = "push1";
    }

    private SettingActivity open() throws Exception {
        SettingActivity setting = server.keep(Robolectric.buildActivity(SettingActivity.class)).setup().get();
        server.settle();
        return setting;
    }

    private static String started(SettingActivity setting, int id) {
        setting.findViewById(id).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void logoutFromMineTabClearsSessionAndUnbindsPush() throws Exception {
        login();
        server.on("/platform-uc/api/Mgr/User/getUser", "{\"code\":200,\"data\":{\"name\":\"张三\",\"account\":\"zs\"}}");
        HomeActivity home = server.keep(Robolectric.buildActivity(HomeActivity.class)).setup().get();
        server.settle();
        home.findViewById(R.id.lil_my).performClick();
        server.settle();
        home.findViewById(R.id.iv_me_setting).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        SettingActivity setting = server.keep(Robolectric.buildActivity(SettingActivity.class, intent)).setup().get();
        assertEquals("张三", ((TextView) setting.findViewById(R.id.tv_setting_username)).getText().toString());

        ShadowLog.clear();
        setting.findViewById(R.id.tv_setting_logout).performClick();
        server.settle();

        BaseApp app = BaseApp.getInstance();
        assertEquals("", app.Token);
        assertEquals("", app.userPhone);
        assertEquals(0, app.buyerUserId.intValue());
        assertEquals("", app.userName);
        SharedPreferences sp = setting.getSharedPreferences("APP_LOGIN_INFO", Context.MODE_PRIVATE);
        assertEquals("", sp.getString("Token", null));
        assertEquals("", sp.getString("userPhone", null));
        assertEquals(0, sp.getInt("buyerUserId", -1));
        assertTrue(setting.isFinishing());
        // “我的”页回到未登录的样子
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_me_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_me_name).getVisibility());
        // 推送按退出前的手机号解绑
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("解绑 userPhone ").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("13800138000", ShadowLog.getLogsForTag("userPhone: ").get(0).msg);
        assertEquals("成功", ShadowLog.getLogsForTag("解绑 userPhone ").get(0).msg);
    }

    @Test
    public void switchOpensSettingsOnceAndEntriesOpenTheirScreens() throws Exception {
        SettingActivity setting = open();
        Switch switchBtn = setting.findViewById(R.id.switchBtn);
        assertTrue(switchBtn.isChecked());
        switchBtn.performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        assertEquals("package:" + setting.getPackageName(), intent.getDataString());
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertTrue(switchBtn.isChecked());

        // 未登录：实名认证、账号注销先去登录（1）
        setting.findViewById(R.id.rlt_setting_info).performClick();
        intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginOtherActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getSerializableExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY));
        assertEquals(LoginOtherActivity.class.getName(), started(setting, R.id.tv_setting_account));

        setting.findViewById(R.id.rlt_setting_address).performClick();
        assertEquals("100002", shadowOf(setting).getNextStartedActivity().getSerializableExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY));
        assertEquals(AboutCompanyActivity.class.getName(), started(setting, R.id.rlt_setting_aboutus));
        setting.findViewById(R.id.rlt_setting_security).performClick();
        assertEquals("开发中", AccountServer.alert());

        login();
        assertEquals(BasicInformationActivity.class.getName(), started(setting, R.id.rlt_setting_info));
        assertEquals(AccountCancellationActivity.class.getName(), started(setting, R.id.tv_setting_account));
    }
}
