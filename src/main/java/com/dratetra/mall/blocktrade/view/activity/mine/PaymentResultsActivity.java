/*
 * Page titled "还款结果"; everything beyond the title is inherited from PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.mine;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 还款结果
 */
public class PaymentResultsActivity extends PlainPageActivity {

    public PaymentResultsActivity() {
        super("还款结果");
    }
}
