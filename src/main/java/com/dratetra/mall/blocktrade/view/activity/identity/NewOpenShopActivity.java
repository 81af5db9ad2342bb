/*
 * Page titled "开通店铺"; all other behaviour is inherited from PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.identity;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 开通店铺
 */
public class NewOpenShopActivity extends PlainPageActivity {

    public NewOpenShopActivity() {
        super("开通店铺");
    }
}
