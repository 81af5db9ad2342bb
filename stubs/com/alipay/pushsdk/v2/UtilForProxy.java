// Stand-in for the mPaaS push SDK's UtilForProxy (com.alipay.pushsdk.v2): a vendor proxy hands its token here, and it goes
// to the app's MPPushMsgServiceAdapter service (onChannelTokenReceive). No gateway runs here, so the token is not reported on.
package com.alipay.pushsdk.v2;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.content.MPPushMsgServiceAdapter;
import com.alipay.pushsdk.data.PushOsType;

public class UtilForProxy {

    public static void notifyTokenSuccess(Context context, String token, PushOsType type) {
        Intent intent = new Intent(MPPushMsgServiceAdapter.ACTION_CHANNEL_TOKEN);
        intent.setPackage(context.getPackageName());
        intent.putExtra("token", token);
        intent.putExtra("osType", type.name());
        context.startService(intent);
    }
}
