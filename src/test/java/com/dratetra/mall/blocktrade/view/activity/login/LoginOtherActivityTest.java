package com.dratetra.mall.blocktrade.view.activity.login;

import static com.dratetra.mall.blocktrade.AccountServer.json;
import static com.dratetra.mall.blocktrade.AccountServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.AccountServer;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;
import com.dratetra.mall.common.utils.IntentUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * 验证码登录：图形验证码、短信验证码（检查、90 秒倒计时、发送失败复位）、登录（检查、协议）→ 会话存入 BaseApp 与 APP_LOGIN_INFO → 回首页，监听的页刷新。
 */
@RunWith(RobolectricTestRunner.class)
public class LoginOtherActivityTest {
    private static final String UC = "/platform-uc/";
    private static final String CAPTCHA = "{\"ret\":200,\"msg\":\"cid9\",\"data\":{\"captcha\":\"\"}}";

    @Rule
    public final AccountServer server = new AccountServer();

    private LoginOtherActivity login;

    private LoginOtherActivity open(Intent intent) throws Exception {
        server.on(UC + "union/CaptchaBase64", CAPTCHA);
        login = server.keep(Robolectric.buildActivity(LoginOtherActivity.class, intent)).setup().get();
        server.settle();
        return login;
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
    }

    @Test
    public void loginFromMineTabSavesSessionAndRefreshesHome() throws Exception {
        BaseApp.getInstance().pushToken = "push1";
        HomeActivity home = server.keep(Robolectric.buildActivity(HomeActivity.class)).setup().get();
        server.settle();
        home.findViewById(R.id.lil_my).performClick();
        server.settle();
        home.findViewById(R.id.tv_me_login).performClick();
        open(shadowOf(home).getNextStartedActivity());

        type(R.id.edt_other_phone, "13800138000");
        type(R.id.edt_graphic_auth_code, "ab12");
        server.on(UC + "union/sms/sendValid", "{\"code\":200,\"message\":\"发送成功\"}");
        click(R.id.tv_other_auth_code);
        server.settle();
        assertEquals(json("{\"code\":\"cid9\",\"imgVerifyCode\":\"ab12\",\"mobile\":\"13800138000\"}"),
                server.body(UC + "union/sms/sendValid"));
        assertEquals("发送成功", toast());

        type(R.id.edt_other_auth_code, "5678");
        click(R.id.img_user_agree);
        server.on(UC + "api/Mgr/User/UnionLogin", "{\"code\":200,\"data\":{\"token\":\"tk\",\"buyerUserId\":7,\"tokenExtra\":\"te\",\"userId\":\"u7\"}}")
                .on(UC + "api/Mgr/User/getUser", "{\"code\":200,\"data\":{\"notRead\":0,\"name\":\"李四\"}}");
        ShadowLog.clear();
        click(R.id.btn_login);
        server.settle();

        assertEquals(json("{\"phone\":\"13800138000\",\"verificationCode\":\"5678\"}"),
                server.body(UC + "api/Mgr/User/UnionLogin"));
        BaseApp app = BaseApp.getInstance();
        assertEquals("tk", app.Token);
        assertEquals(7, app.buyerUserId.intValue());
        assertEquals("u7", app.userId);
        assertEquals("13800138000", app.userPhone);
        SharedPreferences sp = login.getSharedPreferences("APP_LOGIN_INFO", Context.MODE_PRIVATE);
        assertEquals("tk", sp.getString("Token", null));
        assertEquals("te", sp.getString("tokenExtra", null));
        assertEquals("u7", sp.getString("userId", null));
        assertEquals(7, sp.getInt("buyerUserId", 0));
        assertEquals("13800138000", sp.getString("userPhone", null));
        assertTrue(sp.getBoolean("auto", false));
        // 推送别名绑到这个手机号
        assertTrue(ShadowLog.getLogsForTag("userPhone: ").stream().anyMatch(l -> "13800138000".equals(l.msg)));
        // 从首页来的登录回到新的首页并关掉自己
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(login.isFinishing());
        // “我的”页收到登录成功后重新取资料
        server.later(800);
        assertEquals(json("{\"buyerUserId\":7}"), server.body(UC + "api/Mgr/User/getUser"));
        assertEquals("李四", ((TextView) home.findViewById(R.id.tv_me_name)).getText().toString());
    }

    @Test
    public void checksStopLoginBeforeAnyRequest() throws Exception {
        Intent intent = new Intent().putExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY, 1);
        open(intent.setClass(BaseApp.getInstance(), LoginOtherActivity.class));

        click(R.id.btn_login);
        assertEquals("请输入正确的手机号码", toast());
        type(R.id.edt_other_phone, "1380013");
        click(R.id.btn_login);
        assertEquals("请输入正确的手机号!", toast());
        type(R.id.edt_other_phone, "13800138000");
        click(R.id.btn_login);
        assertEquals("请输入验证码!", toast());
        type(R.id.edt_other_auth_code, "123");
        click(R.id.btn_login);
        assertEquals("请输入4位数的验证码!", toast());
        type(R.id.edt_other_auth_code, "1234");
        click(R.id.btn_login);
        // 未勾选协议：先弹协议确认
        Intent agree = shadowOf(login).getNextStartedActivity();
        assertEquals(TickAgeeDialogActivity.class.getName(), agree.getComponent().getClassName());
        assertEquals(1, agree.getSerializableExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY));
        server.settle();
        assertNull(server.last(UC + "api/Mgr/User/UnionLogin"));

        // 登录失败：提示服务器的话，留在本页
        click(R.id.img_user_agree);
        server.on(UC + "api/Mgr/User/UnionLogin", "{\"code\":40001,\"message\":\"验证码错误\"}");
        click(R.id.btn_login);
        server.settle();
        assertEquals("验证码错误", toast());
        assertEquals("", BaseApp.getInstance().Token);
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsCodeCountsDownAndResetsWhenRefused() throws Exception {
        Intent intent = new Intent().putExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY, 1);
        open(intent.setClass(BaseApp.getInstance(), LoginOtherActivity.class));
        TextView button = login.findViewById(R.id.tv_other_auth_code);

        type(R.id.edt_other_phone, "12345");
        click(R.id.tv_other_auth_code);
        assertEquals("请输入正确的手机号码", toast());
        type(R.id.edt_other_phone, "13800138000");
        click(R.id.tv_other_auth_code);
        assertEquals("请输入图形验证码", AccountServer.alert());
        assertNull(server.last(UC + "union/sms/sendValid"));

        type(R.id.edt_graphic_auth_code, "ab12");
        server.on(UC + "union/sms/sendValid", "{\"code\":200,\"message\":\"发送成功\"}");
        click(R.id.tv_other_auth_code);
        server.settle();
        assertEquals("90 s后可重新获取", button.getText().toString());
        assertFalse(button.isEnabled());
        server.later(89_000);
        assertFalse(button.isEnabled());
        server.later(5_000);
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isEnabled());

        // 服务器拒发：倒计时停下，按钮可再点
        server.on(UC + "union/sms/sendValid", "{\"code\":40002,\"message\":\"图形验证码错误\"}");
        click(R.id.tv_other_auth_code);
        server.settle();
        assertEquals("图形验证码错误", toast());
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isEnabled());
    }
}
