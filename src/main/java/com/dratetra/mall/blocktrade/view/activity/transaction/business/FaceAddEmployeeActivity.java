/*
 * Screen where an enterprise user adds an employee account after SMS verification. When the screen
 * is built it loads an image captcha, and getCaptchaBase stores that captcha's id. Asking for an
 * SMS code checks the phone and the typed image code, starts a resend countdown driven by
 * mHandler, and posts the request from postAuthcode; a refused or failed send calls noNet, which
 * stops the countdown. The submit button reads every field, validates them in checkViewsState,
 * then posts them in addEditUser. On success it announces the change over EventBus and closes.
 */
package com.dratetra.mall.blocktrade.view.activity.transaction.business;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wsl.biscuit.widget.base.BiscuitTextView;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.login.GraphicEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.EnterpriseUserService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.LoginService;
import com.dratetra.mall.blocktrade.view.myview.ClearEditText;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.utils.ImgUtils;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.NetworkUtils;
import com.dratetra.mall.common.utils.PhoneNumUtil;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.UiUtils;
import com.dratetra.mall.common.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.xutils.view.annotation.ViewInject;

public class FaceAddEmployeeActivity extends BaseActivity {


    @ViewInject(R.id.btv_face_add_employee)
    private BiscuitTextView btv_face_add_employee;

    @ViewInject(R.id.et_employee_code)
    private ClearEditText et_employee_code;

    @ViewInject(R.id.et_employee_ralename)
    private ClearEditText et_employee_ralename;

    @ViewInject(R.id.et_employee_name)
    private ClearEditText et_employee_name;

    @ViewInject(R.id.et_employee_pwd)
    private ClearEditText et_employee_pwd;

    @ViewInject(R.id.et_employee_spwd)
    private ClearEditText et_employee_spwd;

    @ViewInject(R.id.et_employee_telphone)
    private ClearEditText et_employee_telphone;

    @ViewInject(R.id.tv_employee_getcode)
    private TextView tv_employee_getcode;

    @ViewInject(R.id.img_graphic_auth_code)
    private ImageView img_graphic_auth_code;

    @ViewInject(R.id.edt_graphic_auth_code)
    private EditText edt_graphic_auth_code;

    /**
     * Form values copied from the views in onClick just before a request, so validation and the
     * request builders work on one snapshot instead of reading the views again.
     */
    private String name;
    private String account;
    private String password;
    private String spassword;
    private String phone;
    private String code;
    /**
     * Id of the captcha image currently shown, taken from the msg of a successful getCaptchaBase
     * response and sent by postAuthcode as "code" so the typed imgVerifyCode can be matched to
     * that image. It stays null until a captcha load succeeds and keeps its old value when a
     * reload fails.
     */
    private String imgVerifyCodeId;
    private String imgVerifyCode;
    /**
     * Seconds left before the SMS button works again; the handler shows it and counts it down once
     * per second, and both the end of the countdown and noNet put it back to 90.
     */
    private int timeCount = 90;
    /**
     * Set when an SMS send begins and cleared when the countdown ends or noNet runs.
     */
    private boolean isSending = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_face_add_employee;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("企业管理", R.mipmap.ic_back, "", this);
        Utils.setStatusTextColor(true, this);
        getCaptchaBase();  //获取图片验证码
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_employee_getcode.setOnClickListener(this);
        btv_face_add_employee.setOnClickListener(this);
        img_graphic_auth_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // 监听顶部标题栏返回
            case R.id.iv_left:
                // The title bar's back controls are wired to this listener by setTitle, so they
                // arrive here too.
                finish();
                break;
            case R.id.lil_left:
                finish();
                break;


            // 获取手机短信验证码
            case R.id.tv_employee_getcode:
                // The checks run in order: network, phone format, then a non-empty image code.
                // Each failure returns before the countdown starts, so the button stays enabled.
                if (!NetworkUtils.checkConnectInternet(this)) {
                    showCenterToast(getString(R.string.tv_not_network));
                    noNet();
                    return;
                }
                phone = et_employee_telphone.getText().toString();
                if (!PhoneNumUtil.isMobileNumb(phone)) {
                    showCenterToast(getString(R.string.error_phone));
                    return;
                }

                imgVerifyCode = edt_graphic_auth_code.getText().toString().trim();   //用户输入的图片验证码

