/*
 * Order page: a list of orders, each with ids, shop, state, payment mode, price, a comment flag
 * and its SKU lines. SkusDTO is nested here but also used by OrderDetailEntity, so changing its
 * fields changes the data on both screens. Only SkusDTO is Serializable, so a single SKU line can
 * be passed on but an order cannot.
 */
package com.dratetra.mall.blocktrade.mvp.model.order;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

// 订单列表
public class OrderListEntity {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        /**
         * The four public fields have no getters and can be changed after deserialization, while
         * the rest are read-only. orderFrom is an int here but an Integer in OrderDetailEntity, so
         * a missing value reads 0 here and null there.
         */
        public int orderFrom;
        public int category;
        public int dropShip;
        public BigDecimal checkPrice;
        private int orderId;
        private String orderFormid;
        private String createTime;
        private String shopName;
        private String shopLogo;
        private int shopId;
        private int state;
        private String express;
        /**
         * Int here but a string in OrderDetailEntity for the same payment mode.
         */
        private int paymentMode;
        /**
         * Null, not zero, when absent.
         */
        private BigDecimal orderPrice;
        private int ifNotComment;
        private List<SkusDTO> skus;

        public int getOrderId() {
            return orderId;
        }

        public String getOrderFormid() {
            return orderFormid;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public int getShopId() {
            return shopId;
        }

        public int getState() {
            return state;
        }

        public String getExpress() {
            return express;
        }

        public int getPaymentMode() {
            return paymentMode;
        }

        public BigDecimal getOrderPrice() {
            return orderPrice;
        }

        public int getIfNotComment() {
            return ifNotComment;
        }

        public List<SkusDTO> getSkus() {
            return skus;
        }

        public static class SkusDTO implements Serializable {
            private int productId;
            private int skuId;
            private String productName;
            private String image;
            private int number;
            private BigDecimal price;

            public int getProductId() {
                return productId;
            }

            public int getSkuId() {
                return skuId;
            }

            public String getProductName() {
                return productName;
            }

            public String getImage() {
                return image;
            }

            public int getNumber() {
                return number;
            }

            public BigDecimal getPrice() {
                return price;
            }
        }
    }
}
