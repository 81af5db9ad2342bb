/*
 * Screen for editing the user name. It pre-fills the field from BaseApp.userInfoEntity and leaves
 * through either back control, while the "保存" action only shows an alert and saves nothing.
 */
package com.dratetra.mall.blocktrade.view.activity.mine.setting;

import android.view.View;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.view.myview.ClearEditText;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.Utils;

import org.xutils.view.annotation.ViewInject;

public class ChangeNicknameActivity extends BaseActivity {

    @ViewInject(R.id.et_me_name)
    private ClearEditText et_me_name;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_nickname;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("修改用户名", R.mipmap.ic_back, "保存", this);
        Utils.setStatusTextColor(true,this);
        // Falls back to an empty field when no user info has been loaded, instead of calling
        // getName() on null.
        et_me_name.setText(BaseApp.getInstance().userInfoEntity != null ? BaseApp.getInstance().userInfoEntity.getName() : "");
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
            // The right-hand title action is "保存", and it only shows the "开发中" alert.
            case R.id.tv_right:
                alertShow("开发中");
                break;
        }
    }
}
