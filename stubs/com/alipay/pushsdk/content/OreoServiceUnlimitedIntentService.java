// Stand-in for the mPaaS push SDK's OreoServiceUnlimitedIntentService (com.alipay.pushsdk.content): the base of services
// that OreoServiceUnlimited starts; each Intent goes to onHandleIntent on a worker thread.
package com.alipay.pushsdk.content;

import android.app.IntentService;

public abstract class OreoServiceUnlimitedIntentService extends IntentService {

    public OreoServiceUnlimitedIntentService(String name) {
        super(name);
    }
}
