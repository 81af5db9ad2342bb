/*
 * Serializable pair of an order id and that order's SKU list from the order list model, fixed in
 * the constructor and read through getters.
 */
package com.dratetra.mall.blocktrade.mvp.request;

import com.dratetra.mall.blocktrade.mvp.model.order.OrderListEntity;

import java.io.Serializable;
import java.util.List;

// 去评价页的参数：订单号与商品
public class OrderJumpRequest implements Serializable {
    private int orderId;
    private List<OrderListEntity.ListDTO.SkusDTO> skus;

    /**
     * The SKU list is kept by reference, not copied.
     */
    public OrderJumpRequest(int orderId, List<OrderListEntity.ListDTO.SkusDTO> skus) {
        this.orderId = orderId;
        this.skus = skus;
    }

    public int getOrderId() {
        return orderId;
    }

    public List<OrderListEntity.ListDTO.SkusDTO> getSkus() {
        return skus;
    }
}
