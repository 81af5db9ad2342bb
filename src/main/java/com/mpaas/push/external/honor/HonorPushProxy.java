/*
 * Adapts the Honor push client to the push SDK's external-proxy interface as a lazily created
 * single instance. init initializes the Honor client and then starts a token request, which runs
 * on a single background thread. On success a non-empty token is reported through UtilForProxy
 * together with the HONOR type; failures are only logged. processMessage wraps the text stored
 * under a fixed extra key in a NotifierInfo.
 */
package com.mpaas.push.external.honor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.pushsdk.RegisterInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;
import com.alipay.pushsdk.v2.UtilForProxy;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HonorPushProxy implements IExternalPushProxy {

    private static final String TAG = "mHonor.HonorPushProxy";

    private Context mContext;
    private static HonorPushProxy sProxy;

    /**
     * 初始化线程池
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();


    public static HonorPushProxy get(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }

        // The first context passed wins; later calls return the same instance and ignore their
        // context argument.
        if (sProxy == null) {
            sProxy = new HonorPushProxy(context);
            LogUtil.d(TAG, "after new sProxy=" + sProxy);
        }
        return sProxy;
    }

    private HonorPushProxy(Context context) {
        mContext = context;
    }

    /**
     * 不透传设置
     */
    @Override
    public void init() {
        // The client is initialized before the token request, which is queued on the executor, so
        // init returns without waiting for the token.
        HonorPushClient.getInstance().init(mContext, false);
        startHonorGetToekn();
    }

    /**
     * 透传设置，原理与上处理方式一样
     */
    @Override
    public void init(RegisterInfo registerInfo) {
        init();
    }

    /**
     * 消息内容处理方式，从intent中解析NotifierInfo
     */
    @Override
    public NotifierInfo processMessage(Intent pushData) {
        String msgInfo = null;
        if (pushData != null && pushData.getExtras() != null) {
            // A present bundle without the key gives an empty string, not null, which still
            // reaches NotifierInfo.create; only a missing intent or bundle returns null.
            msgInfo = pushData.getExtras().getString("com_honor_push", "");
        } else {
            LogUtil.d(TAG, "processMessage fail");
            return null;
        }

        return NotifierInfo.create(msgInfo);
    }

    @Override
    public PushOsType getType() {
        return PushOsType.HONOR;
    }

    /**
     * 异步获取token，成功后通过UtilForProxy通知token
     */
    private void startHonorGetToekn() {
        fetchTokenAsync(mContext, new FetchTokenCallback() {
            @Override
            public void onToken(String token) {
                // Null or empty tokens are dropped without notice, so no success is reported for
                // them.
                if(!TextUtils.isEmpty(token)) {
                    LogUtil.d(TAG, "onToken, token=" + token);
                    // get returns the existing singleton here, and getType on it gives HONOR.
                    UtilForProxy.notifyTokenSuccess(mContext, token, HonorPushProxy.get(mContext).getType());
                }
            }

            @Override
            public void onException(Exception e) {
                LogUtil.d(TAG, "onException called "+e.getMessage());
            }
        });
    }

    //异步获取token
    public void fetchTokenAsync(Context context, FetchTokenCallback callback) {
        // Without a callback no task is queued, because the result would have nowhere to go.
        if (callback == null) {
            LogUtil.d(TAG, "fetchTokenAsync need a callback.");
            return;
        }
        // The single-thread executor runs queued requests one at a time, in submission order, off
        // the caller's thread.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                    @Override
                    public void onSuccess(String pushToken) {
                        LogUtil.d(TAG, "onSuccess, get token success, pushToken=" + pushToken);
                        callback.onToken(pushToken);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorString) {
                        // Failures are logged and handed to callback.onException.
                        LogUtil.d(TAG, "onFailure, get token failed, errorCode="
                                + errorCode + ", errorString=" + errorString);
                        // Code and text are folded into the exception message; for example,
                        // errorCode 5 with text x gives the message "errorCode=5, errorString=x".
                        callback.onException(new Exception("errorCode=" + errorCode + ", errorString=" + errorString));
                    }

                });
            }
        });
    }
}
