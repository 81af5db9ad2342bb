/*
 * Shows the warning page that must be accepted before cancelling an account. A checkbox image
 * toggles isAgree, which enables the confirm text and changes its colour. Confirming opens
 * AccountCancelAuditActivity and closes this page, while the other two buttons only close it.
 */
package com.dratetra.mall.blocktrade.view.activity.mine.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.Utils;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 账号注销
 */
public class AccountCancellationActivity extends BaseActivity {

    @ViewInject(R.id.img_user_agree)
    private ImageView img_user_agree;
    @ViewInject(R.id.tv_setting_no)
    private TextView tv_setting_no;
    @ViewInject(R.id.tv_setting_yes)
    private TextView tv_setting_yes;

    /**
     * Starts unchecked; each tap on the agree image flips it and updates the icon and the confirm
     * control together.
     */
    private boolean isAgree = false;
    /**
     * Opened in initView() on the same "APP_LOGIN_INFO" file used by the audit screen, and is only
     * written by logout().
     */
    private SharedPreferences sp = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_cancellation;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("重要提醒", R.mipmap.ic_back, "", this);
        Utils.setStatusTextColor(true,this);
        sp = getSharedPreferences("APP_LOGIN_INFO", Context.MODE_PRIVATE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        img_user_agree.setOnClickListener(this);
        tv_setting_no.setOnClickListener(this);
        tv_setting_yes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_user_agree:
                // After two taps the state is back to false, and the confirm control is disabled
                // and greyed again.
                isAgree = !isAgree;
                if (isAgree) {
                    img_user_agree.setImageResource(R.mipmap.ic_select);
                    tv_setting_yes.setTextColor(getResources().getColor(R.color.tv_gray_303133));
                    tv_setting_yes.setEnabled(true);
                    LogUtils.e(TAG, "=isAgree= 同意=" + isAgree);
                } else {
                    img_user_agree.setImageResource(R.mipmap.ic_unselect);
                    tv_setting_yes.setEnabled(false);
                    tv_setting_yes.setTextColor(getResources().getColor(R.color.tv_gray_909399));
                    LogUtils.e(TAG, "=!isAgree=  不同意=" + isAgree);
                }
                break;
            case R.id.tv_setting_no:
                finish();
                break;
            case R.id.tv_setting_yes:
                // Finishing right after starting the audit screen removes this page from the back
                // stack, so going back skips it.
                IntentUtil.get().goActivity(this, AccountCancelAuditActivity.class);
                finish();
                break;
            case R.id.iv_left:
                finish();
                break;
        }

    }

    /**
     * 退出登录
     */
    private void logout() {
        // Clears the stored login fields, the BaseApp session and then the screen, the same way
        // the audit screen's sign-out does.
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

        BaseApp.getInstance().Token = "";
        BaseApp.getInstance().userAccount = "";
        BaseApp.getInstance().userPhone = "";
        BaseApp.getInstance().userPwd = "";
        BaseApp.getInstance().buyerUserId = 0;
        BaseApp.getInstance().tokenExtra = "";
        BaseApp.getInstance().userId = "";
        EventBus.getDefault().post(new MessageEvent("REQUEST_CODE_HOME_ACTIVITY"));

        finish();
    }

}
