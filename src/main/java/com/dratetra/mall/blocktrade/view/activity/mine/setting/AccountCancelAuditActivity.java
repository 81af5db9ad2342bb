/*
 * Runs the second step of account cancellation: it shows the masked phone number, loads an image
 * captcha, and requests an SMS code with the captcha answer and captcha id. It then submits that
 * code to cancel the account. The click handler delays both network calls by one second behind a
 * progress dialog. mHandler drives a 90-second countdown on the "get code" text, which noNet()
 * stops and resets. Fields carry data between steps: getCaptchaBase() stores the captcha id, and
 * the click handler stores the typed captcha and SMS code. postAuthcode() and cancelUserSubmit()
 * then send these values.
 */
package com.dratetra.mall.blocktrade.view.activity.mine.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wsl.biscuit.widget.base.BiscuitButton;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.login.GraphicEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.LoginService;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.utils.ImgUtils;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.NetworkUtils;
import com.dratetra.mall.common.utils.PhoneNumUtil;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 账号注销审核
 */
public class AccountCancelAuditActivity extends BaseActivity {

    @ViewInject(R.id.img_graphic_auth_code)
    private ImageView img_graphic_auth_code;
    @ViewInject(R.id.lil_one)
    private LinearLayout lil_one;
    @ViewInject(R.id.lil_two)
    private LinearLayout lil_two;
    @ViewInject(R.id.tv_change_phone)
    private TextView tv_change_phone;
    @ViewInject(R.id.edt_graphic_auth_code)
    private EditText edt_graphic_auth_code;
    @ViewInject(R.id.tv_change_auth_code)
    private TextView tv_change_auth_code;
    @ViewInject(R.id.edt_change_auth_code)
    private EditText edt_change_auth_code;
    @ViewInject(R.id.btn_unregister)
    private BiscuitButton btn_unregister;

