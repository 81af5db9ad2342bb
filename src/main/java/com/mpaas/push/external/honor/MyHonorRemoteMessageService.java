/*
 * Base service that receives the intents sent by HonorMessagingService and hands each Honor data
 * message to a subclass. It initializes logging on creation and ignores intents whose action is
 * not the package name plus the shared suffix. It calls onHandleRemoteMessageReceive only when the
 * parcelable extra is present.
 */
package com.mpaas.push.external.honor;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.pushsdk.content.OreoServiceUnlimitedIntentService;
import com.alipay.pushsdk.util.log.LogUtil;
import com.hihonor.push.sdk.HonorPushDataMsg;

public abstract class MyHonorRemoteMessageService extends OreoServiceUnlimitedIntentService {

    /**
     * Extra key shared with HonorMessagingService; the sender and this receiver must use the same
     * key for the message to be found.
     */
    public static final String HONOR_REMOTE_MSG_KEY = "HONOR_REMOTE_MSG_KEY";

    /**
     * log properties
     */
    private static final String LOG_TAG = "mHonor:RemoteMessageService";

    public MyHonorRemoteMessageService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.init(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            LogUtil.e(LOG_TAG, "intent is null.");
            return;
        }
        final String pkg = getPackageName();
        final String action = pkg + HonorMessagingService.ACTION_MESSAGE_HONOR_REMOTE_RECEIVED;
        // TextUtils.equals accepts a null action, so intents without one are skipped instead of
        // failing.
        if (TextUtils.equals(intent.getAction(), action)) {
            HonorPushDataMsg remoteMessage = intent.getParcelableExtra(HONOR_REMOTE_MSG_KEY);
            if (remoteMessage != null) {
                LogUtil.d(LOG_TAG, "get remote message id:" + remoteMessage.getMsgId());
                onHandleRemoteMessageReceive(remoteMessage);
            } else {
                LogUtil.d(LOG_TAG, "get remote message null");
            }
        }
    }

    /**
     * deal with remote message
     *
     * @param remoteMessage remote message
     */
    protected abstract void onHandleRemoteMessageReceive(HonorPushDataMsg remoteMessage);
}
