package com.dratetra.mall.blocktrade.mvp.model.f2f;

// 面对面订单
public class OrderEty {
}
