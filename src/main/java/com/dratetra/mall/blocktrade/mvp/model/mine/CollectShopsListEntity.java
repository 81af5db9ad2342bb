package com.dratetra.mall.blocktrade.mvp.model.mine;

// 收藏的店铺
public class CollectShopsListEntity {
}
