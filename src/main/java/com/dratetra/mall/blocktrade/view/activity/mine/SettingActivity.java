/*
 * Settings screen that shows the signed-in user's name and avatar, opens other screens, mirrors
 * the system notification permission on a switch and logs the user out. Screens that need a login
 * check BaseApp.Token first and open LoginOtherActivity when it is empty. initView registers with
 * EventBus and onDestroy unregisters. In between, the activity re-renders on a user-info event and
 * closes on the home event, which logout itself posts. Logout clears the saved login values and
 * BaseApp fields, then unbinds push on a worker thread using the phone number it captured
 * beforehand, and finishes.
 */
package com.dratetra.mall.blocktrade.view.activity.mine;

import alipay.yunpushcore.rpc.ResultPbPB;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.alipay.mobile.common.rpc.RpcException;
import com.mpaas.mps.adapter.api.MPPush;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.view.activity.address.AddressListActivity;
import com.dratetra.mall.blocktrade.view.activity.home.AboutCompanyActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.BasicInformationActivity;
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.setting.AccountCancellationActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.setting.ChangeNicknameActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.setting.PrivacySettingActivity;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.AssistUtil;
import com.dratetra.mall.common.utils.ImgUtils;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.SPUtils;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.xutils.view.annotation.ViewInject;

