package com.dratetra.mall.blocktrade.view.activity.login;

import static com.dratetra.mall.blocktrade.AccountServer.json;
import static com.dratetra.mall.blocktrade.AccountServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.dratetra.mall.blocktrade.AccountServer;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.login.RegisterParam;
import com.dratetra.mall.common.utils.IntentUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 注册第一步（图形验证码、短信验证码、检查、协议）→ 注册设置（带 RegisterParam）→ 设置账号、设置密码。
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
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

    // 从登录页的“注册”进来
    private RegisterActivity openRegister() throws Exception {
        server.on(UC + "union/CaptchaBase64", "{\"ret\":200,\"msg\":\"cid5\",\"data\":{\"captcha\":\"\"}}");
        Intent intent = new Intent(BaseApp.getInstance(), LoginOtherActivity.class).putExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY, 0);
        LoginOtherActivity login = open(LoginOtherActivity.class, intent);
        login.findViewById(R.id.tv_to_register).performClick();
        return open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerStepGoesToSettingsWithPhoneAndCode() throws Exception {
        RegisterActivity register = openRegister();
        assertEquals(2, server.count(UC + "union/CaptchaBase64"));
        type(register, R.id.edt_register_phone, "13900139000");
        type(register, R.id.edt_register_graphic_auth_code, "x7k2");
        server.on(UC + "union/sms/sendValid", "{\"code\":200,\"message\":\"发送成功\"}");
        register.findViewById(R.id.tv_register_auth_code).performClick();
        server.settle();
        assertEquals(json("{\"code\":\"cid5\",\"imgVerifyCode\":\"x7k2\",\"mobile\":\"13900139000\"}"),
                server.body(UC + "union/sms/sendValid"));
        assertEquals("发送成功", toast());

        type(register, R.id.edt_register_auth_code, "2468");
        register.findViewById(R.id.btn_register_next).performClick();
        // 协议确认页点同意，回来勾上，再点下一步
        Intent agree = shadowOf(register).getNextStartedActivity();
        assertEquals(1, agree.getSerializableExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY));
        open(TickAgeeDialogActivity.class, agree).findViewById(R.id.btn_agree).performClick();
        register.findViewById(R.id.btn_register_next).performClick();

        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginSettingActivity.class.getName(), next.getComponent().getClassName());
        RegisterParam param = (RegisterParam) next.getSerializableExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY);
        assertEquals("13900139000", param.getPhone());
        assertEquals("2468", param.getVerificationCode());

        LoginSettingActivity settings = open(LoginSettingActivity.class, next);
        settings.findViewById(R.id.tv_login_setting_account).performClick();
        Intent account = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingAccountActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("13900139000", ((RegisterParam) account.getSerializableExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY)).getPhone());
        SettingAccountActivity setAccount = open(SettingAccountActivity.class, account);
        type(setAccount, R.id.edt_setting_account, "ab12");
        setAccount.findViewById(R.id.btn_setting).performClick();
        assertEquals("请设置6位以上中文、字母、数字组合", AccountServer.alert());

        settings.findViewById(R.id.tv_login_setting_password).performClick();
        Intent password = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingPasswordActivity.class.getName(), password.getComponent().getClassName());
        SettingPasswordActivity setPassword = open(SettingPasswordActivity.class, password);
        EditText pwd = setPassword.findViewById(R.id.edt_setting_pwd);
        pwd.setText("abc12345");
        setPassword.findViewById(R.id.iv_pwd_switch).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        assertEquals(8, pwd.getSelectionStart());
        setPassword.findViewById(R.id.iv_pwd_switch).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
    }

    @Test
    public void checksKeepTheUserOnStepOne() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.edt_register_phone, "1390013");
        register.findViewById(R.id.tv_register_auth_code).performClick();
        assertEquals("请输入正确的手机号！", AccountServer.alert());
        register.findViewById(R.id.btn_register_next).performClick();
        assertEquals("请输入正确的手机号!", toast());
        type(register, R.id.edt_register_phone, "13900139000");
        register.findViewById(R.id.tv_register_auth_code).performClick();
        assertEquals("请输入图形验证码", AccountServer.alert());
        type(register, R.id.edt_register_auth_code, "246");
        register.findViewById(R.id.btn_register_next).performClick();
        assertEquals("请输入4位数的验证码!", toast());
        assertNull(shadowOf(register).getNextStartedActivity());
        server.settle();
        assertNull(server.last(UC + "union/sms/sendValid"));
        // “去登录”回到登录页（1）并关掉注册页
        register.findViewById(R.id.tv_register_login).performClick();
        assertEquals(1, shadowOf(register).getNextStartedActivity().getSerializableExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY));
        assertTrue(register.isFinishing());
    }
}
