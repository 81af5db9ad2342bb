/*
 * Shop home header: name, logo and QR code strings, read-only after deserialization. It is
 * Serializable so it can be passed as one object, and toString prints all three fields.
 */
package com.dratetra.mall.blocktrade.mvp.model.shop;

import java.io.Serializable;

// 店铺首页信息
public class ShopIndexEntity implements Serializable {
    private String shopName;
    private String shopLogo;
    private String shopQrCode;

    public String getShopName() {
        return shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopQrCode() {
        return shopQrCode;
    }

    @Override
    public String toString() {
        return "ShopIndexEntity{" + "shopName=" + shopName + ", shopLogo=" + shopLogo + ", shopQrCode=" + shopQrCode + "}";
    }
}
