/*
 * Page titled "搜索"; everything beyond the title is inherited from PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.search;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 商品搜索（打开时传入分类 id，空串为全部）
 */
public class SearchActivity extends PlainPageActivity {

    public SearchActivity() {
        super("搜索");
    }
}
