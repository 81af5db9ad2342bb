/*
 * Page titled "服务订单"; everything beyond the title is inherited from PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.mine.servorder;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 服务订单
 */
public class ServOrderActivity extends PlainPageActivity {

    public ServOrderActivity() {
        super("服务订单");
    }
}