public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.rlt_setting_userinfo)
    private RelativeLayout rlt_setting_userinfo;
    @ViewInject(R.id.rlt_setting_info)
    private RelativeLayout rlt_setting_info;
    @ViewInject(R.id.rlt_setting_address)
    private RelativeLayout rlt_setting_address;
    @ViewInject(R.id.rlt_setting_security)
    private RelativeLayout rlt_setting_security;
    @ViewInject(R.id.rlt_setting_privacy)
    private RelativeLayout rlt_setting_privacy;
    @ViewInject(R.id.rlt_setting_aboutus)
    private RelativeLayout rlt_setting_aboutus;


    @ViewInject(R.id.tv_setting_account)
    private TextView tv_setting_account;
    @ViewInject(R.id.tv_setting_logout)
    private TextView tv_setting_logout;
    @ViewInject(R.id.iv_setting_avatar)
    private ImageView iv_setting_avatar;
    @ViewInject(R.id.tv_setting_username)
    private TextView tv_setting_username;
    /**
     * Preferences file APP_LOGIN_INFO, opened in initView. logout writes through it, so logout
     * must run after initView.
     */
    private SharedPreferences sp = null;
    @ViewInject(R.id.switchBtn)
    private Switch switchBtn;
    /**
     * Last-read notification permission. The switch listener treats a toggle that matches it as
     * its own echo and ignores it.
     */
    private boolean isOpened;
    /**
     * Phone number that logout captures before BaseApp.userPhone is cleared; unbindPushRunnable
     * reads it later on its own thread.
     */
    private String unbindPhone;

    @Override
    protected void initView() {
        super.initView();
        setTitle("设置", R.mipmap.ic_back, "", this);
        Utils.setStatusTextColor(true,this);
        // 注册
        EventBus.getDefault().register(this);
        sp = this.getSharedPreferences("APP_LOGIN_INFO", Context.MODE_PRIVATE);

        setData();

        NotificationManagerCompat notification = NotificationManagerCompat.from(this);

        isOpened = notification.areNotificationsEnabled();
        // Set before the listener below is attached, so this first setChecked cannot open the
        // system settings.
        switchBtn.setChecked(isOpened);

        // Any toggle opens the system app settings. When turned on, the permission is read again.
        // When turned off, isOpened is unchanged, so the switch returns to the last known state.
        // onResume reads it once more when the user comes back from the system settings.
        switchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The setChecked below fires this listener again with the known state; that call stops here.
            if (isChecked == isOpened) return;
            OpenAppSetting(this);
            if (isChecked) {
                isOpened = notification.areNotificationsEnabled();
            }
            switchBtn.setChecked(isOpened);

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the setChecked below fires the switch listener, the listener returns at once, because
        // isChecked already equals the value just read.
        isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
        switchBtn.setChecked(isOpened);
    }

    @Override
    protected void initListener() {
        super.initListener();
        rlt_setting_userinfo.setOnClickListener(this);
        rlt_setting_address.setOnClickListener(this);
        rlt_setting_security.setOnClickListener(this);
        rlt_setting_aboutus.setOnClickListener(this);
        tv_setting_logout.setOnClickListener(this);
        rlt_setting_info.setOnClickListener(this);
        tv_setting_account.setOnClickListener(this);
        rlt_setting_privacy.setOnClickListener(this);
    }


    /**
     * Opens this app's page in the system settings. FLAG_ACTIVITY_NEW_TASK lets the call start
     * from any Context, not only an Activity.
     */
    public static void OpenAppSetting(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rlt_setting_info://实名认证
                // Login-gated: with no token, the login screen opens instead of the target, with 1
                // passed to it. The user-info and account-cancellation cases follow the same
                // pattern.
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 1);
                } else {
                    IntentUtil.get().goActivity(this, BasicInformationActivity.class);
                }
                break;
            case R.id.rlt_setting_userinfo://个人资料
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 1);
                } else {
                    IntentUtil.get().goActivity(this, ChangeNicknameActivity.class);
                }
                break;
            case R.id.rlt_setting_address://收货地址

                IntentUtil.get().goActivity(this, AddressListActivity.class, "100002");
                break;
            case R.id.rlt_setting_security://安全中心
                alertShow("开发中");
                break;
            case R.id.rlt_setting_privacy://隐私设置
                IntentUtil.get().goActivity(this, PrivacySettingActivity.class);
                break;
            case R.id.rlt_setting_aboutus://关于我们
                IntentUtil.get().goActivity(this, AboutCompanyActivity.class);
                break;
            case R.id.tv_setting_logout://退出
                logout();
                break;
            case R.id.tv_setting_account://账号注销
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 1);
                } else {
                    IntentUtil.get().goActivity(this, AccountCancellationActivity.class);
                }
                break;
            case R.id.tv_right:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Order matters here. The avatar path and unbindPhone are both built from BaseApp.userPhone,
     * so they are taken before the BaseApp fields are cleared.
     */
    private void logout() {
        // Blanks the stored credentials, sets buyerUserId to 0 and auto to true. apply writes to
        // disk in the background.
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
        SPUtils.put(mContext, "APP_LOGIN_INFO", "");

        AssistUtil.deleteImage(this, AssistUtil.getAvatarPath(this, BaseApp.getInstance().userPhone));
        //反注册
        unbindPhone = BaseApp.getInstance().userPhone;
        // The unbind runs off the main thread and is not awaited; logout carries on and finishes
        // while it may still be in flight.
        new Thread(unbindPushRunnable).start();
        BaseApp.getInstance().Token = "";
        BaseApp.getInstance().userAccount = "";
        BaseApp.getInstance().userPhone = "";
        BaseApp.getInstance().userPwd = "";
        BaseApp.getInstance().buyerUserId = 0;

        BaseApp.getInstance().tokenExtra = "";
        BaseApp.getInstance().userId = "";
        BaseApp.getInstance().userName = "";

        // Subscribers to REQUEST_CODE_HOME_ACTIVITY react to the logout. This activity's own
        // handler also receives the event and calls finish.
        EventBus.getDefault().post(new MessageEvent("REQUEST_CODE_HOME_ACTIVITY"));
        finish();
    }

    /**
     * MPPush.unbind is an RPC call that can throw RpcException, so it runs on a separate thread.
     * It unbinds the phone saved in unbindPhone before logout cleared BaseApp.userPhone.
     */
    Runnable unbindPushRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // logout does not clear BaseApp.pushToken, so it still holds the token from before
                // the logout.
                ResultPbPB result = MPPush.unbind(getApplicationContext(), unbindPhone, BaseApp.getInstance().pushToken);
                LogUtils.e("userPhone: ", unbindPhone);
                LogUtils.e("解绑 userPhone ", result.success ? "成功" : ("错误：" + result.code));
            } catch (RpcException e) {
                LogUtils.e("MPPush.bind error: ", e.getMessage());
            }
        }
    };

    private void setData() {
        // Without a user-info entity, the name and avatar views keep whatever the layout shows.
        if (BaseApp.getInstance().userInfoEntity == null) return;

        // With no token, a dash placeholder is shown instead of a name.
        if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
            tv_setting_username.setText("——");
        } else {
            tv_setting_username.setText(BaseApp.getInstance().userInfoEntity != null ? BaseApp.getInstance().userInfoEntity.getName() : "");
        }

        // The default icon is used only when there is no token and no head image. Otherwise a
        // locally saved avatar for userPhone is loaded if that file exists; if it does not, the
        // view is left unchanged.
        if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token) && StringUtils.isEmptyAndNull(BaseApp.getInstance().userInfoEntity.getHeadImage())) {

            ImgUtils.setImageGilde(this, iv_setting_avatar, "", R.mipmap.ic_login_not);
        } else {

            if (AssistUtil.isMyAvatarPicExist(AssistUtil.getAvatarPath(this, BaseApp.getInstance().userPhone))) {
                ImgUtils.setImageGilde(this, iv_setting_avatar, AssistUtil.getAvatarPath(this, BaseApp.getInstance().userPhone), R.mipmap.ic_login_not);
            }
        }
    }

    /**
     * Delivered on the main thread, so it can update views directly. REQUEST_USERINFO_ACTIVITY
     * re-reads the name and avatar, and REQUEST_CODE_HOME_ACTIVITY closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent event) {
        if ("REQUEST_USERINFO_ACTIVITY".equals(event.getMessage())) {
            setData();
        } else if ("REQUEST_CODE_HOME_ACTIVITY".equals(event.getMessage())) {//退出
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // 解注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }
}
