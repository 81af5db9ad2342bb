/*
 * Generic list wrapper. getList returns null until deserialization fills the list.
 */
package com.dratetra.mall.blocktrade.mvp.model.credit;

import java.util.List;

// 列表外壳
public class ListWrapper<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
