package com.dratetra.mall.blocktrade.view.activity.goods;

import android.view.View;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.Utils;

/**
 * 大额公转下单后的付款说明（打开时传入 OrdersRequest）
 */
public class GoodsBuyLargeAmountActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.shop_activity_page;
    }

    @Override
    protected void initView() {
        super.initView();
        Utils.setStatusTextColor(true, this);
        setTitle3("大额公转", R.mipmap.ic_back, "", this);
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
