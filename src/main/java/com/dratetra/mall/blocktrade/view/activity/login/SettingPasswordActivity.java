/*
 * Presents a password field and a confirmation field, each with an eye icon that switches its own
 * field between visible and masked text. Each icon has its own flag, so the two fields toggle
 * independently. A toggle swaps the icon, changes the field's input type, then puts the cursor
 * back at the end of the text. The back targets close the screen.
 */
package com.dratetra.mall.blocktrade.view.activity.login;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.common.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

/**
 *  设置密码界面
 */

public class SettingPasswordActivity extends BaseActivity {


    @ViewInject(R.id.edt_setting_pwd)
    private EditText edt_setting_pwd;
    @ViewInject(R.id.edt_setting_spwd)
    private EditText edt_setting_spwd;
    @ViewInject(R.id.btn_setting)
    private Button btn_setting;

    @ViewInject(R.id.iv_pwd_switch)
    private ImageView iv_pwd_switch;
    @ViewInject(R.id.iv_spwd_switch)
    private ImageView iv_spwd_switch;
    /**
     * False means masked, so the first tap on each icon shows that field's text.
     */
    private boolean isEyeVisible = false;
    private boolean isSEyeVisible = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_password;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(0,  R.mipmap.ic_back,0, this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        btn_setting.setOnClickListener(this);
        iv_pwd_switch.setOnClickListener(this);
        iv_spwd_switch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.lil_left:
                finish();
                break;
            // 是否显示密码
            case R.id.iv_pwd_switch:
                // Each tap inverts the flag, so the icon and the input type always change
                // together.
                isEyeVisible = !isEyeVisible;
                if (isEyeVisible) {
                    iv_pwd_switch.setImageResource(R.mipmap.ic_eye_open);
                    edt_setting_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    iv_pwd_switch.setImageResource(R.mipmap.ic_eye_close);
                    // Text class combined with the password variation masks the characters again.
                    edt_setting_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // 当切换密码显示与否时，保持光标处于输入的文字后面
                edt_setting_pwd.setSelection(edt_setting_pwd.getText().toString().length());
                break;
            // 是否显示密码
            case R.id.iv_spwd_switch:
                // Same switch for the confirmation field, driven by its own flag.
                isSEyeVisible = !isSEyeVisible;
                if (isSEyeVisible) {
                    iv_spwd_switch.setImageResource(R.mipmap.ic_eye_open);
                    edt_setting_spwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    iv_spwd_switch.setImageResource(R.mipmap.ic_eye_close);
                    edt_setting_spwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // 当切换密码显示与否时，保持光标处于输入的文字后面
                edt_setting_spwd.setSelection(edt_setting_spwd.getText().toString().length());
                break;
        }
    }
}
