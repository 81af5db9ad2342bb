/*
 * Large-amount transfer page: a plain title bar with its fixed title.
 */
package com.dratetra.mall.blocktrade.view.activity.goods;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 大额公转下单后的付款说明（打开时传入 OrdersRequest）
 */
public class GoodsBuyLargeAmountActivity extends PlainPageActivity {

    public GoodsBuyLargeAmountActivity() {
        super("大额公转");
    }
}
