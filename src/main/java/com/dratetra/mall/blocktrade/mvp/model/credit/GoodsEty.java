package com.dratetra.mall.blocktrade.mvp.model.credit;

// 额度商品
public class GoodsEty {
}
