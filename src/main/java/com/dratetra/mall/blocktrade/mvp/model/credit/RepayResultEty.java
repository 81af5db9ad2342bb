package com.dratetra.mall.blocktrade.mvp.model.credit;

// 还款结果
public class RepayResultEty {
}
