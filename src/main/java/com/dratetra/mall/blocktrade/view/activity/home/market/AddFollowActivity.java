package com.dratetra.mall.blocktrade.view.activity.home.market;

import android.view.View;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.common.base.BaseActivity;

/**
 * 添加关注
 */
public class AddFollowActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.data_activity_add_follow;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle3("添加关注", R.mipmap.ic_back, "", this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_left: // 返回
                finish();
                break;
        }
    }
}
