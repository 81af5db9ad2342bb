/*
 * Read-only pair of an area name and an area code, filled only by reflection. toString prints both
 * fields for logging.
 */
package com.dratetra.mall.blocktrade.mvp.model;

// 适用区域
public class SupportAreaEty {
    private String area;
    private String areaCode;

    public String getArea() {
        return area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public String toString() {
        return "SupportAreaEty{" + "area=" + area + ", areaCode=" + areaCode + "}";
    }
}
