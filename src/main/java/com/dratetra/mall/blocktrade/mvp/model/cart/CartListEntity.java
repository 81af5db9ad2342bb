package com.dratetra.mall.blocktrade.mvp.model.cart;

// 购物车列表项
public class CartListEntity {
}
