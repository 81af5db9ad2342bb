/*
 * Drives FaceAddEmployeeActivity under Robolectric with canned server answers. The form needs a
 * picture code first, then an SMS code fetched with it, then passes a fixed order of local checks
 * before a single add request is sent. One test follows the whole path and inspects both request
 * bodies. The other walks each refusal in check order and shows that no local refusal reaches the
 * server and that a server refusal keeps the screen open.
 */
package com.dratetra.mall.blocktrade.view.activity.transaction.business;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 企业管理的添加员工：图形验证码、短信验证码、各项检查 → EnterpriseUserService.addEditUser。
 */
@RunWith(RobolectricTestRunner.class)
public class FaceAddEmployeeActivityTest {
    private static final String UC = "/platform-uc/";

    @Rule
    public final AppRule app = new AppRule();

    private FaceAddEmployeeActivity screen;

    /**
     * buyerUserId is set before opening because the add request reads it; the captcha answer's
     * msg, cid8, is sent back later as the code field of the SMS request.
     */
    private void open() throws Exception {
        BaseApp.getInstance().buyerUserId = 7;
        app.on(UC + "union/CaptchaBase64", "{\"ret\":200,\"msg\":\"cid8\",\"data\":{\"captcha\":\"\"}}");
        screen = app.open(FaceAddEmployeeActivity.class, null);
    }

    private void type(int id, String text) {
        AppRule.type(screen, id, text);
    }

    private void add() {
        screen.findViewById(R.id.btv_face_add_employee).performClick();
    }

    @Test
    public void employeeIsAddedWithSmsCode() throws Exception {
        open();
        type(R.id.et_employee_name, "cashier01");
        type(R.id.et_employee_ralename, "赵六");
        type(R.id.et_employee_telphone, "13600136000");
        type(R.id.edt_graphic_auth_code, "m3n4");
        app.on(UC + "union/sms/sendValid", "{\"code\":200,\"message\":\"发送成功\"}");
        screen.findViewById(R.id.tv_employee_getcode).performClick();
        app.settle();
        // The SMS body joins the typed phone and picture code with the captcha id taken from the
        // captcha answer's msg.
        assertEquals(json("{\"mobile\":\"13600136000\",\"imgVerifyCode\":\"m3n4\",\"code\":\"cid8\"}"), app.body(UC + "union/sms/sendValid"));
        TextView getCode = screen.findViewById(R.id.tv_employee_getcode);
        // A successful send starts a 90-second countdown on the button and disables it until the
        // countdown ends.
        assertEquals("90 s后可重新获取", getCode.getText().toString());
        assertFalse(getCode.isEnabled());

        type(R.id.et_employee_code, "1357");
        type(R.id.et_employee_pwd, "abc12345");
        type(R.id.et_employee_spwd, "abc12345");
        app.on(UC + "api/Mgr/Enterprise/AddEditUser", "{\"code\":200,\"message\":\"添加成功\"}");
        add();
        app.settle();
        // state and type are sent as 1; the other fields come straight from the form, plus
        // buyerUserId 7 set in open().
        assertEquals(json("{\"buyerUserId\":7,\"account\":\"cashier01\",\"name\":\"赵六\",\"phone\":\"13600136000\",\"pwd\":\"abc12345\","
                + "\"confirm\":\"abc12345\",\"verificationCode\":\"1357\",\"state\":1,\"type\":1}"), app.body(UC + "api/Mgr/Enterprise/AddEditUser"));
        assertEquals("添加成功", toast());
        // On success the screen toasts the server message, posts the REQUEST_ADD_USER_ACTIVITY
        // event and finishes.
        assertTrue(app.posted("REQUEST_ADD_USER_ACTIVITY"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checksComeInOrderAndRefusalKeepsTheForm() throws Exception {
        open();
        // A six-digit number fails the phone check before the picture-code check is reached.
        type(R.id.et_employee_telphone, "136001");
        screen.findViewById(R.id.tv_employee_getcode).performClick();
        assertEquals("请输入正确的手机号码", toast());
        type(R.id.et_employee_telphone, "13600136000");
        screen.findViewById(R.id.tv_employee_getcode).performClick();
        // A missing picture code is reported in an alert rather than a toast.
        assertEquals("请输入图形验证码", alert());
        // 发送失败：提示原因，倒计时停下，可再点
        type(R.id.edt_graphic_auth_code, "m3n4");
        screen.findViewById(R.id.tv_employee_getcode).performClick();
        // No answer is registered for sendValid here, so the send fails with 404 and the button
        // returns to its idle text and becomes clickable again.
        app.settle();
        assertEquals("服务器异常(404)", toast());
        assertEquals("获取验证码", text(screen, R.id.tv_employee_getcode));
        assertTrue(screen.findViewById(R.id.tv_employee_getcode).isEnabled());

        // The phone is emptied, but the empty user name is checked first, so the name message
        // comes back.
        type(R.id.et_employee_telphone, "");
        add();
        assertEquals("请填写用户名!", toast());
        type(R.id.et_employee_name, "cashier01");
        add();
        assertEquals("请填写用户姓名!", toast());
        type(R.id.et_employee_ralename, "赵六");
        add();
        assertEquals("请输入正确的手机号码！", toast());
        type(R.id.et_employee_telphone, "13600136000");
        add();
        assertEquals("请输入验证码!", toast());
        // Three digits fail the length check; the code must have exactly four digits.
        type(R.id.et_employee_code, "135");
        add();
        assertEquals("请输入4位数的验证码!", toast());
        type(R.id.et_employee_code, "1357");
        // Eight letters and no digit break the rule of 8 to 20 letters mixed with digits.
        type(R.id.et_employee_pwd, "abcdefgh");
        add();
        assertEquals("请输入登录密码(8-20位字母及数字组合)!", toast());
        type(R.id.et_employee_pwd, "abc12345");
        add();
        assertEquals("请再次输入登录密码!", toast());
        type(R.id.et_employee_spwd, "abc123456");
        add();
        assertEquals("两次输入的密码不一致，请重新核对", toast());
        app.settle();
        // None of the refused attempts sent an add request.
        assertNull(app.last(UC + "api/Mgr/Enterprise/AddEditUser"));

        type(R.id.et_employee_spwd, "abc12345");
        // A non-200 code shows the server message as a toast and leaves the form open for another
        // try.
        app.on(UC + "api/Mgr/Enterprise/AddEditUser", "{\"code\":40030,\"message\":\"该手机号已是员工\"}");
        add();
        app.settle();
        assertEquals("该手机号已是员工", toast());
        assertFalse(screen.isFinishing());
    }
}
