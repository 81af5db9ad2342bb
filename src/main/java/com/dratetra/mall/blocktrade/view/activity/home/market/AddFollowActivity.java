/*
 * Add-follow page: a plain title bar with its fixed title.
 */
package com.dratetra.mall.blocktrade.view.activity.home.market;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 添加关注
 */
public class AddFollowActivity extends PlainPageActivity {

    public AddFollowActivity() {
        super("添加关注");
    }
}
