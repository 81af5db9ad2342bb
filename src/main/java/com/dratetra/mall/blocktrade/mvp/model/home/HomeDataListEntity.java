/*
 * Wraps a list of products. The list is null until deserialization fills it.
 */
package com.dratetra.mall.blocktrade.mvp.model.home;

import java.util.List;

// 分类商品列表
public class HomeDataListEntity {
    private List<HomeDataEntity> list;

    public List<HomeDataEntity> getList() {
        return list;
    }
}
