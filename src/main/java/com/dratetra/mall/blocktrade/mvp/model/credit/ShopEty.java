/*
 * Credit line amounts as exact BigDecimal values: total credit, remaining balance and the amount
 * to pay back. Each is null unless deserialization fills it.
 */
package com.dratetra.mall.blocktrade.mvp.model.credit;

import java.math.BigDecimal;

// 信用额度
public class ShopEty {
    private BigDecimal creditAmount;
    private BigDecimal balanceAmount;
    private BigDecimal payBackAmount;

    public BigDecimal getCreditAmount() {
        return creditAmount;
    }

    public BigDecimal getBalanceAmount() {
        return balanceAmount;
    }

    public BigDecimal getPayBackAmount() {
        return payBackAmount;
    }
}
