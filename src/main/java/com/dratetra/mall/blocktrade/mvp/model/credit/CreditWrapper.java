package com.dratetra.mall.blocktrade.mvp.model.credit;

// 信用分页外壳
public class CreditWrapper<T> {
}
