/*
 * Holds a single scope id, 0 when absent, and prints it in toString.
 */
package com.dratetra.mall.blocktrade.mvp.model.f2f;

// 用户商圈
public class ShopScopeEntity {
    private int scopeId;

    public int getScopeId() {
        return scopeId;
    }

    @Override
    public String toString() {
        return "ShopScopeEntity{" + "scopeId=" + scopeId + "}";
    }
}
