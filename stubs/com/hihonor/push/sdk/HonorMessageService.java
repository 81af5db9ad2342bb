// Stand-in for the Honor push SDK's HonorMessageService (com.hihonor.push.sdk): the service the Honor push service hands data
// messages to (manifest action com.hihonor.push.action.MESSAGING_EVENT). No Honor push service runs here: a message arrives
// only when an Intent carrying one under EXTRA_MESSAGE starts the service.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {
    public static final String EXTRA_MESSAGE = "com.hihonor.push.sdk.MESSAGE";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HonorPushDataMsg message = intent == null ? null : intent.getParcelableExtra(EXTRA_MESSAGE);
        if (message != null) {
            onMessageReceived(message);
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(HonorPushDataMsg message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
