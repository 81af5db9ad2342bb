/*
 * Drives the registration flow under Robolectric through AppRule, entering the register screen
 * from the login screen's register link and following each step through the Intent the previous
 * screen started. The screens are opened from those Intents, so the extras checked (RegisterParam,
 * the int flag) are the ones real navigation passes. The captcha stub's "msg" value becomes the
 * "code" field of the later SMS request, which ties the image code to its captcha.
 */
package com.dratetra.mall.blocktrade.view.activity.login;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.login.RegisterParam;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 注册第一步（图形验证码、短信验证码、检查、协议）→ 注册设置（带 RegisterParam）→ 设置账号、设置密码。
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * Prefix shared by the captcha and SMS endpoints stubbed below.
     */
    private static final String UC = "/platform-uc/";

    @Rule
    public final AppRule app = new AppRule();

    // 从登录页的“注册”进来
    private RegisterActivity openRegister() throws Exception {
        // Registered before any screen opens so every captcha fetch gets an answer; the empty
        // captcha keeps image content out of the checks.
        app.on(UC + "union/CaptchaBase64", "{\"ret\":200,\"msg\":\"cid5\",\"data\":{\"captcha\":\"\"}}");
        LoginOtherActivity login = app.openWith(LoginOtherActivity.class, 0);
        click(login, R.id.tv_to_register);
        // next(login) hands over the Intent the login screen just started, so the register screen
        // gets exactly the extras the login screen set.
        return app.open(RegisterActivity.class, next(login));
    }

    @Test
    public void registerStepGoesToSettingsWithPhoneAndCode() throws Exception {
        RegisterActivity register = openRegister();
        // Two captcha requests have been made by the time both screens are open.
        assertEquals(2, app.count(UC + "union/CaptchaBase64"));
        type(register, R.id.edt_register_phone, "13900139000");
        type(register, R.id.edt_register_graphic_auth_code, "x7k2");
        app.on(UC + "union/sms/sendValid", "{\"code\":200,\"message\":\"发送成功\"}");
        click(register, R.id.tv_register_auth_code);
        // Lets the asynchronous SMS request finish before its body and toast are read.
        app.settle();
        // The body pairs the captcha id from the stub's "msg" with the typed image code and the
        // phone.
        assertEquals(json("{\"code\":\"cid5\",\"imgVerifyCode\":\"x7k2\",\"mobile\":\"13900139000\"}"), app.body(UC + "union/sms/sendValid"));
        assertEquals("发送成功", toast());

        type(register, R.id.edt_register_auth_code, "2468");
        click(register, R.id.btn_register_next);
        // 协议确认页点同意，回来勾上，再点下一步
        Intent agree = next(register);
        assertEquals(1, extra(agree));
        // Agreeing ticks the box on the register screen, so the second next-click goes on to
        // settings.
        click(app.open(TickAgeeDialogActivity.class, agree), R.id.btn_agree);
        click(register, R.id.btn_register_next);
        Intent settings = next(register);
        assertEquals(LoginSettingActivity.class.getName(), screen(settings));
        // RegisterParam carries the phone and SMS code into settings and from there to account
        // setup.
        RegisterParam param = (RegisterParam) extra(settings);
        assertEquals("13900139000", param.getPhone());
        assertEquals("2468", param.getVerificationCode());

        LoginSettingActivity setting = app.open(LoginSettingActivity.class, settings);
        click(setting, R.id.tv_login_setting_account);
        Intent account = next(setting);
        assertEquals("13900139000", ((RegisterParam) extra(account)).getPhone());
        SettingAccountActivity setAccount = app.open(SettingAccountActivity.class, account);
        type(setAccount, R.id.edt_setting_account, "ab12");
        click(setAccount, R.id.btn_setting);
        // "ab12" has four characters, below the six-character rule, so the account screen alerts
        // and stays open.
        assertEquals("请设置6位以上中文、字母、数字组合", alert());

        click(setting, R.id.tv_login_setting_password);
        SettingPasswordActivity setPassword = app.open(SettingPasswordActivity.class, next(setting));
        EditText pwd = setPassword.findViewById(R.id.edt_setting_pwd);
        pwd.setText("abc12345");
        // After the toggle the field shows plain text and the cursor sits at 8, the end of
        // "abc12345".
        click(setPassword, R.id.iv_pwd_switch);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        assertEquals(8, pwd.getSelectionStart());
    }

    @Test
    public void checksKeepTheUserOnStepOne() throws Exception {
        RegisterActivity register = openRegister();
        // A seven-digit phone fails the format check on both buttons: an alert from the code
        // button, a toast ending in a half-width "!" from the next button.
        type(register, R.id.edt_register_phone, "1390013");
        click(register, R.id.tv_register_auth_code);
        assertEquals("请输入正确的手机号！", alert());
        click(register, R.id.btn_register_next);
        assertEquals("请输入正确的手机号!", toast());
        type(register, R.id.edt_register_phone, "13900139000");
        click(register, R.id.tv_register_auth_code);
        // With a valid phone but no image code the code button refuses before sending anything.
        assertEquals("请输入图形验证码", alert());
        type(register, R.id.edt_register_auth_code, "246");
        click(register, R.id.btn_register_next);
        assertEquals("请输入4位数的验证码!", toast());
        // No screen was started and, even after settling, no SMS request was recorded, so every
        // refusal stays local.
        assertNull(next(register));
        app.settle();
        assertNull(app.last(UC + "union/sms/sendValid"));
        // “去登录”回到登录页（1）并关掉注册页
        click(register, R.id.tv_register_login);
        assertEquals(1, extra(next(register)));
        // "Go to login" passes 1 to the login screen and finishes the register screen.
        assertTrue(register.isFinishing());
    }
}
