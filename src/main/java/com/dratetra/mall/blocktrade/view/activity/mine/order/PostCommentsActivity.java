package com.dratetra.mall.blocktrade.view.activity.mine.order;

import android.view.View;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.Utils;

/**
 * 订单评价（打开时传入 OrderJumpRequest）
 */
public class PostCommentsActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.shop_activity_page;
    }

    @Override
    protected void initView() {
        super.initView();
        Utils.setStatusTextColor(true, this);
        setTitle3("发表评价", R.mipmap.ic_back, "", this);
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
