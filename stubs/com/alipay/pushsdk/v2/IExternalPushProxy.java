// Stand-in for the mPaaS push SDK's IExternalPushProxy (com.alipay.pushsdk.v2): a vendor push channel (HMS, Honor, OPPO).
package com.alipay.pushsdk.v2;

import android.content.Intent;

import com.alipay.pushsdk.RegisterInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;

public interface IExternalPushProxy {
    void init();

    void init(RegisterInfo registerInfo);

    // 从厂商的 Intent 中取出消息
    NotifierInfo processMessage(Intent pushData);

    PushOsType getType();
}
