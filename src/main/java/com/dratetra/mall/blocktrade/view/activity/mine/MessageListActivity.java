/*
 * Page titled "消息中心"; all other behaviour is inherited from PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.mine;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 消息中心
 */
public class MessageListActivity extends PlainPageActivity {

    public MessageListActivity() {
        super("消息中心");
    }
}
