/*
 * Recursive tree node with an id, a title and child nodes. Because it is Serializable, a node and
 * its whole subtree serialize together. Nothing initialises children, so it may be null on leaves.
 */
package com.dratetra.mall.blocktrade.mvp.model.bigdata;

import java.io.Serializable;
import java.util.List;

// 静态数据分类树节点
public class TreeNodeEty implements Serializable {
    private String id;
    private String title;
    private List<TreeNodeEty> children;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<TreeNodeEty> getChildren() {
        return children;
    }
}
