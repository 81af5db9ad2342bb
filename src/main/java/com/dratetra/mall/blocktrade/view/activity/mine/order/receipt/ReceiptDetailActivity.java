/*
 * Page titled "收货单详情"; this class itself only supplies the title to PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.mine.order.receipt;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 收货单详情（打开时传入 orderCheckId）
 */
public class ReceiptDetailActivity extends PlainPageActivity {

    public ReceiptDetailActivity() {
        super("收货单详情");
    }
}
