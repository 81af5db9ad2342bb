// Stand-in for the mPaaS push SDK's NotifierInfo (com.alipay.pushsdk.data): a vendor channel message as a proxy reads it
// from the vendor's Intent (message key and message data).
package com.alipay.pushsdk.data;

public class NotifierInfo {
    private String msgKey;
    private String msgData;

    // 厂商消息内容
    public static NotifierInfo create(String msgData) {
        NotifierInfo info = new NotifierInfo();
        info.setMsgData(msgData);
        return info;
    }

    public void setMsgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }

    public String getMsgKey() {
        return msgKey;
    }

    public String getMsgData() {
        return msgData;
    }
}
