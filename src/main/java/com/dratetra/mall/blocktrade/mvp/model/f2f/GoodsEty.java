package com.dratetra.mall.blocktrade.mvp.model.f2f;

// 面对面商品
public class GoodsEty {
}
