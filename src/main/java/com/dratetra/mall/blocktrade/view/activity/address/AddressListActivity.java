package com.dratetra.mall.blocktrade.view.activity.address;

import android.view.View;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.Utils;

/**
 * 收货地址
 */
public class AddressListActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.account_plain;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle3("收货地址", R.mipmap.ic_back, "", this);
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
