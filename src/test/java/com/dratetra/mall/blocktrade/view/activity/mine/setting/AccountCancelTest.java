package com.dratetra.mall.blocktrade.view.activity.mine.setting;

import static com.dratetra.mall.blocktrade.AccountServer.json;
import static com.dratetra.mall.blocktrade.AccountServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.AccountServer;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.view.activity.mine.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 账号注销：设置 → 重要提醒（勾选协议才可确认）→ 注销审核（图形验证码、短信验证码、提交 → 完成页）。
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCancelTest {
    private static final String UC = "/platform-uc/";

    @Rule
    public final AccountServer server = new AccountServer();

    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = server.keep(Robolectric.buildActivity(type, intent)).setup().get();
        server.settle();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // 登录后从设置页进到注销审核
    private AccountCancelAuditActivity openAudit() throws Exception {
        BaseApp.getInstance().Token = "t1";
        BaseApp.getInstance().userPhone = "13800138000";
        server.on(UC + "union/CaptchaBase64", "{\"ret\":200,\"msg\":\"cid3\",\"data\":{\"captcha\":\"\"}}");
        SettingActivity setting = open(SettingActivity.class, null);
        setting.findViewById(R.id.tv_setting_account).performClick();
        AccountCancellationActivity notice = open(AccountCancellationActivity.class, shadowOf(setting).getNextStartedActivity());
        TextView yes = notice.findViewById(R.id.tv_setting_yes);
        assertFalse(yes.isEnabled());
        notice.findViewById(R.id.img_user_agree).performClick();
        assertTrue(yes.isEnabled());
        notice.findViewById(R.id.img_user_agree).performClick();
        assertFalse(yes.isEnabled());
        notice.findViewById(R.id.img_user_agree).performClick();
        yes.performClick();
        assertTrue(notice.isFinishing());
        return open(AccountCancelAuditActivity.class, shadowOf(notice).getNextStartedActivity());
    }

    @Test
    public void submitWithSmsCodeShowsDoneView() throws Exception {
        AccountCancelAuditActivity audit = openAudit();
        assertEquals("138****8000", ((TextView) audit.findViewById(R.id.tv_change_phone)).getText().toString());

        type(audit, R.id.edt_graphic_auth_code, "q1w2");
        server.on(UC + "union/sms/sendValid", "{\"code\":200,\"message\":\"发送成功\"}");
        audit.findViewById(R.id.tv_change_auth_code).performClick();
        server.settle();
        assertEquals("90 s", ((TextView) audit.findViewById(R.id.tv_change_auth_code)).getText().toString());
        server.later(1000);
        assertEquals(json("{\"code\":\"cid3\",\"imgVerifyCode\":\"q1w2\",\"mobile\":\"13800138000\"}"),
                server.body(UC + "union/sms/sendValid"));
        assertEquals("发送成功", toast());

        type(audit, R.id.edt_change_auth_code, "8642");
        server.on(UC + "cancelUser/submit", "{\"code\":200,\"msg\":\"已提交注销申请\"}");
        audit.findViewById(R.id.btn_unregister).performClick();
        server.later(1000);
        assertEquals(json("{\"messageCode\":\"8642\",\"mobile\":\"13800138000\"}"),
                server.body(UC + "cancelUser/submit"));
        assertEquals("已提交注销申请", toast());
        assertEquals(View.GONE, audit.findViewById(R.id.lil_one).getVisibility());
        assertEquals(View.VISIBLE, audit.findViewById(R.id.lil_two).getVisibility());
    }

    @Test
    public void checksAndRefusalKeepTheForm() throws Exception {
        AccountCancelAuditActivity audit = openAudit();
        audit.findViewById(R.id.tv_change_auth_code).performClick();
        assertEquals("请输入图形验证码", AccountServer.alert());
        audit.findViewById(R.id.btn_unregister).performClick();
        assertEquals("请输入验证码!", toast());
        type(audit, R.id.edt_change_auth_code, "864");
        audit.findViewById(R.id.btn_unregister).performClick();
        assertEquals("请输入4位数的验证码!", toast());
        server.later(1000);
        assertNull(server.last(UC + "cancelUser/submit"));

        type(audit, R.id.edt_change_auth_code, "8642");
        server.on(UC + "cancelUser/submit", "{\"code\":40003,\"msg\":\"验证码已过期\"}");
        audit.findViewById(R.id.btn_unregister).performClick();
        server.later(1000);
        assertEquals("验证码已过期", toast());
        assertEquals(View.VISIBLE, audit.findViewById(R.id.lil_one).getVisibility());
        assertEquals(View.GONE, audit.findViewById(R.id.lil_two).getVisibility());
    }
}
