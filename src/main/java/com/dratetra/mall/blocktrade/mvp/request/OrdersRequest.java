/*
 * Serializable pair of an order id and an order type, fixed at construction and read through
 * getters.
 */
package com.dratetra.mall.blocktrade.mvp.request;

import java.io.Serializable;

// 大额支付页的参数
public class OrdersRequest implements Serializable {
    private int orderId;
    private int type;

    public OrdersRequest(int orderId, int type) {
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
