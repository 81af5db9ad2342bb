/*
 * Shop tab fragment whose only override supplies the shop_fragment_cart layout; everything else
 * comes from BaseFragment.
 */
package com.dratetra.mall.blocktrade.view.fragment;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.common.base.BaseFragment;

/**
 * 采购单（商城第三个标签）
 */
public class CartNewFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.shop_fragment_cart;
    }
}
