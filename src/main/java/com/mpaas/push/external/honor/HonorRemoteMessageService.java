/*
 * Turns a Honor pass-through push message into the intent the app's push service handles for its
 * own channel. The message id and data go in as extras, and the service is started within this
 * package.
 */
package com.mpaas.push.external.honor;

import android.content.Intent;

import com.alipay.pushsdk.content.MPPushMsgServiceAdapter;
import com.hihonor.push.sdk.HonorPushDataMsg;

/**
 * 接收 HonorMessagingService 转发的荣耀透传消息，交给应用的推送服务（MyPushMsgService）按自建通道消息处理
 */
public class HonorRemoteMessageService extends MyHonorRemoteMessageService {

    public HonorRemoteMessageService() {
        super("HonorRemoteMessageService");
    }

    @Override
    protected void onHandleRemoteMessageReceive(HonorPushDataMsg remoteMessage) {
        Intent intent = new Intent(MPPushMsgServiceAdapter.ACTION_MESSAGE);
        // Restricted to this app's package, so only its own service receives the action.
        intent.setPackage(getPackageName());
        intent.putExtra("id", String.valueOf(remoteMessage.getMsgId()));
        // 消息内容即推送参数（含 uri_info）
        intent.putExtra("params", remoteMessage.getData());
        startService(intent);
    }
}
