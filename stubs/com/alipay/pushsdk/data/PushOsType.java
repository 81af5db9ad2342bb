// Stand-in for the mPaaS push SDK's PushOsType (com.alipay.pushsdk.data): the vendor push channels this app has.
package com.alipay.pushsdk.data;

public enum PushOsType {
    HUAWEI, HONOR, OPPO;

    public String getName() {
        return name();
    }
}
