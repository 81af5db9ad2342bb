/*
 * Result of a shop-customer credit lookup: an int flag, the available balance as BigDecimal and a
 * message, all filled by deserialization. toString prints the three fields.
 */
package com.dratetra.mall.blocktrade.mvp.model.goods;

import java.math.BigDecimal;

// 店铺客户（信用）查询结果
public class CustomerInfoEntity {
    private int flag;
    private BigDecimal balanceAmount;
    private String msg;

    public int getFlag() {
        return flag;
    }

    public BigDecimal getBalanceAmount() {
        return balanceAmount;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "CustomerInfoEntity{" + "flag=" + flag + ", balanceAmount=" + balanceAmount + ", msg=" + msg + "}";
    }
}
