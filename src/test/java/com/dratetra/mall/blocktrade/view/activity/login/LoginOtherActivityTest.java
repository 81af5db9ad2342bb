/*
 * Drives login by SMS code. The captcha stub's msg becomes the code id sent with the SMS request,
 * and sendCode fills in the phone and the image code before asking for an SMS. A successful login
 * stores the session in BaseApp and in the APP_LOGIN_INFO preferences, then restarts home. The
 * other tests check that each input check stops the login before any request. They also check that
 * the 90-second countdown starts on success and resets when the server refuses or the request
 * fails.
 */
package com.dratetra.mall.blocktrade.view.activity.login;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * 验证码登录：图形验证码、短信验证码（检查、90 秒倒计时、发送失败复位）、登录（检查、协议）→ 会话存入 BaseApp 与 APP_LOGIN_INFO → 回首页，监听的页刷新。
 */
@RunWith(RobolectricTestRunner.class)
public class LoginOtherActivityTest {
    private static final String UC = "/platform-uc/";
    private static final String SMS = UC + "union/sms/sendValid";
    private static final String LOGIN = UC + "api/Mgr/User/UnionLogin";

    @Rule
    public final AppRule app = new AppRule();

    private LoginOtherActivity login;

    private void open(Intent intent) throws Exception {
        // The captcha reply's msg, cid9, is what later goes out as code in the SMS body.
        app.on(UC + "union/CaptchaBase64", "{\"ret\":200,\"msg\":\"cid9\",\"data\":{\"captcha\":\"\"}}");
        login = intent == null ? app.openWith(LoginOtherActivity.class, 1) : app.open(LoginOtherActivity.class, intent);
    }

    // 填手机号和图形验证码，点获取验证码
    private void sendCode(String answer) throws Exception {
        type(login, R.id.edt_other_phone, "13800138000");
        type(login, R.id.edt_graphic_auth_code, "ab12");
        app.on(SMS, answer);
        click(login, R.id.tv_other_auth_code);
        app.settle();
    }

    @Test
    public void loginFromMineTabSavesSessionAndRefreshesHome() throws Exception {
        BaseApp.getInstance().pushToken = "push1";
        HomeActivity home = app.open(HomeActivity.class, null);
        click(home, R.id.lil_my);
        app.settle();
        while (next(home) != null) ;
        click(home, R.id.tv_me_login);
        open(next(home));

        sendCode("{\"code\":200,\"message\":\"发送成功\"}");
        assertEquals(json("{\"code\":\"cid9\",\"imgVerifyCode\":\"ab12\",\"mobile\":\"13800138000\"}"), app.body(SMS));
        assertEquals("发送成功", toast());

        type(login, R.id.edt_other_auth_code, "5678");
        click(login, R.id.img_user_agree);
        // The two credit rows give a balance of 80.80 + 8.00 = 88.80 and an amount due of 10.00 +
        // 1.20 = 11.20, the figures the mine tab shows later.
        app.on(LOGIN, "{\"code\":200,\"data\":{\"token\":\"tk\",\"buyerUserId\":7,\"tokenExtra\":\"te\",\"userId\":\"u7\"}}")
                .on(UC + "api/Mgr/User/getUser", "{\"code\":200,\"data\":{\"notRead\":0,\"name\":\"李四\"}}")
                .on("/app/credit/getAll", "{\"code\":200,\"data\":{\"list\":[{\"creditAmount\":100,\"balanceAmount\":80.80,"
                        + "\"payBackAmount\":10.00},{\"creditAmount\":20,\"balanceAmount\":8.00,\"payBackAmount\":1.20}]}}");
        // Clears the log so get(0) below reads the entries written during this login.
        ShadowLog.clear();
        click(login, R.id.btn_login);
        app.settle();

        assertEquals(json("{\"phone\":\"13800138000\",\"verificationCode\":\"5678\"}"), app.body(LOGIN));
        BaseApp user = BaseApp.getInstance();
        assertEquals("tk", user.Token);
        assertEquals(7, user.buyerUserId.intValue());
        assertEquals("u7", user.userId);
        assertEquals("13800138000", user.userPhone);
        SharedPreferences sp = login.getSharedPreferences("APP_LOGIN_INFO", Context.MODE_PRIVATE);
        assertEquals("tk", sp.getString("Token", null));
        assertEquals("te", sp.getString("tokenExtra", null));
        assertEquals("u7", sp.getString("userId", null));
        assertEquals(7, sp.getInt("buyerUserId", 0));
        assertEquals("13800138000", sp.getString("userPhone", null));
        assertTrue(sp.getBoolean("auto", false));
        // 推送别名绑到这个手机号
        assertEquals("13800138000", ShadowLog.getLogsForTag("userPhone: ").get(0).msg);
        assertEquals("成功", ShadowLog.getLogsForTag("绑定 userPhone ").get(0).msg);
        // 从首页来的登录换成新的首页并关掉自己
        Intent next = next(login);
        assertEquals(HomeActivity.class.getName(), screen(next));
        // Home is restarted with FLAG_ACTIVITY_CLEAR_TASK, and the login screen finishes.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(login.isFinishing());
        // “我的”页收到登录成功后重新取资料
        app.later(800);
        assertEquals(json("{\"buyerUserId\":7}"), app.body(UC + "api/Mgr/User/getUser"));
        assertEquals("李四", text(home, R.id.tv_me_name));
        assertEquals("账期余额：88.80", text(home, R.id.tv_me_zhangqi_all));
        assertEquals("应还金额：11.20", text(home, R.id.tv_me_zhangqi));
    }

