/*
 * Page titled "退款/售后"; all other behaviour is inherited from PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.mine;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 退款/售后
 */
public class AfterSaleActivity extends PlainPageActivity {

    public AfterSaleActivity() {
        super("退款/售后");
    }
}
