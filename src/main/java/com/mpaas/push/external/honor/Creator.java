/*
 * Decides whether Honor push is used: create asks the Honor client whether this device supports
 * Honor push and returns the shared HonorPushProxy instance if so, or null otherwise, so callers
 * must handle a null proxy.
 */
package com.mpaas.push.external.honor;

import android.content.Context;

import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;
import com.hihonor.push.sdk.HonorPushClient;

/**
 * honor推送创建类，针对honor系统
 *
 */

public class Creator {

    private static final String TAG = "mHonor.Creator";

    /**
     * 创建honor推送处理类入口
     */
    public static IExternalPushProxy create(Context context) {
        if (isSupportHonor(context)) {
            LogUtil.d(TAG, "support honor");
            return HonorPushProxy.get(context);

        } else {
            LogUtil.d(TAG, "no honor support, return null");
            return null;
        }
    }

    /**
     * 检测是否支持honor推送
     */
    private static boolean isSupportHonor(Context context) {
        return HonorPushClient.getInstance().checkSupportHonorPush(context);
    }
}
