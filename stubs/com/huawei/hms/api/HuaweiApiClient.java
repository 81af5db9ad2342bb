// Stand-in for HMS 2's HuaweiApiClient (com.huawei.hms.api): the connection to HMS Core on a Huawei device. No HMS Core runs
// here, so connect() connects nothing and no callback fires; isConnected() stays false.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private HuaweiApiClient() {
    }

    public boolean isConnected() {
        return false;
    }

    // 没有 HMS Core 可连
    public void connect() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient();
        }
    }
}
