/*
 * Life service page: a plain title bar with its fixed title.
 */
package com.dratetra.mall.blocktrade.view.activity.home.life;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 生活服务
 */
public class LifeActivity extends PlainPageActivity {

    public LifeActivity() {
        super("生活");
    }
}
