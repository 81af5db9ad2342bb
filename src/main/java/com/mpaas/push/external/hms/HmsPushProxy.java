/*
 * Adapts the HMS push client to the push SDK's external-proxy interface. init first resets two
 * declared components to their manifest-default enabled state. It then builds a HuaweiApiClient
 * with the push API registered and this object as both connection and failure listener, and
 * connects it. When the connection succeeds, onConnected asks for a push token and registers this
 * object as the callback, so onResult receives the answer, which is logged as success or failure.
 * processMessage reads the message text from the intent extras under a fixed key and wraps it in a
 * NotifierInfo.
 */
package com.mpaas.push.external.hms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alipay.pushsdk.RegisterInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

/**
 * 华为推送代理
 */
public final class HmsPushProxy implements IExternalPushProxy, HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener, ResultCallback<TokenResult> {
    private static final String TAG = "mHMS.HmsPushProxy";

    /**
     * Component class names that init hands to setComponentToDefault; each entry is reset on its
     * own, and a failure on one is caught and does not stop the others.
     */
    private String[] receiverClasses = new String[]{
            "com.huawei.hms.update.provider.UpdateProvider",
            "com.huawei.hms.support.api.push.PushEventReceiver"};

    private HuaweiApiClient apiClient;
    private Context context;

    public HmsPushProxy(Context context) {
        this.context = context;
    }

    /**
     * 初始化华为推送
     */
    @Override
    public final void init() {
        // just set components to default in manifest.
        for (String componentClass : receiverClasses) {
            setComponentToDefault(context, componentClass);
        }

        // A new client is built on every init call and replaces any earlier one in the field; the
        // builder wires this object as listener, so the connect below leads to onConnected or
        // onConnectionFailed.
        apiClient = new HuaweiApiClient.Builder(context).addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        // connect is requested only when the freshly built client reports that it is not
        // connected.
        if (!apiClient.isConnected()) {
            apiClient.connect();
        }

    }

    /**
     * 透传注册信息的处理方式，原理与上述处理方式一样
     */
    @Override
    public final void init(RegisterInfo registerInfo) {
        init();
    }

    @Override
    public final NotifierInfo processMessage(Intent pushData) {
        // Returns null when the intent or its extras are missing; a present bundle without the key
        // gives an empty string rather than null, and that string still reaches
        // NotifierInfo.create.
        String msgInfo = null;
        if (pushData != null && pushData.getExtras() != null) {
            msgInfo = pushData.getExtras().getString("com_huawei_push", "");
            LogUtil.d(TAG, "processed message " + msgInfo);
        } else {
            return null;
        }

        return NotifierInfo.create(msgInfo);
    }

    @Override
    public final PushOsType getType() {
        return PushOsType.HUAWEI;
    }

    @Override
    public final void onResult(TokenResult res) {
        logTokenResult(res);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult != null) {
            LogUtil.d(TAG, "huawei client onConnectionFailed " + connectionResult.getErrorCode());
        } else {
            LogUtil.d(TAG, "huawei client onConnectionFailed with unknown reason.");
        }
    }

    @Override
    public final void onConnected() {
        LogUtil.d(TAG, "huawei client onConnected.");

        //建立连接后，立即查询push token
        PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(apiClient);
        // Registers this object so that onResult receives the token answer asynchronously.
        tokenResult.setResultCallback(this);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        LogUtil.d(TAG, "client connection is suspended, cause = " + cause);
    }

    private static void logTokenResult(TokenResult res) {
        // Success needs a non-null result, a non-null token response and a return code of 0; any
        // null step counts as failure instead of throwing.
        boolean result = (res != null) && (res.getTokenRes() != null) && (res.getTokenRes().getRetCode() == 0);
        LogUtil.d(TAG, "token response " + (result ? "success" : "failure"));
    }

    private static void setComponentToDefault(Context context, String componentClass) {
        try {
            ComponentName componentName = new ComponentName(context, componentClass);
            PackageManager packageManager = context.getPackageManager();
            // COMPONENT_ENABLED_STATE_DEFAULT makes the component follow its manifest declaration,
            // and DONT_KILL_APP keeps the running app alive while the change is applied.
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                    PackageManager.DONT_KILL_APP);
            LogUtil.e("use default for component, class: " + componentClass);
        } catch (Throwable e) {
            // Any Throwable, such as a class name not present in the package, is logged and
            // swallowed, so init goes on with the next component and the client connection.
            LogUtil.e(e);
        }
    }
}
