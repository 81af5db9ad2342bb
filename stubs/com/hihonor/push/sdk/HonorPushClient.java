// Stand-in for the Honor push SDK's HonorPushClient (com.hihonor.push.sdk). Push is supported on Honor devices only. No Honor
// push service runs here: a token request waits until a test or the start run hands in a token with putPushToken.
package com.hihonor.push.sdk;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private final List<HonorPushCallback<String>> waiting = new ArrayList<>();
    private String pushToken;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The body is empty, and autoInitEnabled is ignored. The SDK's init sets up the push client.
     */
    public void init(Context context, boolean autoInitEnabled) {
    }

    public synchronized void getPushToken(HonorPushCallback<String> callback) {
        if (pushToken != null) {
            callback.onSuccess(pushToken);
        } else {
            waiting.add(callback);
        }
    }

    // 推送服务下发的 token（测试或启动流程给出）
    public synchronized void putPushToken(String token) {
        pushToken = token;
        for (HonorPushCallback<String> callback : waiting) {
            callback.onSuccess(token);
        }
        waiting.clear();
    }
}
