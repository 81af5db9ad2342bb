/*
 * Page titled "我的账期"; all other behaviour is inherited from PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.mine.pay;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 我的账期
 */
public class CreditPayActivity extends PlainPageActivity {

    public CreditPayActivity() {
        super("我的账期");
    }
}
