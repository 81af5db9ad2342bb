/*
 * Immutable event with a message code and, from the two-argument constructor only, a phone number.
 * With the one-argument constructor, getTel returns null.
 */
package com.dratetra.mall.blocktrade.mvp.model;

// EventBus 事件：消息码，拨号时带电话号码
public class MessageEvent {
    private String message;
    private String tel;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, String tel) {
        this.message = message;
        this.tel = tel;
    }

    public String getMessage() {
        return message;
    }

    public String getTel() {
        return tel;
    }
}