                //提示用户 图片验证码 不能为空
                if (StringUtils.isEmptyAndNull(imgVerifyCode)) {
                    alertShow(getResources().getString(R.string.tv_img_verify_info));
                    return;
                }

                // The countdown starts here, before the SMS request is sent. noNet() stops it early
                // when there is no network or the send fails or is refused.
                mHandler.sendEmptyMessage(0X3E9);
                if (!isSending) {
                    isSending = true;
                }
                // Either callback of postAuthcode dismisses this dialog.
                ProgressDialogUtil.showProgressDialog(this, "获取验证码中。。。");
                postAuthcode();
                break;

            // 用户添加员工
            case R.id.btv_face_add_employee:
                // All six fields are trimmed and stored before validation, so checkViewsState and
                // addEditUser see exactly the same values.
                account = et_employee_name.getText().toString().trim();
                name = et_employee_ralename.getText().toString().trim();
                phone = et_employee_telphone.getText().toString().trim();
                password = et_employee_pwd.getText().toString().trim();
                spassword = et_employee_spwd.getText().toString().trim();
                code = et_employee_code.getText().toString().trim();
                if (!checkViewsState()) {
                    return;
                }
                UiUtils.hideKeyboard(et_employee_spwd);
                ProgressDialogUtil.showProgressDialog(FaceAddEmployeeActivity.this, getString(R.string.registerloading));
                addEditUser();
                break;
            // Requests a fresh captcha; on success it replaces both the image and imgVerifyCodeId,
            // so the user must type the new code.
            case R.id.img_graphic_auth_code:
                getCaptchaBase();
                break;
        }
    }

    /**
     * Runs the resend countdown on the thread that creates the activity. Each 0x3E9 message shows
     * the remaining seconds, disables the button, decrements timeCount and queues the next tick
     * one second later. Starting from 90, the button shows 90 down to 0, which is 91 ticks. On the
     * next tick timeCount is -1, so the else branch re-enables the button and resets the state.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x3E9:
                    if (timeCount >= 0) {
                        tv_employee_getcode.setText(timeCount + " s后可重新获取");
                        timeCount--;
                        LogUtils.e(TAG,"timeCount = "+timeCount);
                        tv_employee_getcode.setEnabled(false);
                        mHandler.sendEmptyMessageDelayed(0x3E9, 1000);
                    } else {
                        isSending = false;
                        timeCount = 90;
                        tv_employee_getcode.setEnabled(true);
                        tv_employee_getcode.setText(R.string.reclick_obtain);
                    }
                    break;
                // Replaces the button text with the String carried in msg.obj.
                case 0x5f3:
                    String code = (String) msg.obj;
                    LogUtils.e(TAG,"code = "+code);
                    tv_employee_getcode.setText(code);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown's queued tick would keep rescheduling itself after the screen is gone.
        mHandler.removeMessages(0x3E9);
    }


    /**
     * Stops the countdown and restores the SMS button. Removing the queued 0x3E9 message breaks
     * the self-rescheduling chain, and putting timeCount back to 90 lets the next send start a
     * full countdown. It runs when there is no network and when a send fails or is refused.
     */
    private void noNet() {
        isSending = false;
        tv_employee_getcode.setEnabled(true);
        mHandler.removeMessages(0x3E9);
        timeCount = 90;
        tv_employee_getcode.setText(R.string.click_obtain);
    }



    /**
     * Sends the SMS request as a JSON body of the mobile number, the typed image code, and the
     * captcha id under "code". A 200 code only shows the server message and lets the countdown
     * keep running; any other code shows the message and resets the button through noNet.
     */
    private void postAuthcode() {
        Map map = new HashMap();
        map.put("mobile", phone);
        map.put("imgVerifyCode", imgVerifyCode);
        map.put("code", imgVerifyCodeId);
        LogUtils.e(TAG,"--------------"+map.toString());
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                json);

        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(LoginService.class).
                        postAuthcode(requestBody),
                new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> entity) {
                        ProgressDialogUtil.dismissProgressDialog();
                        if (entity.getCode() == 200) {
                            showCenterToast(entity.getMessage());
                        } else {
                            showCenterToast(entity.getMessage());
                            ProgressDialogUtil.dismissProgressDialog();
                            noNet();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // The error is shown and the countdown started in onClick is stopped, so
                        // the code can be asked for again.
                        ProgressDialogUtil.dismissProgressDialog();
                        showCenterToast(error);
                        noNet();
                        LogUtils.e(TAG, "=========" + error.toString());
                    }
                });
    }


    /**
     * Posts the new employee as JSON and links it to the logged-in buyer through BaseApp's
     * buyerUserId. Both passwords are sent so the server also gets the confirmation. Gson writes
     * the Integer values of state and type as JSON numbers, for example "state":1.
     */
    private void addEditUser() {

        Map map = new HashMap();
        map.put("buyerUserId", BaseApp.getInstance().buyerUserId);
        map.put("account", account);
        map.put("name", name);
        map.put("phone", phone);
        map.put("pwd", password);
        map.put("confirm", spassword);
        map.put("verificationCode", code);
        map.put("state", 1);
        map.put("type", 1);
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                json);

        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(EnterpriseUserService.class).
                        addEditUser(requestBody),
                new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> entity) {
                        ProgressDialogUtil.dismissProgressDialog();
                        // On 200, the REQUEST_ADD_USER_ACTIVITY event is posted before finish so
                        // any EventBus subscriber hears of the new user. Other codes and failures
                        // only show a message and leave the form filled in for another try.
                        if (entity.getCode() == 200) {
                            showCenterToast(entity.getMessage());
                            EventBus.getDefault().post(new MessageEvent("REQUEST_ADD_USER_ACTIVITY"));
                            finish();
                        } else {
                            showCenterToast(entity.getMessage());
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        showCenterToast(error);
                        ProgressDialogUtil.dismissProgressDialog();
                        LogUtils.e(TAG, "=========" + error);
                    }
                });
    }



    /**
     * Loads an image captcha. This response reports its status through getRet and getMsg, not the
     * getCode and getMessage used by the other two requests. On 200 the msg field holds the
     * captcha id, and data's captcha is loaded into the image view together with
     * R.mipmap.bg_auth_group.
     */
    private void getCaptchaBase() {
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(LoginService.class).
                        getCaptchaBase(),
                new RetrofitPresenter.IResponseListener<BaseResponse<GraphicEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<GraphicEntity> entity) {
                        Log.e(TAG, "===GraphicEntityGraphicEntity======" + entity.toString());
                        if (entity.getRet() == 200) {
                            imgVerifyCodeId = entity.getMsg();
                            ImgUtils.setImageGildeNoCrop(FaceAddEmployeeActivity.this, img_graphic_auth_code,
                                    entity.getData().getCaptcha(), R.mipmap.bg_auth_group);
                        } else {
                            showCenterToast(entity.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        showCenterToast(error);
                        LogUtils.e(TAG, "=========" + error.toString());
                    }
                });
    }


    /**
     * Checks the fields in a fixed order and stops at the first problem with a single toast:
     * account, name, phone format, code present, code length, password rule, confirmation rule,
     * then the two passwords matching. For example, code "123" fails with the 4-digit message,
     * while "12345" passes because only a minimum length is enforced.
     */
    private Boolean checkViewsState() {

        boolean isPhoneValid = PhoneNumUtil.isMobileNumb(phone);
        boolean isPasswordValid = PhoneNumUtil.isPassword(password);
        boolean isSpasswordValid = PhoneNumUtil.isPassword(spassword);

        if (StringUtils.isEmptyAndNull(account)) {
            showCenterToast("请填写用户名!");
            return false;
        } else if (StringUtils.isEmptyAndNull(name)) {
            showCenterToast("请填写用户姓名!");
            return false;
        } else if (!isPhoneValid) {
            showCenterToast("请输入正确的手机号码！");
            return false;
        } else if (StringUtils.isEmptyAndNull(code)) {
            showCenterToast("请输入验证码!");
            return false;
        } else if (code.length() < 4) {
            showCenterToast("请输入4位数的验证码!");
            return false;
        } else if (!isPasswordValid) {
            showCenterToast("请输入登录密码(8-20位字母及数字组合)!");
            return false;
        } else if (!isSpasswordValid) {
            showCenterToast("请再次输入登录密码!");
            return false;
        }

        // Reached only when both passwords passed PhoneNumUtil.isPassword. They are then compared
        // exactly, case included, after the trimming done in onClick.
        if (!password.equals(spassword)) {
            showCenterToast("两次输入的密码不一致，请重新核对");
            return false;
        }

        return true;
    }
}
