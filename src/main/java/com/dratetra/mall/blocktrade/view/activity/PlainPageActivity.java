/*
 * Base for pages whose only chrome is a title bar. A subclass passes its fixed title to the
 * constructor, initView shows it with a back icon, and onClick closes the page on a back tap.
 * Subclasses with more content override getLayoutResId.
 */
package com.dratetra.mall.blocktrade.view.activity;

import android.view.View;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.Utils;

/**
 * 有标题栏的页面：显示标题，返回关闭；只有标题栏的页面用 activity_plain_page，其余的换上自己的布局
 */
public abstract class PlainPageActivity extends BaseActivity {
    private final String title;

    protected PlainPageActivity(String title) {
        this.title = title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_plain_page;
    }

    @Override
    protected void initView() {
        // Runs the base setup first, which the title bar needs.
        super.initView();
        Utils.setStatusTextColor(true, this);
        setTitle(title, R.mipmap.ic_back, "", this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both the icon and its container count as back, so a tap anywhere in that area closes
            // the page.
            case R.id.iv_left:
            case R.id.lil_left:
                finish();
                break;
        }
    }
}
