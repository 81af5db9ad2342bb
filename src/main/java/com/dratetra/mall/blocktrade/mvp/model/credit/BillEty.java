package com.dratetra.mall.blocktrade.mvp.model.credit;

// 账单
public class BillEty {
}
