/*
 * Read-only region with an id and a name, filled only by reflection. toString prints both fields
 * for logging.
 */
package com.dratetra.mall.blocktrade.mvp.model;

// 地区：id 为下级查询的 regionId
public class GeoFence {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "GeoFence{" + "id=" + id + ", name=" + name + "}";
    }
}
