/*
 * Market home page: a title bar plus four entries. The followed list opens FollowMarketActivity,
 * and the three market categories open MarketInfoActivity with a category code. Views are injected
 * from the layout by their ids; initListener makes this activity their click handler, and onClick
 * picks the target by view id.
 */
package com.dratetra.mall.blocktrade.view.activity.home.market;

import android.view.View;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.IntentUtil;

import org.xutils.view.annotation.ViewInject;

/**
 * 行情首页：我的关注和市场分类入口
 */
public class MarketHomeActivity extends BaseActivity {

    @ViewInject(R.id.tv_market_follow)
    private TextView tv_market_follow;
    @ViewInject(R.id.tv_market_fresh)
    private TextView tv_market_fresh;
    @ViewInject(R.id.tv_market_mineral)
    private TextView tv_market_mineral;
    @ViewInject(R.id.tv_market_building)
    private TextView tv_market_building;

    @Override
    protected int getLayoutResId() {
        return R.layout.data_activity_market_home;
    }

    @Override
    protected void initView() {
        super.initView();
        // Passing this makes the activity the click handler for the title bar, which is how the
        // back icon reaches onClick.
        setTitle("行情", R.mipmap.ic_back, "", this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Each entry needs this registration, or its case in onClick is never reached.
        tv_market_follow.setOnClickListener(this);
        tv_market_fresh.setOnClickListener(this);
        tv_market_mineral.setOnClickListener(this);
        tv_market_building.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Only the icon id counts as back here, unlike PlainPageActivity, which also accepts
            // its container.
            case R.id.iv_left: // 返回
                finish();
                break;
            case R.id.tv_market_follow: // 我的关注
                IntentUtil.get().goActivity(this, FollowMarketActivity.class);
                break;
            case R.id.tv_market_fresh: // 生鲜集市
                // The category goes as a String, not a number: "1" for fresh food here, "2" for
                // minerals and "3" for building materials below.
                IntentUtil.get().goActivityObj(this, MarketInfoActivity.class, "1");
                break;
            case R.id.tv_market_mineral: // 矿产资源
                IntentUtil.get().goActivityObj(this, MarketInfoActivity.class, "2");
                break;
            case R.id.tv_market_building: // 建材物资
                IntentUtil.get().goActivityObj(this, MarketInfoActivity.class, "3");
                break;
        }
    }
}
