package com.dratetra.mall.blocktrade.view.activity.home.market;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.market.MyFollowEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.MarketPriceService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.RequestBodyBuilder;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.xutils.view.annotation.ViewInject;

/**
 * 行情首页：我的关注（最新几条）和市场分类入口；从我的关注返回时刷新
 */
public class MarketHomeActivity extends BaseActivity {

    @ViewInject(R.id.tv_market_follow)
    private TextView tv_market_follow;
    @ViewInject(R.id.lil_market_follow_list)
    private LinearLayout lil_market_follow_list;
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
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle3("行情", R.mipmap.ic_back, "", this);
        getFollow();
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_market_follow.setOnClickListener(this);
        tv_market_fresh.setOnClickListener(this);
        tv_market_mineral.setOnClickListener(this);
        tv_market_building.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_left: // 返回
                finish();
                break;
            case R.id.tv_market_follow: // 我的关注
                IntentUtil.get().goActivity(this, FollowMarketActivity.class);
                break;
            case R.id.tv_market_fresh: // 生鲜集市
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

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent event) {
        // 我的关注关闭时刷新
        if ("REQUEST_MARKET_ACTIVITY".equals(event.getMessage())) {
            getFollow();
        }
    }

    /**
     * 我的关注第一页的前三条
     */
    private void getFollow() {
        RetrofitPresenter.request(RetrofitPresenter.testApi(MarketPriceService.class).market_myFollow(RequestBodyBuilder.getBuilder()
                .add("page", 1).add("pageSize", 3).add("userId", BaseApp.getInstance().userId)
                .add("priceSort", 0).add("rangeSort", 0).build()), new RetrofitPresenter.IResponseListener<BaseResponse<MyFollowEntity>>() {
            @Override
            public void onSuccess(BaseResponse<MyFollowEntity> response) {
                if (response.getCode() == 200 && response.getData() != null) {
                    lil_market_follow_list.removeAllViews();
                    for (MyFollowEntity.RecordsDao item : response.getData().getRecords()) {
                        addRow(item.getProductName() + "(" + item.getUnit() + ")    " + item.getPriceShow() + "    " + item.getRangeShow());
                    }
                    if (lil_market_follow_list.getChildCount() == 0) {
                        addRow("暂无关注");
                    }
                }
            }

            @Override
            public void onFail(String message) {
                LogUtils.e(TAG, "=========" + message);
            }
        });
    }

    private void addRow(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setTextColor(0xFF303133);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        row.setPadding(0, padding, 0, padding);
        lil_market_follow_list.addView(row);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
