/*
 * Industry chain management page: a plain title bar with fixed title.
 */
package com.dratetra.mall.blocktrade.view.activity.home.industrychain;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 产业链管理（发布弹窗的产业链入口）
 */
public class IndustryChainManageActivity extends PlainPageActivity {

    public IndustryChainManageActivity() {
        super("产业链管理");
    }
}
