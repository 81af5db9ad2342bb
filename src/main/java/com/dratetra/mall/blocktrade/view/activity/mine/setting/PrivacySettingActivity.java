package com.dratetra.mall.blocktrade.view.activity.mine.setting;

import android.view.View;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.Utils;

/**
 * 隐私设置
 */
public class PrivacySettingActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.account_plain;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle3("隐私设置", R.mipmap.ic_back, "", this);
        Utils.setStatusTextColor(true, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.lil_left:
                finish();
                break;
        }
    }
}
