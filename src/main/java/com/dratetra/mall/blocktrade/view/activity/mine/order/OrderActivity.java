package com.dratetra.mall.blocktrade.view.activity.mine.order;

import android.view.View;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.view.fragment.order.OrderFinishFragment;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.Utils;

/**
 * 我的订单：承载订单列表 OrderFinishFragment（打开时传入 Integer 0 全部 / 1 待支付 / 2 待发货 / 3 待评价）
 */
public class OrderActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.shop_activity_order;
    }

    @Override
    protected void initView() {
        super.initView();
        Utils.setStatusTextColor(true, this);
        setTitle3("我的订单", R.mipmap.ic_back, "", this);
        if (getSupportFragmentManager().findFragmentById(R.id.fl_order_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_order_content, new OrderFinishFragment())
                    .commit();
        }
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
