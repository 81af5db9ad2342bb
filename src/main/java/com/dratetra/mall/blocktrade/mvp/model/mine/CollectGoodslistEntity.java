package com.dratetra.mall.blocktrade.mvp.model.mine;

// 收藏的商品
public class CollectGoodslistEntity {
}
