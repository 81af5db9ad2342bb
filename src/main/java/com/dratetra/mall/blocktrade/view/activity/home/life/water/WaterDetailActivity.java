package com.dratetra.mall.blocktrade.view.activity.home.life.water;

import android.view.View;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.Utils;

/**
 * 水务详情（扫码或首页入口打开）
 */
public class WaterDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.home_activity_page;
    }

    @Override
    protected void initView() {
        super.initView();
        Utils.setStatusTextColor(true, this);
        setTitle3("水务", R.mipmap.ic_back, "", this);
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
