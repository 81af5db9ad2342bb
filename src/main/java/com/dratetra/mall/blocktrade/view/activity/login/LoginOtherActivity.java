/*
 * Runs a phone-number login screen that signs in with an SMS code, where asking for the code first
 * needs a picture captcha. On start it loads a captcha image and keeps its id; asking for a code
 * sends the phone number, the typed captcha text and that id, and starts a 90-second countdown
 * driven by GET_AUTH_CODE messages to mHandler. Login needs a valid phone number, a code of at
 * least four characters and the agreement flag, which is set by tapping the tick box or by an
 * EventBus message. A successful login stores the session in BaseApp and SharedPreferences, binds
 * push and leaves the screen, and the success event it posts also closes every other open instance
 * of this screen.
 */
package com.dratetra.mall.blocktrade.view.activity.login;

import alipay.yunpushcore.rpc.ResultPbPB;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.common.rpc.RpcException;
import com.google.gson.Gson;
import com.mpaas.mps.adapter.api.MPPush;
import com.wsl.biscuit.widget.base.BiscuitButton;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.login.GraphicEntity;
import com.dratetra.mall.blocktrade.mvp.model.login.LoginEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.LoginService;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.utils.ImgUtils;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.NetworkUtils;
import com.dratetra.mall.common.utils.PhoneNumUtil;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.UiUtils;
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
 *  @Desc: 认证及方式
 */
public class LoginOtherActivity extends BaseActivity {
    /**
     * All views below are bound from the layout by these annotations and are used in initView and
     * initListener, so binding must be done before those run.
     */
    @ViewInject(R.id.btn_login)
    private BiscuitButton btn_login;
    @ViewInject(R.id.edt_graphic_auth_code)
    private EditText edt_graphic_auth_code;
    @ViewInject(R.id.tv_other_auth_code)
    private TextView tv_other_auth_code;
    @ViewInject(R.id.img_graphic_auth_code)
    private ImageView img_graphic_auth_code;
    @ViewInject(R.id.edt_other_phone)
    private EditText edt_other_phone;
    @ViewInject(R.id.edt_other_auth_code)
    private EditText edt_other_auth_code;
    @ViewInject(R.id.tv_login_privacy)
    private TextView tv_login_privacy;
    @ViewInject(R.id.tv_login_agreement)
    private TextView tv_login_agreement;
    @ViewInject(R.id.img_user_agree)
    private ImageView img_user_agree;
    @ViewInject(R.id.tv_other_login)
    private TextView tv_other_login;
    @ViewInject(R.id.tv_to_register)
    private TextView tv_to_register;


