/*
 * Launch screen that copies saved login fields into the BaseApp singleton and then decides where
 * the user goes. When the SP_IS_FIRST flag is unset, it opens the agreement dialog and waits for
 * EventBus messages to move on. Otherwise it initialises the SDK and posts message 1 after 3 s;
 * the handler then shows the ad panel and sends message 1001 once a second to count down. When the
 * count runs out, it calls onClick as if skip had been tapped. Skipping opens GuideActivity when
 * the installed version code differs from the stored one, and HomeActivity otherwise.
 */
package com.dratetra.mall.blocktrade.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;
import com.dratetra.mall.blocktrade.view.activity.login.TwoAgeetmentDialogActivity;
import com.dratetra.mall.blocktrade.view.activity.login.UserAgeetmentDialogActivity;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.SPUtils;
import com.dratetra.mall.common.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 自定义FlashActivity
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "SplashActivity";
    private RelativeLayout rl_show_ad;
    private TextView tv_time;
    /**
     * Countdown value shown on the skip button; ticks show 3, 2, 1 and 0 before the value reaches
     * -1 and the next tick ends the splash.
     */
    private int timeCount = 3;
    private boolean isFirst;//是否第一次安装
    /**
     * True only when the installed version code is known (non-zero) and differs from the
     * versionCode stored in APP_LOGIN_INFO.
     */
    private boolean isDiff;
    private SharedPreferences sp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
    }

    /**
     * Registers with EventBus before anything else, so that messages sent back from the agreement
     * dialog reach onMessageEventMainThread.
     */
    protected void initView() {
        //注册事件
        EventBus.getDefault().register(this);
       // 半透明状态栏显示
        Utils.setStatusBar(this, false, false);
        Utils.setStatusTextColor(true, this);

        //获取存储值
        isFirst = (boolean) SPUtils.get(this, "SP_IS_FIRST", false);
        BaseApp.getInstance().SHOP_AREA = (String) SPUtils.get(this, "SP_IS_AREA","");
        //用户账号密码
        sp = getSharedPreferences("APP_LOGIN_INFO", Context.MODE_PRIVATE);
        BaseApp.getInstance().Token = sp.getString("Token", "");
        BaseApp.getInstance().userAccount = sp.getString("account", "");
        BaseApp.getInstance().userPhone = sp.getString("userPhone", "");
        BaseApp.getInstance().userPwd = sp.getString("password", "");
        BaseApp.getInstance().buyerUserId = sp.getInt("buyerUserId", 0);
        BaseApp.getInstance().tokenExtra = sp.getString("tokenExtra", "");
        BaseApp.getInstance().userId = sp.getString("userId", "");
        BaseApp.getInstance().userName = (String) SPUtils.get(this, "APP_LOGIN_INFO", "");


        LogUtils.e(TAG, "----userAccount-----" + BaseApp.getInstance().userAccount);
        LogUtils.e(TAG, "----userPhone-----" + BaseApp.getInstance().userPhone);
        LogUtils.e(TAG, "----buyerUserId-----" + BaseApp.getInstance().buyerUserId);
        LogUtils.e(TAG, "----userId-----" + BaseApp.getInstance().userId);
        LogUtils.e(TAG, "----userName-----" + BaseApp.getInstance().userName);


        Log.e(TAG, "----userId-----" + BaseApp.getInstance().userId);

        // Defaults to 0 when nothing was ever stored, so any real installed version counts as
        // different.
        int versionCode = sp.getInt("versionCode", 0);
        int verCode;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            verCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup yields 0, which the check below treats as "not different".
            verCode = 0;
            e.printStackTrace();
        }
        // Example: stored 0 and installed 5 gives isDiff true, so the countdown ends in
        // GuideActivity; stored 5 and installed 5 gives false, so it ends in HomeActivity.
        if (verCode != 0 && verCode != versionCode) {
            isDiff = true;
        } else {
            isDiff = false;
        }
        //判断是否是第一次安装：没有安装的时候走的逻辑是此处
        if (!isFirst) {
            LogUtils.e(TAG, "===========第一次=======" + isFirst);
            //1.弹出用户服务协议提示
            IntentUtil.get().goActivity(this, UserAgeetmentDialogActivity.class);
        } else {
            //等待3秒
            mHandler.sendEmptyMessageDelayed(1, 3000);
            // The SDK is initialised here only on the returning-user branch; the first-launch
            // branch does not call it in this class.
            BaseApp.getInstance().initSDK();
            LogUtils.e(TAG, "===========第222222222次=======" + isFirst);
        }

        // The views are looked up after the delayed message is scheduled; this works because the
        // handler cannot run message 1 before initView returns on the main thread.
        rl_show_ad = findViewById(R.id.rl_show_ad);
        tv_time = findViewById(R.id.tv_time);
        tv_time.setOnClickListener(this);
    }


    /**
     * 在主线程执行
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent messageEvent) {
        LogUtils.e(TAG, "=============" + messageEvent.getMessage());
        // REQUEST_LOGIN_ACTIVITY picks GuideActivity on a first launch and HomeActivity otherwise,
        // then closes the splash. REQUEST_TWO_AGREE_ACTIVITY opens the second agreement dialog and
        // keeps the splash alive. Any other message is only logged.
        if ("REQUEST_LOGIN_ACTIVITY".equals(messageEvent.getMessage())) {
            if (!isFirst) {//第一次
                IntentUtil.get().goActivity(this, GuideActivity.class);

            } else {
                IntentUtil.get().goActivity(this, HomeActivity.class);
            }
            finish();
        } else if ("REQUEST_TWO_AGREE_ACTIVITY".equals(messageEvent.getMessage())) {
            IntentUtil.get().goActivity(this, TwoAgeetmentDialogActivity.class);
        }
    }


    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        //反注册事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Dropping both pending message types stops a queued tick from touching views or starting
        // an activity after this screen is gone.
        mHandler.removeMessages(1);
        mHandler.removeMessages(1001);
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * the main thread. Message 1 starts the ad phase and message 1001 is one countdown tick.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Sent with no delay, so the first tick ("3S") appears at the same moment as
                    // the ad panel.
                    mHandler.sendEmptyMessage(1001);
                    /**
                     * 倒计时
                     * 让广告显示到界面
                     */
                    rl_show_ad.setVisibility(View.VISIBLE);
                    break;
                case 1001:
                    if (timeCount >= 0) {
                        // Resets the status text colour flag to false on every tick, the opposite
                        // of the value set in initView.
                        Utils.setStatusTextColor(false, SplashActivity.this);
                        tv_time.setText("跳过广告" + timeCount + "S");
                        timeCount--;
                        mHandler.sendEmptyMessageDelayed(1001, 1000);
                    } else {
                        // When the count is exhausted, the skip path is reused so that timer
                        // expiry and a user tap end in the same place.
                        onClick(tv_time);
                    }
                    break;

            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                // Cancels the pending tick, so a tap before the countdown ends cannot lead to a
                // second onClick and a second activity start.
                mHandler.removeMessages(1001);
                if (isDiff) {
                    startActivity(new Intent(this, GuideActivity.class));
                } else {
                    startActivity(new Intent(this, HomeActivity.class));
                }
                timeCount=3;
                finish();
                break;

        }
    }
}
