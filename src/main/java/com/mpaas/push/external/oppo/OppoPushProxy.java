/*
 * Adapts OPPO push registration to the push SDK's external-proxy interface as a lazily created
 * single instance. Registration passes an app key and secret to OppoPushClient. These come from
 * the RegisterInfo when both are set there and from manifest metadata otherwise. Only the
 * RegisterInfo path can also create notification channels. processMessage turns the bData and k
 * extras into a NotifierInfo.
 */
package com.mpaas.push.external.oppo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.pushsdk.RegisterInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.util.PushUtil;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;

/**
 * OPPO推送代理
 */
public final class OppoPushProxy implements IExternalPushProxy {

    private static OppoPushProxy instance = null;

    private Context context = null;

    /**
     * @return Instance of OppoPushProxy
     */
    public static OppoPushProxy getInstance(Context context) {
        // The first context supplied is kept; later calls ignore their argument.
        if (instance == null) {
            instance = new OppoPushProxy(context);
        }
        return instance;
    }

    // 此处声明为private，强制外部创建时须调用getInstance方法。
    private OppoPushProxy(Context context) {
        this.context = context;
    }

    /**
     * 处理OPPO推送
     */
    @Override
    public final void init() {    //不透传设置
        // Both values are read from manifest metadata under fixed keys.
        String appKey = PushUtil.getMetaData(context, "com.oppo.push.app_key");
        String appSecret = PushUtil.getMetaData(context, "com.oppo.push.app_secret");
        OppoPushClient.getInstance(context).register(appKey, appSecret);
    }

    /**
     * 透传注册信息的处理方式，原理与上述处理方式一样
     */
    @Override
    public final void init(RegisterInfo registerInfo) {
        // A null RegisterInfo falls back to metadata-only registration and skips channel creation.
        if (null == registerInfo) {
            init();
            return;
        }

        OppoRegisterInfo oppoRegisterInfo = null;
        if (null != registerInfo.getPushRegisterInfos()) {
            // Takes the entry at index 2 of the register-info list and casts it to
            // OppoRegisterInfo; when the list is null, the info stays null and channel creation
            // below is skipped.
            oppoRegisterInfo = (OppoRegisterInfo) registerInfo.getPushRegisterInfos().get(2);
        }

        String appKey = registerInfo.getOppo_appKey();
        String appSecret = registerInfo.getOppo_app_secret();
        // If either value is null, both are replaced from metadata, so a key from RegisterInfo is
        // never paired with a secret from metadata; empty strings count as set.
        if (null == registerInfo.getOppo_appKey() || null == registerInfo.getOppo_app_secret()) {
            appKey = PushUtil.getMetaData(context, "com.oppo.push.app_key");
            appSecret = PushUtil.getMetaData(context, "com.oppo.push.app_secret");
        }
        OppoPushClient.getInstance(context).register(appKey, appSecret);

        //创建OPPO通道
        createChannels(oppoRegisterInfo);
    }

    /**
     * 创建OPPO通道
     */
    private void createChannels(OppoRegisterInfo oppoRegisterInfo) {
        // 设置OPPO自定义的消息渠道
        if (null != oppoRegisterInfo && oppoRegisterInfo.isNeedCreateOppoChannel() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && oppoRegisterInfo.getChannels() != null) {
            // Reached only when the info asks for an OPPO channel, the OS is API 26 or later where
            // NotificationChannel exists, and a channel list is present.
            LogUtil.d("mOPPO:PushProxy", "channels size:" + oppoRegisterInfo.getChannels().size());
            // Blank fields take the defaults, for each channel on its own.
            for (OppoRegisterChannel channel : oppoRegisterInfo.getChannels()) {
                // For example, a channel with only a name set gets id mpaas_oppo_channel, that
                // name and the default description; two such channels share the same id.
                String channelId = "mpaas_oppo_channel";
                String channelName = "oppo渠道";
                String channelDes = "mpaas_oppo渠道";
                if (!TextUtils.isEmpty(channel.getChannelId())) {
                    channelId = channel.getChannelId();
                }
                if (!TextUtils.isEmpty(channel.getChannelName())) {
                    channelName = channel.getChannelName();
                }
                if (!TextUtils.isEmpty(channel.getChannelDes())) {
                    channelDes = channel.getChannelDes();
                }
                // Every channel gets default importance; no importance is read from the channel
                // entry.
                NotificationChannel chan = new NotificationChannel(channelId, channelName
                    , NotificationManager.IMPORTANCE_DEFAULT);
                chan.setDescription(channelDes);
                NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
                // A null system service skips only this channel, and the loop goes on.
                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(chan);
                }
            }
        }
    }

    /**
     * 处理消息转换为NotifierInfo数据，从intent中读取bData和k
     */
    @Override
    public final NotifierInfo processMessage(Intent pushData) {
        if (null == pushData) {
            LogUtil.d("mOPPO:PushProxy", "intent null. Stop here.");
            return null;
        }

        String bData = pushData.getStringExtra("bData");
        String messageId = pushData.getStringExtra("k");
        // Both extras must be non-empty; if either is missing, null is returned, so callers must
        // handle null here as well as for a null intent.
        if (TextUtils.isEmpty(bData) || TextUtils.isEmpty(messageId)) {
            LogUtil.d("mOPPO:PushProxy", "message does not have bData or k key. Stop here.");
            return null;
        } else {
            LogUtil.d("mOPPO:PushProxy", "parsed message " + messageId);
        }

        NotifierInfo notifierInfo = new NotifierInfo();
        // k becomes the message key and bData the message data.
        notifierInfo.setMsgKey(messageId);
        notifierInfo.setMsgData(bData);
        return notifierInfo;
    }

    /**
     * 获取推送平台类型
     */
    @Override
    public final PushOsType getType() {
        return PushOsType.OPPO;
    }
}
