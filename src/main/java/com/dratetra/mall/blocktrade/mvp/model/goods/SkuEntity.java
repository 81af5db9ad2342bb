package com.dratetra.mall.blocktrade.mvp.model.goods;

import java.io.Serializable;

// 服务订单规格
public class SkuEntity implements Serializable {
}
