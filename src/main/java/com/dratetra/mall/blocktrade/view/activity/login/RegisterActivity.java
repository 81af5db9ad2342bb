/*
 * Runs the phone-number registration screen. On start it subscribes to EventBus and, when a
 * connection exists, loads a graphic captcha. The captcha image goes into img_graphic_auth_code
 * and its id is kept in imgVerifyCodeId. The SMS button needs a valid stored phone number and a
 * typed captcha; it starts a 90-second countdown on mHandler and posts the mobile number, captcha
 * and captcha id as JSON. The next button re-reads the phone and SMS code, then opens
 * TickAgeeDialogActivity while the agreement box is unticked, or else hands a RegisterParam to
 * LoginSettingActivity. The box is ticked by tapping img_user_agree or by the dialog's
 * REQUEST_LOGIN_AGREE_ACTIVITY event.
 */
package com.dratetra.mall.blocktrade.view.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.login.GraphicEntity;
import com.dratetra.mall.blocktrade.mvp.model.login.RegisterParam;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.LoginService;
import com.dratetra.mall.blocktrade.view.myview.ClearEditText;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.utils.ImgUtils;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.NetworkUtils;
import com.dratetra.mall.common.utils.PhoneNumUtil;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.xutils.view.annotation.ViewInject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Bound through the ViewInject annotation to the view with this id in the activity_register
     * layout.
     */
    @ViewInject(R.id.edt_register_phone)
    private ClearEditText edt_register_phone;
    @ViewInject(R.id.edt_register_auth_code)
    private EditText edt_register_auth_code;
    @ViewInject(R.id.edt_register_graphic_auth_code)
    private EditText edt_register_graphic_auth_code;

    @ViewInject(R.id.tv_register_auth_code)
    private TextView tv_register_auth_code;

    @ViewInject(R.id.img_graphic_auth_code)
    private ImageView img_graphic_auth_code;

    @ViewInject(R.id.btn_register_next)
    private Button btn_register_next;
    @ViewInject(R.id.tv_login_privacy)
    private TextView tv_login_privacy;
    @ViewInject(R.id.tv_login_agreement)
    private TextView tv_login_agreement;
    @ViewInject(R.id.tv_register_login)
    private TextView tv_register_login;
    @ViewInject(R.id.img_user_agree)
    private ImageView img_user_agree;

    /**
     * account and verificationCode are written both by RegisterTextWatcher (raw text) and by the
     * next-button handler (trimmed); verificationCode, the SMS code, is passed on as
     * setVerificationCode.
     */
    private String account;
    private String verificationCode;
    /**
     * Read from the captcha field only when the SMS button is tapped, and only used once it is
     * non-empty.
     */
    private String imgVerifyCode;  // 图形验证码
    /**
     * Set from getMsg of a successful captcha response, not from its data, and null until the
     * first captcha loads; postAuthcode sends it under the key code.
     */
    private String imgVerifyCodeId; // 图形验证码处理后的验证码ID

    /**
     * RegisterTextWatcher is built here only with ACCOUNT and IDENTIFY_CODE; PASSWORD and
     * SPASSWORD would reach its default branch and store nothing.
     */
    enum InputField {
        ACCOUNT, PASSWORD, SPASSWORD, IDENTIFY_CODE
    }

    /**
     * Gates the next button; flipped by taps on img_user_agree and forced true by the dialog's
     * agreement event.
     */
    private boolean isAgree = false;
    /**
     * Seconds left on the SMS countdown. Each 1001 message shows the value and then decrements it,
     * so the label runs from 90 down to 0. The tick that finds -1 resets it to 90, making about 91
     * seconds in all.
     */
    private int timeCount = 90;
    /**
     * Set when an SMS request is started and cleared when the countdown ends.
     */
    private boolean isSending = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(0, R.mipmap.ic_back, R.mipmap.ic_close, this);
        // EventBus rejects a second registration of the same subscriber, so this check keeps a
        // repeated initView from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Utils.setStatusTextColor(true, this);
        // Offline, only an alert is shown and no captcha is requested; tapping the captcha image
        // later retries getCaptchaBase.
        if (!NetworkUtils.checkConnectInternet(this)) {
            alertShow("请查看网络是否连接...");
            return;
        } else {
            getCaptchaBase();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        btn_register_next.setOnClickListener(this);
        tv_register_login.setOnClickListener(this);
        tv_login_privacy.setOnClickListener(this);
        tv_login_agreement.setOnClickListener(this);
        img_user_agree.setOnClickListener(this);

        // These watchers keep account and verificationCode current while typing, and the SMS
        // button's phone check reads that stored account.
        edt_register_phone.addTextChangedListener(new RegisterTextWatcher(InputField.ACCOUNT));
        edt_register_auth_code.addTextChangedListener(new RegisterTextWatcher(InputField.IDENTIFY_CODE));

        tv_register_auth_code.setOnClickListener(this);
        img_graphic_auth_code.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The left icon, the right close icon and the left container all just close the
            // screen.
            case R.id.iv_left:
                finish();
                break; case R.id.iv_right:
                finish();
                break;
            case R.id.lil_left:
                finish();
                break;
            case R.id.btn_register_next:
                if (!NetworkUtils.checkConnectInternet(RegisterActivity.this)) {
                    showCenterToast(getString(R.string.tv_not_network));
                    return;
                }
                // Both values are re-read and trimmed here, replacing the untrimmed text the
                // watchers stored.
                account = edt_register_phone.getText().toString().trim();
                verificationCode = edt_register_auth_code.getText().toString().trim();
                if (!PhoneNumUtil.isMobileNumb(account)) {
                    showCenterToast("请输入正确的手机号!");
                } else if (StringUtils.isEmptyAndNull(verificationCode) || verificationCode.length() < 4) {
                    showCenterToast("请输入4位数的验证码!");
                } else {
                    if (!isAgree) {
                        // Passes 1, which TickAgeeDialogActivity uses to pick the registration
                        // wording. Agreeing there only ticks the box, so the user must tap next
                        // again to continue.
                        IntentUtil.get().goActivityObj(RegisterActivity.this, TickAgeeDialogActivity.class, 1);
                    } else {
                        RegisterParam registerParam = new RegisterParam();
                        registerParam.setPhone(account);
                        registerParam.setVerificationCode(verificationCode);
                        // The phone and SMS code travel to LoginSettingActivity inside
                        // RegisterParam; no registration call is made on this screen.
                        IntentUtil.get().goActivity(RegisterActivity.this, LoginSettingActivity.class, registerParam);
                    }
                }
                break;
            case R.id.tv_register_auth_code: // 获取验证码
                // Checks the account value last stored by the watcher or by the next button, not a
                // fresh read of the phone field.
                if (!PhoneNumUtil.isMobileNumb(account)) {
                    alertShow("请输入正确的手机号！");
                    return;
                }
                imgVerifyCode = edt_register_graphic_auth_code.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(imgVerifyCode)) {
                    alertShow(getResources().getString(R.string.tv_img_verify_info));
                    return;
                }
                // The countdown starts before the request is sent and runs whatever the server
                // answers. Its first tick disables the label so it can't be tapped again until the
                // count ends.
                mHandler.sendEmptyMessage(1001);
                if (!isSending) { // 如果没有发送，则发送短信验证
                    isSending = true;
                }
                // Dismissed in both callbacks of postAuthcode.
                ProgressDialogUtil.showProgressDialog(RegisterActivity.this, "获取验证码中。。。");
                postAuthcode();
                break;
            case R.id.img_graphic_auth_code: // 刷新图形验证码
                getCaptchaBase();
                break;
            case R.id.img_user_agree: // 阅读协议并同意或者去掉 单选钮

                // Each tap inverts the flag and swaps the icon to match.
                isAgree = !isAgree;
                if (isAgree) {
                    img_user_agree.setImageResource(R.mipmap.ic_select);
                    LogUtils.e(TAG, "=isAgree= 同意=" + isAgree);
                } else {
                    img_user_agree.setImageResource(R.mipmap.ic_unselect);
                    LogUtils.e(TAG, "=!isAgree=  不同意=" + isAgree);
                }
                break;

            case R.id.tv_register_login: // 去登录
                // Opens LoginOtherActivity with the value 1 and closes this screen, so back does
                // not return here.
                IntentUtil.get().goActivityObj(RegisterActivity.this, LoginOtherActivity.class, 1);
                finish();
                break;
            case R.id.tv_login_agreement:  //会员协议
                // The member agreement and the privacy policy both open UserProtocolActivity, told
                // apart only by the passed value, 11 or 13.
                IntentUtil.get().goActivityObj(RegisterActivity.this, UserProtocolActivity.class, 11);
                break;
            case R.id.tv_login_privacy: // 隐私政策
                IntentUtil.get().goActivityObj(RegisterActivity.this, UserProtocolActivity.class, 13);
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void postAuthcode() {
        // Gson turns this map into a JSON object with the keys mobile, imgVerifyCode and code,
        // sent as an application/json body.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", account);  // 手机号
        params.put("imgVerifyCode", imgVerifyCode); // 图形验证码
        params.put("code", imgVerifyCodeId); //  图形验证码id
        LogUtils.e(TAG, "--------------" + params.toString());

        String jsonParams = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonParams);
        // Both callbacks close the progress dialog and toast a message, success using getMessage.
        // Neither stops the countdown, so after a failure the user waits for it to end before
        // retrying.
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(LoginService.class).postAuthcode(requestBody), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> baseResponse) {
                ProgressDialogUtil.dismissProgressDialog();
                showCenterToast(baseResponse.getMessage());
            }

            @Override
            public void onFail(String msg) {
                ProgressDialogUtil.dismissProgressDialog();
                showCenterToast(msg);
                LogUtils.e(TAG, "=========" + msg.toString());

            }
        });
    }

    /**
     * 获取图形验证码
     */
    private void getCaptchaBase() {
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(LoginService.class).getCaptchaBase(), new RetrofitPresenter.IResponseListener<BaseResponse<GraphicEntity>>() {
            @Override
            public void onSuccess(BaseResponse<GraphicEntity> baseResponse) {
                Log.e(TAG, "===GraphicEntityGraphicEntity======" + baseResponse.toString());
                // Only ret 200 counts as success. The captcha id comes from getMsg, while the
                // image comes from getData().getCaptcha() and is loaded by ImgUtils along with the
                // bg_auth_group resource.
                if (baseResponse.getRet() == 200) {
                    // 刷新图形验证码
                    imgVerifyCodeId = baseResponse.getMsg();
                    ImgUtils.setImageGildeNoCrop(RegisterActivity.this, img_graphic_auth_code, baseResponse.getData().getCaptcha(), R.mipmap.bg_auth_group);
                } else {
                    showCenterToast(baseResponse.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                showCenterToast(msg);
                LogUtils.e(TAG, "=========" + msg.toString());
            }
        });
    }


    @Override
    protected void onDestroy() {

        // Undoes the registration made in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Drops any queued countdown tick so handleMessage no longer updates views of the
        // destroyed screen.
        mHandler.removeMessages(1001);
    }

    /**
     * 验证码发送时间
     */
    Handler mHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (timeCount >= 0) {
                        tv_register_auth_code.setText(timeCount + " s后可重新获取");
                        timeCount--;
                        tv_register_auth_code.setEnabled(false);
                        // Re-posting itself is what keeps the countdown going.
                        mHandler.sendEmptyMessageDelayed(1001, 1000);
                    } else {
                        // Restores the count and re-enables the label, so the next tap starts a
                        // fresh 90-second countdown.
                        isSending = false;
                        timeCount = 90;

                        tv_register_auth_code.setEnabled(true);
                        tv_register_auth_code.setText(R.string.reclick_obtain);
                    }
                    break;
                case 1523:
                    // The sender must put a String in obj, or this cast throws ClassCastException.
                    String code = (String) msg.obj;
                    LogUtils.e(TAG, "code = " + code);
                    tv_register_auth_code.setText(code);
                    break;
            }
        }
    };

    /**
     * Any non-null String posted on the bus closes this screen; PostThread delivers it on the
     * posting thread.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onMessageEventPostThread(String event) {
        LogUtils.e("PostThread", event);
        if (event != null) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent event) {
        LogUtils.e(TAG, "=============" + event.getMessage());
        // Posted by the agree button of TickAgeeDialogActivity; it ticks the box but does not move
        // on to the next screen.
        if ("REQUEST_LOGIN_AGREE_ACTIVITY".equals(event.getMessage())) {
            isAgree = true;
            img_user_agree.setImageResource(R.mipmap.ic_select);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Posts REQUEST_CODE_HOME_ACTIVITY on the bus before closing.
            EventBus.getDefault().post(new MessageEvent("REQUEST_CODE_HOME_ACTIVITY"));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 输入框监听实现类
     */
    class RegisterTextWatcher implements TextWatcher {
        /**
         * This default is replaced by the constructor argument.
         */
        InputField current = InputField.ACCOUNT;

        public RegisterTextWatcher(InputField field) {
            current = field;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int end, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int end, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // IDENTIFY_CODE stores into verificationCode; checkViewsState runs after every edit of
            // either field.
            switch (current) {
                case ACCOUNT:
                    // Raw, untrimmed text; the next button trims before using it.
                    account = s.toString();
                    break;
                case IDENTIFY_CODE:
                    verificationCode = s.toString();
                    break;
                default:
                    break;
            }
            checkViewsState();
        }
    }

    //检测按键状态
    private void checkViewsState() {
        boolean canContinue = PhoneNumUtil.isMobileNumb(account);
        if (!StringUtils.isEmptyAndNull(verificationCode)) {
            canContinue = verificationCode.length() > 0;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
