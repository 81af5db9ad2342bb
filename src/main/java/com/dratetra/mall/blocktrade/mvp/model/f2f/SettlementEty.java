package com.dratetra.mall.blocktrade.mvp.model.f2f;

// 面对面下单信息
public class SettlementEty {
}
