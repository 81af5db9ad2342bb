package com.dratetra.mall.blocktrade.mvp.model.f2f;

// 面对面商品详情
public class GoodsDetailEty {
}
