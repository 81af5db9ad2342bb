// Stand-in for the mPaaS OPPO channel's OppoPushClient (com.mpaas.push.external.oppo), which registers the app with the OPPO
// push service. No OPPO push service runs here: register() registers nothing and no token comes back.
package com.mpaas.push.external.oppo;

import android.content.Context;

public class OppoPushClient {
    private static OppoPushClient instance;

    public static synchronized OppoPushClient getInstance(Context context) {
        if (instance == null) {
            instance = new OppoPushClient();
        }
        return instance;
    }

    public void register(String appKey, String appSecret) {
    }
}
