/*
 * Page titled "我的收藏"; everything beyond the title is inherited from PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.mine.collect;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 我的收藏
 */
public class CollectionActivity extends PlainPageActivity {

    public CollectionActivity() {
        super("我的收藏");
    }
}
