/*
 * Generic page wrapper whose list stays null until deserialization fills it.
 */
package com.dratetra.mall.blocktrade.mvp.model;

import java.util.List;

// 分页列表
public class PagingListWrapper<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
