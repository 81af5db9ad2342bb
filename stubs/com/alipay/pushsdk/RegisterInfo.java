// Stand-in for the mPaaS push SDK's RegisterInfo (com.alipay.pushsdk): what the app registers the vendor channels with
// (per-channel settings by channel number, 2 = OPPO; the OPPO app key and secret).
package com.alipay.pushsdk;

import java.util.Map;

public class RegisterInfo {
    private final Map<Integer, ?> pushRegisterInfos;
    private final String oppoAppKey;
    private final String oppoAppSecret;

    public RegisterInfo(Map<Integer, ?> pushRegisterInfos, String oppoAppKey, String oppoAppSecret) {
        this.pushRegisterInfos = pushRegisterInfos;
        this.oppoAppKey = oppoAppKey;
        this.oppoAppSecret = oppoAppSecret;
    }

    public Map<Integer, ?> getPushRegisterInfos() {
        return pushRegisterInfos;
    }

    public String getOppo_appKey() {
        return oppoAppKey;
    }

    public String getOppo_app_secret() {
        return oppoAppSecret;
    }
}
