/*
 * Reads an int classifyId from its arguments and sets the title label to the matching category
 * name.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome;

import android.os.Bundle;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.common.base.BaseFragment;

import org.xutils.view.annotation.ViewInject;

/**
 * 市场行情分类页，参数 int "classifyId"：1 生鲜集市，2 矿产资源，3 建材物资
 */
public class MarketLayoutFragment extends BaseFragment {

    @ViewInject(R.id.tv_market_layout_title)
    private TextView tv_market_layout_title;

    private int classifyId;

    @Override
    protected int getLayoutResId() {
        return R.layout.data_fragment_market_layout;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, and a fragment with no arguments also keeps
            // classifyId at 0.
            classifyId = getArguments().getInt("classifyId");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // initData must run before initView for this switch to see the id. A value of 0, or any
        // value outside 1 to 3, leaves the title as the layout set it.
        switch (classifyId) {
            case 1:
                tv_market_layout_title.setText("生鲜集市");
                break;
            case 2:
                tv_market_layout_title.setText("矿产资源");
                break;
            case 3:
                tv_market_layout_title.setText("建材物资");
                break;
        }
    }
}
