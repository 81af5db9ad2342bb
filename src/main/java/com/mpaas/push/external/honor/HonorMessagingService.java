/*
 * Receives Honor data messages and forwards each one, as a parcelable extra, to a service in the
 * same app through an intent whose action is the package name followed by a fixed suffix.
 */
package com.mpaas.push.external.honor;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.content.OreoServiceUnlimited;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

public class HonorMessagingService  extends HonorMessageService {

    public static final String ACTION_MESSAGE_HONOR_REMOTE_RECEIVED
            = ".push.action.HONOR_REMOTE_MESSAGE_RECEIVED";
    private static final String TAG = "mHonor.HonorMessagingService";


    @Override
    public void onMessageReceived(HonorPushDataMsg message) {
        super.onMessageReceived(message);
        notifyHonorRemoteMessage(this.getApplicationContext(), message);
    }

    private void notifyHonorRemoteMessage(Context context, HonorPushDataMsg message) {
        Intent intent = new Intent();
        final String pkg = context.getPackageName();
        // The package-name prefix makes the action match the one MyHonorRemoteMessageService
        // rebuilds and checks, and setPackage keeps the intent inside this app.
        intent.setAction(pkg + ACTION_MESSAGE_HONOR_REMOTE_RECEIVED);
        intent.setPackage(pkg);
        intent.addCategory(pkg);
        intent.putExtra(MyHonorRemoteMessageService.HONOR_REMOTE_MSG_KEY, message);
        //发送给客户端
        OreoServiceUnlimited.startService(context, intent);
    }
}
