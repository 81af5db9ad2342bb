/*
 * Page titled "我的店铺"; everything beyond the title is inherited from PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.identity;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 我的店铺
 */
public class OpenShopSuccessActivity extends PlainPageActivity {

    public OpenShopSuccessActivity() {
        super("我的店铺");
    }
}
