/*
 * Order success page: a plain title bar with its fixed title.
 */
package com.dratetra.mall.blocktrade.view.activity.goods;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 账期支付下单成功（打开时传入 GoodsBuySuccessRequest）
 */
public class GoodsBuySuccessNewActivity extends PlainPageActivity {

    public GoodsBuySuccessNewActivity() {
        super("下单成功");
    }
}
