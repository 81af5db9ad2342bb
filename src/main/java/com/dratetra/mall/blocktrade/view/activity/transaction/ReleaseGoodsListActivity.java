/*
 * Page titled "发货"; everything beyond the title is inherited from PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.transaction;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 发货：待发货商品
 */
public class ReleaseGoodsListActivity extends PlainPageActivity {

    public ReleaseGoodsListActivity() {
        super("发货");
    }
}
