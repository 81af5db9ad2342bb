/*
 * Shows a fixed layout under a titled toolbar with a back icon. A click on iv_left is the only
 * handled click and closes the screen. The activity reads no intent data and keeps no state.
 */
package com.dratetra.mall.blocktrade.view.activity.home;

import android.view.View;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.Utils;

public class EmptyJurisdictionActivity extends BaseActivity {

    @Override
    protected void initView() {
        super.initView();
        Utils.setStatusTextColor(true, this);
        setTitle("发项目", R.mipmap.ic_back, "", this);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
        }
    }

    /**
     * @return 当前 Activity 的布局 id
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_empty_jurisdiction;
    }
}
