/*
 * Titled tree node whose children start as an empty list, so leaves give an empty list unless
 * deserialization sets null.
 */
package com.dratetra.mall.blocktrade.mvp.model.industrychain;

import java.util.ArrayList;
import java.util.List;

// 产业链下拉树节点
public class SelectTreeNodeEty {
    private String title;
    private List<SelectTreeNodeEty> children = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<SelectTreeNodeEty> getChildren() {
        return children;
    }
}
