/*
 * Payment term application page: a plain title bar with fixed title.
 */
package com.dratetra.mall.blocktrade.view.activity.goods;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 账期申请（打开时传入商家电话）
 */
public class PaymentApplyActivity extends PlainPageActivity {

    public PaymentApplyActivity() {
        super("账期申请");
    }
}
