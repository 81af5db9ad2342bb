/*
 * Shop tab fragment whose only override supplies the shop_fragment_category layout; everything
 * else comes from BaseFragment.
 */
package com.dratetra.mall.blocktrade.view.fragment;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.common.base.BaseFragment;

/**
 * 分类（商城第二个标签）
 */
public class CategoryFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.shop_fragment_category;
    }
}
