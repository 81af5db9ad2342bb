// Stand-in for the mPaaS OPPO channel's OppoRegisterInfo (com.mpaas.push.external.oppo): whether to create the given
// notification channels.
package com.mpaas.push.external.oppo;

import java.util.List;

public class OppoRegisterInfo {
    private final boolean needCreateOppoChannel;
    private final List<OppoRegisterChannel> channels;

    public OppoRegisterInfo(boolean needCreateOppoChannel, List<OppoRegisterChannel> channels) {
        this.needCreateOppoChannel = needCreateOppoChannel;
        this.channels = channels;
    }

    public boolean isNeedCreateOppoChannel() {
        return needCreateOppoChannel;
    }

    public List<OppoRegisterChannel> getChannels() {
        return channels;
    }
}