    private long firstTime = 0;
    /**
     * Null until initView runs; it is used only to save the session after a successful login.
     */
    private SharedPreferences sp = null;
    /**
     * The text watcher keeps this field in step with the phone field as typed, untrimmed; the
     * login click reads it again trimmed.
     */
    private String account;                     //账号
    private String code_auth;                   //手机验证码
    private String imgVerifyCode;                   //img验证码
    /**
     * Taken from the msg field of the captcha response and sent as "code" with the SMS request; it
     * stays null until a captcha load succeeds and is replaced on each reload.
     */
    private String imgVerifyCodeId;                   //验证码图片id
    private int loginIndex;
    /**
     * Seconds shown on the code button; each countdown tick shows the value, then decrements it,
     * and it is set back to 90 whenever a countdown ends or is cancelled.
     */
    private int timeCount = 90;
    /**
     * Set when a code request starts, and cleared by sendCodeFail, noNet and the end of the
     * countdown.
     */
    private boolean isSending = false;// 短信是否正在发送标识
    /**
     * Login is blocked while this is false; the tick box toggles it and the
     * REQUEST_LOGIN_AGREE_ACTIVITY event sets it to true.
     */
    private boolean isAgree = false;     //   登录协议是否同意
    //区分哪个是账号，密码
    enum InputField {ACCOUNT, PASSWORD, IDENTIFY_CODE}


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_other;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The launching intent must carry an Integer, or the cast fails. 0 means login started
        // from the home page, and the value is passed on when this screen is opened again.
        loginIndex = (int) IntentUtil.get().getActvityObj(this);

    }

    @Override
    protected void initView() {
        super.initView();
        // The title bar gets this activity as its listener, so its back and close icons reach
        // onClick, which finishes the screen for the lil_left, iv_left and iv_right ids.
        setTitle(0, R.mipmap.ic_back, R.mipmap.ic_close, this);
        Utils.setStatusTextColor(true, this);
        // Guarded so that a second initView call does not register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Private preferences file where a successful login writes the phone, user id, token
        // fields, buyer id and the auto flag.
        sp = getSharedPreferences("APP_LOGIN_INFO", MODE_PRIVATE);
        account = edt_other_phone.getText().toString().trim();
        code_auth = edt_other_auth_code.getText().toString().trim();
        // The captcha is loaded at once, so an id is usually ready before the user asks for an SMS
        // code.
        getCaptchaBase();

    }

    @Override
    protected void initListener() {
        super.initListener();
        btn_login.setOnClickListener(this);
        tv_other_auth_code.setOnClickListener(this);
        tv_login_privacy.setOnClickListener(this);
        tv_login_agreement.setOnClickListener(this);
        // Each watcher is tied to one field by its InputField value; no watcher is added for
        // PASSWORD on this screen.
        edt_other_phone.addTextChangedListener(new RegisterTextWatcher(InputField.ACCOUNT));
        edt_other_auth_code.addTextChangedListener(new RegisterTextWatcher(InputField.IDENTIFY_CODE));
        img_user_agree.setOnClickListener(this);
        tv_other_login.setOnClickListener(this);
        tv_to_register.setOnClickListener(this);
        // Every clickable view shares the activity's onClick, which picks the action by view id.
        img_graphic_auth_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lil_left:               //返回
                finish();
                break;
            case R.id.iv_right:
                finish();
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_login:              //登录
                UiUtils.hideKeyboard(edt_other_auth_code);
                // Checks run in this order: network, then the fields, then agreement; only when
                // all pass does the button go into its loading state.
                if (!NetworkUtils.checkConnectInternet(this)) {
                    showCenterToast(getString(R.string.tv_not_network));
                    return;
                }
                // Both values are read again and trimmed here, because the watcher stores the raw
                // text with any spaces.
                account = edt_other_phone.getText().toString().trim();
                code_auth = edt_other_auth_code.getText().toString().trim();
                if (!checkNumAndPwd())//参数校验
                    return;
                else if (!isAgree) {
                    // Without agreement the user is sent to the agreement dialog, and no login
                    // request is made.
                    IntentUtil.get().goActivityObj(this, TickAgeeDialogActivity.class, 1);
                    return;
                }
                // The loading state and the changed text are undone in both callbacks of
                // postLogin.
                btn_login.setLoading(true);
                btn_login.setLoadingColors(Color.WHITE, Color.WHITE, Color.WHITE);
                btn_login.setText("登录中。。。");
                postLogin();
                break;
            case R.id.tv_other_auth_code:      //获取验证码
                if (!NetworkUtils.checkConnectInternet(LoginOtherActivity.this)) {
                    showCenterToast(getString(R.string.tv_not_network));
                    noNet();
                    return;
                }
                // Read without trimming, unlike the login path, before the phone check.
                account = edt_other_phone.getText().toString();
                if (!PhoneNumUtil.isMobileNumb(account)) {
                    showCenterToast(getString(R.string.error_phone));
                    return;
                }
                // The typed captcha text is required before any SMS request is sent.
                imgVerifyCode = edt_graphic_auth_code.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(imgVerifyCode)) {
                    alertShow(getResources().getString(R.string.tv_img_verify_info));
                    return;
                }

                // The countdown starts as soon as the request is made, not when the server
                // answers, and its first tick disables the button so the user cannot request again
                // until it ends or the send fails.
                mHandler.sendEmptyMessage(GET_AUTH_CODE);
                // Cleared again when the countdown ends, when the send fails or when there is no network.
                if (!isSending) {
                    isSending = true;
                }
                // The progress dialog is dismissed in both callbacks of postAuthcode.
                ProgressDialogUtil.showProgressDialog(this, "获取验证码中。。。");
                postAuthcode();
                break;
            case R.id.tv_login_privacy:     //用户隐私
            IntentUtil.get().goActivityObj(this, UserProtocolActivity.class, 13);
                    break;
            case R.id.tv_login_agreement:   //用户协议
                IntentUtil.get().goActivityObj(this, UserProtocolActivity.class, 11);
                break;
            case R.id.img_graphic_auth_code:   //获取图片验证码
                // Tapping the picture asks for a new captcha, and its id replaces the old one.
                getCaptchaBase();
                break;
            case R.id.img_user_agree:    //用户协议同意状态设置
                isAgree = !isAgree;
                if (isAgree) {
                    img_user_agree.setImageResource(R.mipmap.ic_select);
                    LogUtils.e(TAG, "=isAgree= 同意=" + isAgree);
                } else {
                    img_user_agree.setImageResource(R.mipmap.ic_unselect);
                    LogUtils.e(TAG, "=!isAgree=  不同意=" + isAgree);
                }
                break;
            case R.id.tv_other_login:    //返回登录页面
               // Opens a fresh instance of this same screen with the same loginIndex; the current
               // one stays open until a login success event closes it.
               IntentUtil.get().goActivityObj(this,LoginOtherActivity.class,loginIndex);
                break;
            case R.id.tv_to_register: //注册
                IntentUtil.get().goActivity(this,RegisterActivity.class);
                break;
        }

    }

    //参数校验
    private boolean checkNumAndPwd() {
        // The first failed check shows a toast and returns false; for example, code "123" fails
        // the length check, while "12345" passes because only a minimum of four characters is
        // enforced.
        if (StringUtils.isEmptyAndNull(account)) {
            showCenterToast(getString(R.string.error_phone));
            return false;
        } else if (!PhoneNumUtil.isMobileNumb(account)) {
            showCenterToast("请输入正确的手机号!");
            return false;
        } else if (StringUtils.isEmptyAndNull(code_auth)) {
            showCenterToast("请输入验证码!");
            return false;
        } else if (code_auth.length() < 4) {
            showCenterToast("请输入4位数的验证码!");
            return false;
        }
        return true;
    }

    //登录接口
    private void postLogin() {
        // The JSON body carries the keys phone and verificationCode.
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", account);
        map.put("verificationCode", code_auth);
        LogUtils.e(TAG, "--------------" + map.keySet());
        String json = new Gson().toJson(map);
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        // Both callbacks change views, so they must be delivered on the main thread.
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(LoginService.class).postUnionLogin(params), new RetrofitPresenter.IResponseListener<BaseResponse<LoginEntity>>() {

            @Override
            public void onSuccess(BaseResponse<LoginEntity> data) {
                btn_login.setLoading(false);
                btn_login.setText(getString(R.string.tv_login));
                ProgressDialogUtil.dismissProgressDialog();
                // Success needs code 200 and a non-null payload; any other reply shows the server
                // message, with the button already restored above.
                if (data.getCode() == 200 && data.getData() != null) {
                    // The session is set on BaseApp first and then saved, and bindPush depends on
                    // this because it reads userPhone from BaseApp.
                    BaseApp.getInstance().userPhone = account;
                    BaseApp.getInstance().Token = data.getData().getToken();
                    BaseApp.getInstance().buyerUserId = data.getData().getBuyerUserId();
                    BaseApp.getInstance().tokenExtra = data.getData().getTokenExtra();
                    BaseApp.getInstance().userId = data.getData().userId;

                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("userPhone", account);
                    editor.putString("userId", data.getData().userId);
                    editor.putString("tokenExtra", data.getData().getTokenExtra());
                    editor.putString("Token", data.getData().getToken());
                    editor.putInt("buyerUserId", data.getData().getBuyerUserId());
                    editor.putBoolean("auto", true);
                    editor.apply();
                    bindPush();
                    // A loginIndex of 0 opens HomeActivity through goActivityKill; any other value
                    // just closes this screen.
                    if (loginIndex == 0) {          //0 从首页登录  进入首页
                        IntentUtil.get().goActivityKill(LoginOtherActivity.this, HomeActivity.class);
                    } else finish();

                    // This activity is also a subscriber, so the event closes every open instance
                    // of this screen, including one that opened this copy through tv_other_login.
                    EventBus.getDefault().post(new MessageEvent("REQUEST_LOGIN_SUC_ACTIVITY"));

                } else {

                    showCenterToast(data.getMessage());
                    ProgressDialogUtil.dismissProgressDialog();
                }
            }

            @Override
            public void onFail(String errMsg) {
                // A failure restores the button so the user can try again.
                ProgressDialogUtil.dismissProgressDialog();
                btn_login.setLoading(false);
                btn_login.setText(getString(R.string.tv_login));
                showCenterToast(errMsg);
                LogUtils.e(TAG, "=========" + errMsg.toString());
            }
        });


    }


    /**
     * Push服务端绑定返回令牌
     */
    private void bindPush() {
        // MPPush.bind runs on the main thread; an RpcException is only logged, and the bind result
        // never changes the outcome of the login.
        runOnUiThread(() -> {
            try {
                ResultPbPB result = MPPush.bind(getApplicationContext(), BaseApp.getInstance().userPhone, BaseApp.getInstance().pushToken);
                LogUtils.e("userPhone: ", BaseApp.getInstance().userPhone);
                LogUtils.e("绑定 userPhone ", result.success ? "成功" : "错误：" + result.code);
            } catch (RpcException e) {
                LogUtils.e("MPPush.bind error: ", e.getMessage());
            }
        });
    }

    //发送验证码失败的回调
    private void sendCodeFail() {
        // Removing the pending GET_AUTH_CODE message stops the countdown at once; the button is
        // then enabled again with the retry text.
        isSending = false;
        mHandler.removeMessages(GET_AUTH_CODE);
        tv_other_auth_code.setEnabled(true);
        timeCount = 90;
        tv_other_auth_code.setText(R.string.reclick_obtain);
    }

    //没有网络时的处理
    private void noNet() {
        // Does the same reset as sendCodeFail but shows the first-time click_obtain text instead
        // of the retry text.
        isSending = false;
        tv_other_auth_code.setEnabled(true);
        mHandler.removeMessages(GET_AUTH_CODE);
        timeCount = 90;
        tv_other_auth_code.setText(R.string.click_obtain);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Removing the pending tick ends the chain of delayed messages, which would otherwise go
        // on updating the button every second after the activity is destroyed.
        mHandler.removeMessages(GET_AUTH_CODE);
    }

    /**
     * Delivered on the main thread, so both branches may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent event) {
        LogUtils.e(TAG, "=============" + event.getMessage());
        if ("REQUEST_LOGIN_AGREE_ACTIVITY".equals(event.getMessage())) {
            isAgree = true;
            img_user_agree.setImageResource(R.mipmap.ic_select);
        }
        if ("REQUEST_LOGIN_SUC_ACTIVITY".equals(event.getMessage())) {
            finish();
        }
    }

    /**
     * 验证手机号码、验证码的状态
     */
    private void checkViewsState() {
        // 手机号码验证
        if (!PhoneNumUtil.isMobileNumb(account)) {

            return;
        } else {
            if (StringUtils.isEmptyAndNull(code_auth)) {

                return;
            } else if (code_auth.length() < 4) {

                return;
            }
        }

    }

    //发送验证码
    private void postAuthcode() {
        // The body sends the phone as mobile, the typed captcha text as imgVerifyCode and the
        // captcha id as code.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", account);
        map.put("imgVerifyCode", imgVerifyCode);
        map.put("code", imgVerifyCodeId);
        LogUtils.e(TAG, "--------------" + map.toString());
        String json = new Gson().toJson(map);
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(LoginService.class).postAuthcode(params), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {

            @Override
            public void onSuccess(BaseResponse<Object> data) {
                // Every reply dismisses the dialog and shows the server message; only a code other
                // than 200 cancels the countdown, so a 200 reply lets it keep running.
                ProgressDialogUtil.dismissProgressDialog();
                showCenterToast(data.getMessage());
                if (data.getCode() != 200) sendCodeFail();
            }

            @Override
            public void onFail(String errMsg) {
                ProgressDialogUtil.dismissProgressDialog();
                showCenterToast(errMsg);
                sendCodeFail();
                LogUtils.e(TAG, "=========" + errMsg.toString());
            }
        });
    }

    /**
     * Unlike the login and code calls, this reply is read through getRet and getMsg, and the
     * captcha id comes from the msg field while the image comes from data.captcha.
     */
    private void getCaptchaBase() {
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(LoginService.class).getCaptchaBase(), new RetrofitPresenter.IResponseListener<BaseResponse<GraphicEntity>>() {
            @Override
            public void onSuccess(BaseResponse<GraphicEntity> data) {
                Log.e(TAG, "===GraphicEntityGraphicEntity======" + data.toString());
                if (data.getRet() == 200) {
                    //获取成功
                    imgVerifyCodeId = data.getMsg();
                    ImgUtils.setImageGildeNoCrop(LoginOtherActivity.this, img_graphic_auth_code, data.getData().getCaptcha(), R.mipmap.bg_auth_group);

                } else {
                    // On a refused or failed load the earlier captcha id and image stay in place.
                    showCenterToast(data.getMsg());
                }
            }

            @Override
            public void onFail(String errMsg) {
                showCenterToast(errMsg);
                LogUtils.e(TAG, "=========" + errMsg.toString());
            }
        });


    }


    /**
     * 输入框的监听
     */
    class RegisterTextWatcher implements TextWatcher {
        /**
         * Set once in the constructor and decides which shared field afterTextChanged writes.
         */
        InputField current;

        public RegisterTextWatcher(InputField current) {
            this.current = current;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A watcher for PASSWORD would change nothing; only ACCOUNT and IDENTIFY_CODE update
            // account and code_auth.
            switch (current) {
                case ACCOUNT:// 手机号码输入框改变时
                    account = s.toString();
                    break;
                case PASSWORD: // 密码输入框改变时

                    break;
                case IDENTIFY_CODE: // 验证码输入框改变时
                    code_auth = s.toString();
                    break;
            }
            // 检查帐号、密码和验证码的状态
            checkViewsState();
        }
    }

    private static final int GET_AUTH_CODE = 1001;// 获取验证码按钮点击
    /**
     * 处理回调的handler
     */
    Handler mHandler = new Handler() {
        // The Handler was created while the activity was built on the main thread, so these
        // messages run there and can update views.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_AUTH_CODE:// 点击获取验证码
                    // Each tick shows the count, decrements it and posts itself again one second
                    // later; for example, the first tick shows 90 and leaves 89, the tick that
                    // shows 0 leaves -1, and the next tick resets everything, so the button stays
                    // disabled for about 91 seconds.
                    if (timeCount >= 0) {
                        tv_other_auth_code.setText(timeCount + " s后可重新获取");
                        timeCount--;
                        LogUtils.e(TAG, "timeCount = " + timeCount);
                        tv_other_auth_code.setEnabled(false);
                        mHandler.sendEmptyMessageDelayed(GET_AUTH_CODE, 1000);
                    } else {
                        isSending = false;
                        timeCount = 90;
                        tv_other_auth_code.setEnabled(true);
                        tv_other_auth_code.setText(R.string.reclick_obtain);
                    }
                    break;

                // Shows the String carried in msg.obj on the code button.
                case 1523:      //显示消息中的文本
                    String msginfo = (String) msg.obj;
                    LogUtils.e(TAG, "code = " + msginfo);
                    tv_other_auth_code.setText(msginfo);
                    break;

                default:
                    break;
            }
        }
    };


}
