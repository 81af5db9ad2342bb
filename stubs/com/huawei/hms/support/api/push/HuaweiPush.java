// Stand-in for HMS 2's HuaweiPush (com.huawei.hms.support.api.push): the push service of HMS Core. No HMS Core runs here,
// so a token request stays unanswered.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPush {
    public static final Api PUSH_API = new Api();

    public static class HuaweiPushApi {
        public static PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>(null);
        }
    }
}
