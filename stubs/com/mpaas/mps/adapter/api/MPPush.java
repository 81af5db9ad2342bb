// Stand-in for the mPaaS push SDK's MPPush (com.mpaas.mps.adapter.api): binds a user id to a push token at the push gateway.
// No gateway runs here: the bindings are kept in this process and each answer comes from the arguments alone
// (empty user id: code 3012, empty token: code 3001, as the gateway answers).
package com.mpaas.mps.adapter.api;

import android.content.Context;
import android.text.TextUtils;

import alipay.yunpushcore.rpc.ResultPbPB;

import java.util.HashMap;
import java.util.Map;

public class MPPush {
    // userId -> token
    private static final Map<String, String> bindings = new HashMap<>();

    public static synchronized ResultPbPB bind(Context context, String userId, String token) {
        ResultPbPB result = check(userId, token);
        if (result.success) {
            bindings.put(userId, token);
        }
        return result;
    }

    public static synchronized ResultPbPB unbind(Context context, String userId, String token) {
        ResultPbPB result = check(userId, token);
        if (result.success) {
            bindings.remove(userId);
        }
        return result;
    }

    private static ResultPbPB check(String userId, String token) {
        ResultPbPB result = new ResultPbPB();
        if (TextUtils.isEmpty(userId)) {
            result.code = "3012";
        } else if (TextUtils.isEmpty(token)) {
            result.code = "3001";
        } else {
            result.success = true;
        }
        return result;
    }
}
