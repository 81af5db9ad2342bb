/*
 * Page titled "店铺详情"; everything beyond the title is inherited from PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.shop;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 店铺详情（打开时传入 shopId）
 */
public class ShopDetailActivity extends PlainPageActivity {

    public ShopDetailActivity() {
        super("店铺详情");
    }
}
