/*
 * Parameters for the order-success page: an order id and a type, passed straight to the
 * OrdersRequest constructor.
 */
package com.dratetra.mall.blocktrade.mvp.model.cart;

import com.dratetra.mall.blocktrade.mvp.request.OrdersRequest;

// 下单成功页的参数：与大额支付页的一样是订单 id 和类型
public class GoodsBuySuccessRequest extends OrdersRequest {

    public GoodsBuySuccessRequest(int orderId, int type) {
        super(orderId, type);
    }
}
