package com.dratetra.mall.blocktrade.mvp.model.f2f;

// 面对面订单列表
public class FaceOderListEntity {
}
