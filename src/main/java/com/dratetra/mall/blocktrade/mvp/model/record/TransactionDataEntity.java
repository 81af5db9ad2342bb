/*
 * Data card of a value, title, acronym and unit, all strings, so the value is read as given and
 * needs parsing before any arithmetic.
 */
package com.dratetra.mall.blocktrade.mvp.model.record;

// 交易数据卡片
public class TransactionDataEntity {
    private String value;
    private String title;
    private String acronym;
    private String unit;

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getAcronym() {
        return acronym;
    }

    public String getUnit() {
        return unit;
    }
}
