/*
 * Titled order page whose layout hosts a single OrderFinishFragment in fl_order_content.
 */
package com.dratetra.mall.blocktrade.view.activity.mine.order;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;
import com.dratetra.mall.blocktrade.view.fragment.order.OrderFinishFragment;

/**
 * 我的订单：承载订单列表 OrderFinishFragment（打开时传入 Integer 0 全部 / 1 待支付 / 2 待发货 / 3 待评价）
 */
public class OrderActivity extends PlainPageActivity {

    public OrderActivity() {
        super("我的订单");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shop_activity_order;
    }

    @Override
    protected void initView() {
        super.initView();
        // Adds the fragment only when the container is empty. After recreation the fragment
        // manager restores the existing one, and adding again would stack a second list on top of
        // it.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_order_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_order_content, new OrderFinishFragment())
                    .commit();
        }
    }
}
