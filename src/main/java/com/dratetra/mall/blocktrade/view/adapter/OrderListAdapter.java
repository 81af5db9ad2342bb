/*
 * Same rows as OrderGoodsAdapter; the constructor passes the layout, data and category straight to
 * it.
 */
package com.dratetra.mall.blocktrade.view.adapter;

import androidx.annotation.Nullable;

import com.dratetra.mall.blocktrade.mvp.model.order.OrderListEntity;

import java.util.List;

/**
 * 订单列表中一个订单的商品（SKU）列表，与订单详情的商品列表显示相同
 */
public class OrderListAdapter extends OrderGoodsAdapter {

    public OrderListAdapter(int layoutResId, @Nullable List<OrderListEntity.ListDTO.SkusDTO> data, int parentPosition, int category) {
        super(layoutResId, data, category);
    }
}
