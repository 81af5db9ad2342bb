/*
 * Industry chain page: a plain title bar with fixed title.
 */
package com.dratetra.mall.blocktrade.view.activity.home.industrychain;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 产业链
 */
public class IndustryChainActivity extends PlainPageActivity {

    public IndustryChainActivity() {
        super("产业链");
    }
}
