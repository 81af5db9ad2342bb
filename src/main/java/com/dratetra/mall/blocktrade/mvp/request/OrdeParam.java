/*
 * Serializable carrier of order data between pages: shop id, price, allowed payment modes, chosen
 * mode, credit confirmation, phone and product ids.
 */
package com.dratetra.mall.blocktrade.mvp.request;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

// 下单参数：传给支付方式页，整体作为 order/submit 的请求体
public class OrdeParam implements Serializable {
    /**
     * Only enablePaymentMode, paymentMode and creditConfirm have setters, so the other fields keep
     * whatever Serializable restore or Gson gives them.
     */
    private int shopId;
    private BigDecimal price;
    private List<Integer> enablePaymentMode;
    private int paymentMode;
    private int creditConfirm;
    private String telPone;
    private List<Integer> productList;

    public int getShopId() {
        return shopId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public List<Integer> getEnablePaymentMode() {
        return enablePaymentMode;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setEnablePaymentMode(List<Integer> enablePaymentMode) {
        this.enablePaymentMode = enablePaymentMode;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public int getCreditConfirm() {
        return creditConfirm;
    }

    public void setCreditConfirm(int creditConfirm) {
        this.creditConfirm = creditConfirm;
    }

    public String getTelPone() {
        return telPone;
    }

    public List<Integer> getProductList() {
        return productList;
    }
}
