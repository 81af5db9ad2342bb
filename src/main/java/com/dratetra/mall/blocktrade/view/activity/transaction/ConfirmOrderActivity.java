/*
 * Page titled "确认订单"; this class itself only supplies the title to PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.transaction;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 扫码确认订单（Bundle：from、data）
 */
public class ConfirmOrderActivity extends PlainPageActivity {

    public ConfirmOrderActivity() {
        super("确认订单");
    }
}
