/*
 * Product item used both in lists and as a detail page argument, and Serializable so it can be
 * handed on as one object. Only the shop, product and SKU ids have setters. A caller can therefore
 * build a minimal instance that points at a product, while the name, price, shop type, quantity,
 * shop name and image stay null or 0.
 */
package com.dratetra.mall.blocktrade.mvp.model.home;

import java.io.Serializable;
import java.math.BigDecimal;

// 商品（列表项，也作为商品详情页的参数）
public class HomeDataEntity implements Serializable {
    private int shopId;
    private int productId;
    private int skuId;
    private String productName;
    private int shopType;
    private BigDecimal price;
    private int number;
    private String shopName;
    private String image;

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getProductName() {
        return productName;
    }

    public int getShopType() {
        return shopType;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public int getNumber() {
        return number;
    }

    public String getShopName() {
        return shopName;
    }

    public String getImage() {
        return image;
    }
}
