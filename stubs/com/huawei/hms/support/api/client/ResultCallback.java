// Stand-in for HMS 2's ResultCallback (com.huawei.hms.support.api.client): gets the result of a PendingResult.
package com.huawei.hms.support.api.client;

public interface ResultCallback<T> {
    void onResult(T result);
}
