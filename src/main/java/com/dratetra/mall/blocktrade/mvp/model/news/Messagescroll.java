/*
 * Immutable event that carries one string, set at construction and read through getMsg.
 */
package com.dratetra.mall.blocktrade.mvp.model.news;

// EventBus 事件：首页滚动到底 "unlock"，离开底部 "lock"
public class Messagescroll {
    private String msg;

    public Messagescroll(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
