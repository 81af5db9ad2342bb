/*
 * Page titled "发交易"; everything beyond the title is inherited from PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.transaction;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 发交易：选择商品
 */
public class ChooseGoodsActivity extends PlainPageActivity {

    public ChooseGoodsActivity() {
        super("发交易");
    }
}
