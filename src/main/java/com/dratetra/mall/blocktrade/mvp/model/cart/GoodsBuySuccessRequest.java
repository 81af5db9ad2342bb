package com.dratetra.mall.blocktrade.mvp.model.cart;

import java.io.Serializable;

// 下单成功页的参数
public class GoodsBuySuccessRequest implements Serializable {
    private int orderId;
    private int type;

    public GoodsBuySuccessRequest(int orderId, int type) {
        this.orderId = orderId;
        this.type = type;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getType() {
        return type;
    }
}
