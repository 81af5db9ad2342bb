/*
 * Read-only pair of an id and a display title, filled only by reflection.
 */
package com.dratetra.mall.blocktrade.mvp.model;

// 字典项（经营类型）
public class DictCommonEntity {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
