// Stand-in for HMS 2's TokenResult (com.huawei.hms.support.api.push): HMS Core's answer to a token request.
package com.huawei.hms.support.api.push;

public class TokenResult {
    private final TokenResp tokenRes;

    public TokenResult(TokenResp tokenRes) {
        this.tokenRes = tokenRes;
    }

    public TokenResp getTokenRes() {
        return tokenRes;
    }

    public static class TokenResp {
        private final int retCode;

        public TokenResp(int retCode) {
            this.retCode = retCode;
        }

        public int getRetCode() {
            return retCode;
        }
    }
}
