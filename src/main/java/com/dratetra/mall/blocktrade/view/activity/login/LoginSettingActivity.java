/*
 * Middle step of registration. It keeps the RegisterParam received from the previous screen and
 * forwards that same object to either the account or the password setting screen, depending on
 * which row is tapped.
 */
package com.dratetra.mall.blocktrade.view.activity.login;

import android.os.Bundle;
import android.view.View;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.login.RegisterParam;
import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;
import com.dratetra.mall.common.utils.IntentUtil;

/**
 * 注册的设置步骤：带着注册信息进入设置账号、设置密码
 */
public class LoginSettingActivity extends PlainPageActivity {

    private RegisterParam registerParam;

    public LoginSettingActivity() {
        super("注册设置");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_login_setting;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // 注册页传来的手机号和验证码
        registerParam = (RegisterParam) IntentUtil.get().getSerializableExtra(this);
    }

    @Override
    protected void initListener() {
        // Both rows are routed through this activity's onClick below, so they must be registered
        // here or taps on them do nothing.
        super.initListener();
        findViewById(R.id.tv_login_setting_account).setOnClickListener(this);
        findViewById(R.id.tv_login_setting_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login_setting_account:
                // Both branches forward the registerParam read in initData, so initData must have
                // run before any click arrives.
                IntentUtil.get().goActivity(this, SettingAccountActivity.class, registerParam);
                break;
            case R.id.tv_login_setting_password:
                IntentUtil.get().goActivity(this, SettingPasswordActivity.class, registerParam);
                break;
        }
    }
}
