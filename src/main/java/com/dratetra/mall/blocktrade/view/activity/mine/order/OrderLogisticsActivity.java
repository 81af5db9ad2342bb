/*
 * Page titled "物流详情"; this class itself only supplies the title to PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.mine.order;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 订单物流（打开时传入 orderId）
 */
public class OrderLogisticsActivity extends PlainPageActivity {

    public OrderLogisticsActivity() {
        super("物流详情");
    }
}
