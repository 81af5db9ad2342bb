package com.mpaas.push.external.honor;

/**
 * Receives the outcome of HonorPushProxy.fetchTokenAsync.
 */
public interface FetchTokenCallback {
    /**
     * 结果回调
     *
     * @param token
     */
    void onToken(String token);

    /**
     * 异常处理
     *
     * @param e
     */

    void onException(Exception e);
}
