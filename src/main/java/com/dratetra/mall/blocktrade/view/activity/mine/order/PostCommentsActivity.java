/*
 * Page titled "发表评价"; this class itself only supplies the title to PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.mine.order;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 订单评价（打开时传入 OrderJumpRequest）
 */
public class PostCommentsActivity extends PlainPageActivity {

    public PostCommentsActivity() {
        super("发表评价");
    }
}
