/*
 * Immutable event whose only content is the refresh flag set at construction.
 */
package com.dratetra.mall.blocktrade.mvp.model.market;

// EventBus 事件：首页下拉刷新时通知行情页刷新
public class MarketMessageEntity {
    private boolean refresh;

    public MarketMessageEntity(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
