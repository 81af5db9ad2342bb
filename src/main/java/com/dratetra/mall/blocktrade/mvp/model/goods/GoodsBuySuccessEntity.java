/*
 * Order placement result that carries only the new order id.
 */
package com.dratetra.mall.blocktrade.mvp.model.goods;

// 下单结果
public class GoodsBuySuccessEntity {
    private int orderId;

    public int getOrderId() {
        return orderId;
    }
}
