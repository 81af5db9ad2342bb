package com.dratetra.mall.blocktrade.mvp.model.mine.servorder;

import java.io.Serializable;

// 服务订单账单
public class Bill implements Serializable {
}
