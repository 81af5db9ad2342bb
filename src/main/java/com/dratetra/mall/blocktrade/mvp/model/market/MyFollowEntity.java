/*
 * Followed market items: a list of records, each with a product name, preformatted price and range
 * strings, a unit, an up or down status and a classify id. Only the nested record is Serializable,
 * so a single record can be passed on but the wrapper cannot.
 */
package com.dratetra.mall.blocktrade.mvp.model.market;

import java.io.Serializable;
import java.util.List;

// 我的关注（行情）
public class MyFollowEntity {
    private List<RecordsDao> records;

    public List<RecordsDao> getRecords() {
        return records;
    }

    public static class RecordsDao implements Serializable {
        private String productName;
        private String priceShow;
        private String rangeShow;
        private String unit;
        // -1 跌，0 平，1 涨
        private int status;
        private int classifyId;

        public String getProductName() {
            return productName;
        }

        public String getPriceShow() {
            return priceShow;
        }

        public String getRangeShow() {
            return rangeShow;
        }

        public String getUnit() {
            return unit;
        }

        public int getStatus() {
            return status;
        }

        public int getClassifyId() {
            return classifyId;
        }
    }
}
