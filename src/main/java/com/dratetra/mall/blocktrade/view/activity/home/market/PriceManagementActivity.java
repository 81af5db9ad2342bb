/*
 * Page titled "发行情" through the PlainPageActivity constructor; it adds no behaviour of its own.
 */
package com.dratetra.mall.blocktrade.view.activity.home.market;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 价格行情管理（发布弹窗的发行情入口）
 */
public class PriceManagementActivity extends PlainPageActivity {

    public PriceManagementActivity() {
        super("发行情");
    }
}
