/*
 * A module the user may open, identified only by its string id.
 */
package com.dratetra.mall.blocktrade.mvp.model.mine;

// 用户可用的应用模块
public class UserPortalModuleEty {
    private String id;

    public String getId() {
        return id;
    }
}
