// Stand-in for the mPaaS OPPO channel's OppoRegisterChannel (com.mpaas.push.external.oppo): one notification channel.
package com.mpaas.push.external.oppo;

public class OppoRegisterChannel {
    private final String channelId;
    private final String channelName;
    private final String channelDes;

    public OppoRegisterChannel(String channelId, String channelName, String channelDes) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelDes = channelDes;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelDes() {
        return channelDes;
    }
}
