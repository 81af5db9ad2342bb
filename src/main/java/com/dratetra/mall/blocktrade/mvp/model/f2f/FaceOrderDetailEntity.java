package com.dratetra.mall.blocktrade.mvp.model.f2f;

// 面对面订单详情
public class FaceOrderDetailEntity {
}
