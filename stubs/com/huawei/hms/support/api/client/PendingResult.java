// Stand-in for HMS 2's PendingResult (com.huawei.hms.support.api.client): a request's result, handed to the callback when
// it is there.
package com.huawei.hms.support.api.client;

public class PendingResult<T> {
    private final T result;

    // result: null while HMS Core has not answered
    public PendingResult(T result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<T> callback) {
        if (result != null) {
            callback.onResult(result);
        }
    }
}
