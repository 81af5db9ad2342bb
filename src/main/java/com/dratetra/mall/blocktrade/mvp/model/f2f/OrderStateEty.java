package com.dratetra.mall.blocktrade.mvp.model.f2f;

// 面对面订单状态
public class OrderStateEty {
}
