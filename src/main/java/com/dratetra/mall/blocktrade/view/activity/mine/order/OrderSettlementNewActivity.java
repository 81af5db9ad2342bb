/*
 * Page titled "订单结算"; this class itself only supplies the title to PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.mine.order;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 订单结算（打开时传入 orderId）
 */
public class OrderSettlementNewActivity extends PlainPageActivity {

    public OrderSettlementNewActivity() {
        super("订单结算");
    }
}
