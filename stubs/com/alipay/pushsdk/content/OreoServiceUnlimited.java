// Stand-in for the mPaaS push SDK's OreoServiceUnlimited (com.alipay.pushsdk.content): starts a service of the app.
package com.alipay.pushsdk.content;

import android.content.Context;
import android.content.Intent;

public class OreoServiceUnlimited {

    public static void startService(Context context, Intent intent) {
        context.startService(intent);
    }
}
