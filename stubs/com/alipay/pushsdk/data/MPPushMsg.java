// Stand-in for the mPaaS push SDK's MPPushMsg (com.alipay.pushsdk.data): a push message, read from the extras of the Intent
// that hands it to MPPushMsgServiceAdapter (keys: the field names below; "silent" a boolean, the rest Strings).
package com.alipay.pushsdk.data;

import android.os.Bundle;

public class MPPushMsg {
    private final Bundle extras;

    public MPPushMsg(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getId() {
        return extras.getString("id");
    }

    public boolean isSilent() {
        return extras.getBoolean("silent");
    }

    public String getTitle() {
        return extras.getString("title");
    }

    public String getContent() {
        return extras.getString("content");
    }

    public String getAction() {
        return extras.getString("action");
    }

    public String getUrl() {
        return extras.getString("url");
    }

    public String getPushStyle() {
        return extras.getString("pushStyle");
    }

    public String getIconUrl() {
        return extras.getString("iconUrl");
    }

    public String getImageUrl() {
        return extras.getString("imageUrl");
    }

    public String getCustomId() {
        return extras.getString("customId");
    }

    // JSON，含 "uri_info"
    public String getParams() {
        return extras.getString("params");
    }

    @Override
    public String toString() {
        return "MPPushMsg{id=" + getId() + ", title=" + getTitle() + ", content=" + getContent()
                + ", params=" + getParams() + "}";
    }
}
