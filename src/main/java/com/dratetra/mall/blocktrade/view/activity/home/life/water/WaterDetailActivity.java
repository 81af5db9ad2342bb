/*
 * Water service page: a plain title bar with fixed title.
 */
package com.dratetra.mall.blocktrade.view.activity.home.life.water;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 水务详情（扫码或首页入口打开）
 */
public class WaterDetailActivity extends PlainPageActivity {

    public WaterDetailActivity() {
        super("水务");
    }
}
