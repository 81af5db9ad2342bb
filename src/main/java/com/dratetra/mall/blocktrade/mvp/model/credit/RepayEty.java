package com.dratetra.mall.blocktrade.mvp.model.credit;

// 还款记录
public class RepayEty {
}
