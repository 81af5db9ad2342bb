package com.dratetra.mall.blocktrade.mvp.model.credit;

// 用户信用
public class CreditEty {
}