    /**
     * Opened in initView() on the same "APP_LOGIN_INFO" file that logout() clears, so it is
     * non-null only after initView().
     */
    private SharedPreferences sp = null;
    /**
     * SMS code read from the input when the cancel button is pressed, and sent as "messageCode" by
     * cancelUserSubmit().
     */
    private String code_auth;
    /**
     * Seconds left on the countdown, counted down by mHandler and restored to 90 whenever the
     * countdown ends or is reset.
     */
    private int timeCount = 90;
    private boolean isSending = false;
    /**
     * Captcha text typed by the user, captured on the "get code" click and sent by postAuthcode().
     */
    private String imgVerifyCode;
    /**
     * Captcha id taken from the message field of a successful captcha response, and sent back as
     * "code" so the server can match the answer to the image.
     */
    private String imgVerifyCodeId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_cancel_audit;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("账号注销", R.mipmap.ic_back, "", this);
        Utils.setStatusTextColor(true,this);
        sp = getSharedPreferences("APP_LOGIN_INFO", Context.MODE_PRIVATE);
        // The phone number comes from the app-wide BaseApp state, not from the stored preferences,
        // so it must be set before this screen opens.
        tv_change_phone.setText(PhoneNumUtil.hidePhone(BaseApp.getInstance().userPhone));
        // Loads a captcha as soon as the screen is built, so imgVerifyCodeId is normally set
        // before the user asks for an SMS code.
        getCaptchaBase();
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_change_auth_code.setOnClickListener(this);
        btn_unregister.setOnClickListener(this);
        img_graphic_auth_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_unregister: //账号注销申请
                // Trimmed before checking, so surrounding spaces neither count toward the length
                // nor reach the server.
                code_auth = edt_change_auth_code.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(code_auth)) {
                    showCenterToast("请输入验证码!");
                    return;
                }
                // Only codes shorter than four characters are rejected, so "123" stops here and
                // "12345" passes on.
                if (code_auth.length() < 4) {
                    showCenterToast("请输入4位数的验证码!");
                    return;
                }
                ProgressDialogUtil.showProgressDialog(this, "正在注销。。。");
                // The request runs one second later on the main thread, and the progress dialog
                // stays up until a callback of cancelUserSubmit() dismisses it.
                new Handler().postDelayed(() -> cancelUserSubmit(), 1000);
                break;
            case R.id.img_graphic_auth_code: //图像验证码
                // Tapping the image fetches a new captcha, which also replaces imgVerifyCodeId.
                getCaptchaBase();
                break;
            case R.id.tv_change_auth_code: //获取验证码
                if (!NetworkUtils.checkConnectInternet(this)) {
                    showCenterToast(getString(R.string.tv_not_network));
                    noNet();
                    return;
                }
                // The captcha is checked only for emptiness; whether the answer is correct is
                // decided by the server in postAuthcode().
                imgVerifyCode = edt_graphic_auth_code.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(imgVerifyCode)) {
                    alertShow(getResources().getString(R.string.tv_img_verify_info));
                    return;
                }
                // The countdown starts at once, before the request is sent; a failed request stops
                // it through noNet().
                mHandler.sendEmptyMessage(1001);
                if (!isSending) {
                    isSending = true;
                }
                ProgressDialogUtil.showProgressDialog(this, "获取验证码中。。。");
                new Handler().postDelayed(() -> postAuthcode(), 1000);
                break;
            // The back arrow here signs the user out through logout() rather than only closing the
            // screen.
            case R.id.iv_left:  //退出登录
                logout();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Drops any queued countdown tick so handleMessage does not run after the activity is
        // destroyed.
        mHandler.removeMessages(1001);
        super.onDestroy();
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Blanks every stored credential and sets "auto" to true; apply() writes to disk
        // asynchronously.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("account", "");
        editor.putString("password", "");
        editor.putString("userPhone", "");
        editor.putString("Token", "");
        editor.putString("tokenExtra", "");
        editor.putString("userId", "");
        editor.putInt("buyerUserId", 0);
        editor.putBoolean("auto", true);
        editor.apply();

        // The in-memory session on BaseApp is cleared as well, because other screens read it
        // rather than the preferences.
        BaseApp.getInstance().Token = "";
        BaseApp.getInstance().userAccount = "";
        BaseApp.getInstance().userPhone = "";
        BaseApp.getInstance().userPwd = "";
        BaseApp.getInstance().buyerUserId = 0;
        BaseApp.getInstance().tokenExtra = "";
        BaseApp.getInstance().userId = "";
        // Other subscribers receive this event before the screen closes, so they can react to the
        // sign-out.
        EventBus.getDefault().post(new MessageEvent("REQUEST_CODE_HOME_ACTIVITY"));

        finish();
    }


    /**
     * 处理发送验证码
     */
    Handler mHandler = new Handler() {
        // Runs on the main thread. Message 1523 writes a given string onto the code button, and
        // message 1001 is one countdown tick.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1523:
                    String code = (String) msg.obj;
                    LogUtils.e(TAG, "code = " + code);
                    tv_change_auth_code.setText(code);
                    break;
                case 1001:
                    // Shows the value and then decrements it, so a run from 90 displays "90 s"
                    // through "0 s" over 91 ticks, one second apart. The tick at -1 ends the
                    // countdown.
                    if (timeCount >= 0) {
                        tv_change_auth_code.setText(timeCount + " s");
                        timeCount--;
                        LogUtils.e(TAG, "timeCount = " + timeCount);
                        tv_change_auth_code.setEnabled(false);
                        mHandler.sendEmptyMessageDelayed(1001, 1000);
                    } else {
                        // The natural end of the countdown re-enables the button with the
                        // "reclick" text, while noNet() uses the first-time "click" text.
                        isSending = false;
                        timeCount = 90;
                        tv_change_auth_code.setEnabled(true);
                        tv_change_auth_code.setText(R.string.reclick_obtain);
                    }
                    break;
            }
        }
    };

    /**
     * Cancels any queued tick before resetting, so a running countdown stops at once and the
     * button becomes usable again.
     */
    private void noNet() {
        isSending = false;
        tv_change_auth_code.setEnabled(true);
        mHandler.removeMessages(1001);
        timeCount = 90;
        tv_change_auth_code.setText(R.string.click_obtain);
    }

    /**
     * 获取验证码
     */
    private void postAuthcode(){
        Map<String, String> map = new HashMap<>();
        map.put("mobile", BaseApp.getInstance().userPhone);
        map.put("imgVerifyCode", imgVerifyCode);
        // If no captcha has loaded yet, imgVerifyCodeId is still null when it is put here.
        map.put("code", imgVerifyCodeId);
        LogUtils.e(TAG, "--------------" + map.toString());
        Gson gson = new Gson();
        String postJson = gson.toJson(map);
        // The map is serialized by Gson into a flat JSON object, which is sent as the raw body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postJson);
        // Goes to the login API; a failure is shown and resets the code button.
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(LoginService.class).postAuthcode(body), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ProgressDialogUtil.dismissProgressDialog();
                showCenterToast(response.getMessage());
            }
            @Override
            public void onFail(String msg) {
                ProgressDialogUtil.dismissProgressDialog();
                showCenterToast(msg);
                noNet();
                LogUtils.e(TAG, "=========" + msg.toString());
            }
        });
    }

    /**
     * 确认注销
     */
    private void cancelUserSubmit(){
        Map<String, String> map = new HashMap<>();
        map.put("mobile", BaseApp.getInstance().userPhone);
        // code_auth was set and length-checked in onClick just before this call was scheduled.
        map.put("messageCode", code_auth);
        LogUtils.e(TAG, "--------------" + map.toString());
        Gson gson = new Gson();
        String postJson = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postJson);
        RetrofitPresenter.request(RetrofitPresenter.createUserApi(LoginService.class).cancelUserSubmit(body), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ProgressDialogUtil.dismissProgressDialog();
                showCenterToast(response.getMsg());
                // The toast shows for any successful response, but only code 200 hides the first
                // panel and shows the second one.
                if(response.getCode()==200){
                    lil_one.setVisibility(View.GONE);
                    lil_two.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFail(String msg) {
                ProgressDialogUtil.dismissProgressDialog();
                LogUtils.e(TAG, "=========" + msg.toString());
            }
        });
    }

    /**
     * 手动确认完成注销功能
     */
    private void cancelUserComplete(){
        LogUtils.e(TAG, "------BaseApp.getInstance().userId--------" + BaseApp.getInstance().userId);
        // Sends the stored user id as the only argument, and its callbacks only dismiss the dialog
        // and report the result.
        RetrofitPresenter.request(RetrofitPresenter.createUserApi(LoginService.class).cancelUserComplete(BaseApp.getInstance().userId), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ProgressDialogUtil.dismissProgressDialog();
                showCenterToast(response.getMessage());
            }
            @Override
            public void onFail(String msg) {
                ProgressDialogUtil.dismissProgressDialog();
                LogUtils.e(TAG, "=========" + msg.toString());
            }
        });
    }

    private void getCaptchaBase() {
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(LoginService.class).getCaptchaBase(),
                new RetrofitPresenter.IResponseListener<BaseResponse<GraphicEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<GraphicEntity> response) {
                        Log.e(TAG, "===GraphicEntityGraphicEntity======" + response.toString());
                        // The result is read from getRet() here, while the cancel request reads
                        // getCode().
                        if (response.getRet() == 200) { //200
                            imgVerifyCodeId = response.getMsg();
                            // Loads the captcha from the response data into the image without
                            // cropping, showing bg_auth_group as the placeholder.
                            ImgUtils.setImageGildeNoCrop(AccountCancelAuditActivity.this, img_graphic_auth_code, response.getData().getCaptcha(), R.mipmap.bg_auth_group);
                        } else {
                            showCenterToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        showCenterToast(msg);
                        LogUtils.e(TAG, "=========" + msg.toString());
                    }
                });
    }


}
