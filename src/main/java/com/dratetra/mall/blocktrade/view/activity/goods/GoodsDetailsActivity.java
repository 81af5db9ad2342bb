/*
 * Goods detail page: a plain title bar with its fixed title.
 */
package com.dratetra.mall.blocktrade.view.activity.goods;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 商品详情（打开时传入 HomeDataEntity：shopId、productId、skuId）
 */
public class GoodsDetailsActivity extends PlainPageActivity {

    public GoodsDetailsActivity() {
        super("商品详情");
    }
}
