/*
 * Details of one order: ids, prices, shop, state, receiver, timestamps and payment mode, plus its
 * line items. Five fields are public and mutable with no getters. The rest are private and
 * read-only, so after deserialization only those five can be changed.
 */
package com.dratetra.mall.blocktrade.mvp.model.order;

import java.math.BigDecimal;
import java.util.List;

// 订单详情
public class OrderDetailEntity {
    /**
     * Boxed Integer, so unlike the int fields it stays null rather than 0 when absent.
     */
    public Integer orderFrom;
    public LogisticsEntity logistics;
    public BigDecimal checkPrice;
    public int checkEdited;
    public int ifNotComment;
    private int category;
    private int orderId;
    private int schoolService;
    private int orderCheckId;
    /**
     * The line items reuse the list screen's SkusDTO, so a SKU line has the same fields on the
     * list and the detail screens.
     */
    private List<OrderListEntity.ListDTO.SkusDTO> skus;
    /**
     * The price fields are BigDecimal, exact in decimal, and are null rather than zero when not
     * filled, so arithmetic on them needs a null check first.
     */
    private BigDecimal orderPrice;
    private BigDecimal originalOrderPrice;
    private BigDecimal logisticsPrice;
    private BigDecimal discountPrice;
    private BigDecimal price;
    private int shopId;
    private String shopName;
    private String shopLogo;
    private int state;
    private String transactionId;
    private String remark;
    private String receiveName;
    private String receivePhone;
    private String receiveAdress;
    private String address;
    private String orderFormid;
    private String createTime;
    private String paymentTime;
    // "1".."6" 支付方式
    private String paymentMode;

    public int getCategory() {
        return category;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getSchoolService() {
        return schoolService;
    }

    public int getOrderCheckId() {
        return orderCheckId;
    }

    public List<OrderListEntity.ListDTO.SkusDTO> getSkus() {
        return skus;
    }

    public BigDecimal getOrderPrice() {
        return orderPrice;
    }

    public BigDecimal getOriginalOrderPrice() {
        return originalOrderPrice;
    }

    public BigDecimal getLogisticsPrice() {
        return logisticsPrice;
    }

    public BigDecimal getDiscountPrice() {
        return discountPrice;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public int getState() {
        return state;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getRemark() {
        return remark;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public String getReceiveAdress() {
        return receiveAdress;
    }

    public String getAddress() {
        return address;
    }

    public String getOrderFormid() {
        return orderFormid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    /**
     * Returns the mode as a string, while OrderListEntity.ListDTO.getPaymentMode returns an int,
     * so comparing the two needs a conversion.
     */
    public String getPaymentMode() {
        return paymentMode;
    }
}
