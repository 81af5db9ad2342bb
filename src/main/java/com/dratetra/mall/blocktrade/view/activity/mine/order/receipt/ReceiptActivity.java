/*
 * Page titled "验收单"; all other behaviour is inherited from PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.mine.order.receipt;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 验收单
 */
public class ReceiptActivity extends PlainPageActivity {

    public ReceiptActivity() {
        super("验收单");
    }
}
