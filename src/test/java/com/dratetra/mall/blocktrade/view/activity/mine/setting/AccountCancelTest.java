/*
 * Walks account cancellation from settings through a notice whose confirm button follows the
 * agreement box, to an audit screen that sends an SMS code and submits it. A token is set so
 * settings opens the notice rather than login, and the captcha stub's "msg" becomes the captcha id
 * later sent with the SMS request. submit() types the code, stubs the answer and advances the
 * clock before the checks read the result.
 */
package com.dratetra.mall.blocktrade.view.activity.mine.setting;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.*;

import android.view.View;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.view.activity.mine.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 账号注销：设置 → 重要提醒（勾选协议才可确认）→ 注销审核（图形验证码、短信验证码、提交 → 完成页）。
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCancelTest {
    private static final String UC = "/platform-uc/";
    private static final String SUBMIT = UC + "cancelUser/submit";

    @Rule
    public final AppRule app = new AppRule();

    private AccountCancelAuditActivity audit;

    // 登录后从设置页进到注销审核
    private void openAudit() throws Exception {
        // A non-empty token makes the settings entry open the cancellation notice.
        BaseApp.getInstance().Token = "t1";
        BaseApp.getInstance().userPhone = "13800138000";
        app.on(UC + "union/CaptchaBase64", "{\"ret\":200,\"msg\":\"cid3\",\"data\":{\"captcha\":\"\"}}");
        SettingActivity setting = app.open(SettingActivity.class, null);
        click(setting, R.id.tv_setting_account);
        AccountCancellationActivity notice = app.open(AccountCancellationActivity.class, next(setting));
        View yes = notice.findViewById(R.id.tv_setting_yes);
        // Confirm follows the checkbox: off, on after one tap, off again after two, and on after
        // the third tap before it is clicked.
        assertFalse(yes.isEnabled());
        click(notice, R.id.img_user_agree);
        assertTrue(yes.isEnabled());
        click(notice, R.id.img_user_agree);
        assertFalse(yes.isEnabled());
        click(notice, R.id.img_user_agree);
        yes.performClick();
        // The notice finishes after starting the audit screen.
        assertTrue(notice.isFinishing());
        audit = app.open(AccountCancelAuditActivity.class, next(notice));
    }

    private void submit(String code, String answer) throws Exception {
        type(audit, R.id.edt_change_auth_code, code);
        app.on(SUBMIT, answer);
        click(audit, R.id.btn_unregister);
        // Advances the clock one second so work posted after the click runs before the checks.
        app.later(1000);
    }

    @Test
    public void submitWithSmsCodeShowsDoneView() throws Exception {
        openAudit();
        // The phone is masked, keeping the first three and last four digits.
        assertEquals("138****8000", text(audit, R.id.tv_change_phone));
        type(audit, R.id.edt_graphic_auth_code, "q1w2");
        app.on(UC + "union/sms/sendValid", "{\"code\":200,\"message\":\"发送成功\"}");
        click(audit, R.id.tv_change_auth_code);
        app.settle();
        // A successful send starts a countdown shown from "90 s".
        assertEquals("90 s", text(audit, R.id.tv_change_auth_code));
        app.later(1000);
        assertEquals(json("{\"code\":\"cid3\",\"imgVerifyCode\":\"q1w2\",\"mobile\":\"13800138000\"}"), app.body(UC + "union/sms/sendValid"));
        assertEquals("发送成功", toast());

        submit("8642", "{\"code\":200,\"msg\":\"已提交注销申请\"}");
        // The submit body carries the typed code and the phone from BaseApp.
        assertEquals(json("{\"messageCode\":\"8642\",\"mobile\":\"13800138000\"}"), app.body(SUBMIT));
        assertEquals("已提交注销申请", toast());
        // Success hides the form section and shows the done section.
        assertEquals(View.GONE, audit.findViewById(R.id.lil_one).getVisibility());
        assertEquals(View.VISIBLE, audit.findViewById(R.id.lil_two).getVisibility());
    }

    @Test
    public void checksAndRefusalKeepTheForm() throws Exception {
        openAudit();
        click(audit, R.id.tv_change_auth_code);
        assertEquals("请输入图形验证码", alert());
        click(audit, R.id.btn_unregister);
        // An empty code and a three-digit code get different toasts.
        assertEquals("请输入验证码!", toast());
        submit("864", null);
        assertEquals("请输入4位数的验证码!", toast());
        // Neither refusal reached the server, so the null answer was never used.
        assertNull(app.last(SUBMIT));

        // A non-200 code shows the server's msg and leaves the form in place.
        submit("8642", "{\"code\":40003,\"msg\":\"验证码已过期\"}");
        assertEquals("验证码已过期", toast());
        assertEquals(View.VISIBLE, audit.findViewById(R.id.lil_one).getVisibility());
        assertEquals(View.GONE, audit.findViewById(R.id.lil_two).getVisibility());
    }
}