    @Test
    public void checksStopLoginBeforeAnyRequest() throws Exception {
        open(null);
        // Each press stops at the first failed check: an empty phone, then a 7-digit phone, an
        // empty code, a 3-digit code, and finally the unticked agreement.
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号码", toast());
        type(login, R.id.edt_other_phone, "1380013");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号!", toast());
        type(login, R.id.edt_other_phone, "13800138000");
        click(login, R.id.btn_login);
        assertEquals("请输入验证码!", toast());
        type(login, R.id.edt_other_auth_code, "123");
        click(login, R.id.btn_login);
        assertEquals("请输入4位数的验证码!", toast());
        type(login, R.id.edt_other_auth_code, "1234");
        click(login, R.id.btn_login);
        // 未勾选协议：先弹协议确认
        Intent agree = next(login);
        assertEquals(TickAgeeDialogActivity.class.getName(), screen(agree));
        // The agreement prompt gets extra 1, and no login request has gone out yet.
        assertEquals(1, extra(agree));
        app.settle();
        assertNull(app.last(LOGIN));

        // 登录被拒：提示服务器的话，留在本页
        click(login, R.id.img_user_agree);
        app.on(LOGIN, "{\"code\":40001,\"message\":\"验证码错误\"}");
        click(login, R.id.btn_login);
        app.settle();
        assertEquals("验证码错误", toast());
        // A refused login leaves Token empty and the screen open.
        assertEquals("", BaseApp.getInstance().Token);
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsCodeCountsDownAndResetsWhenRefused() throws Exception {
        open(null);
        type(login, R.id.edt_other_phone, "12345");
        click(login, R.id.tv_other_auth_code);
        assertEquals("请输入正确的手机号码", toast());
        type(login, R.id.edt_other_phone, "13800138000");
        click(login, R.id.tv_other_auth_code);
        // A valid phone without an image code raises an alert instead of a toast, and no SMS
        // request is sent.
        assertEquals("请输入图形验证码", alert());
        assertNull(app.last(SMS));

        sendCode("{\"code\":200,\"message\":\"发送成功\"}");
        assertEquals("90 s后可重新获取", text(login, R.id.tv_other_auth_code));
        // After 89 s of the 90 the button is still disabled. After 5 s more, 94 s in all, it reads
        // 重新获取 and is enabled again.
        app.later(89_000);
        assertFalse(login.findViewById(R.id.tv_other_auth_code).isEnabled());
        app.later(5_000);
        assertEquals("重新获取", text(login, R.id.tv_other_auth_code));
        assertTrue(login.findViewById(R.id.tv_other_auth_code).isEnabled());

        // 服务器拒发：倒计时停下，按钮可再点
        sendCode("{\"code\":40002,\"message\":\"图形验证码错误\"}");
        assertEquals("图形验证码错误", toast());
        assertEquals("重新获取", text(login, R.id.tv_other_auth_code));
        assertTrue(login.findViewById(R.id.tv_other_auth_code).isEnabled());
        // 请求失败：提示原因，同样复位
        sendCode(null);
        assertEquals("服务器异常(404)", toast());
        assertTrue(login.findViewById(R.id.tv_other_auth_code).isEnabled());
    }
}
