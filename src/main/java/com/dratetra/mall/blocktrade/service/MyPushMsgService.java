/*
 * Receives mPaaS push callbacks: tokens from the self-built channel and the vendor channel, and
 * messages whose params carry routing data. onTokenReceive stores the token on BaseApp and binds
 * it to the user's phone number, while vendor tokens are kept in static fields. onMessageReceive
 * unpacks a two-level JSON payload and passes the title, content and target to showNotification.
 * showNotification builds a notification whose tap opens either a URL viewer or
 * PushWebviewActivity. When onMessageReceive returns false, the message is left to the SDK's own
 * notification.
 */
package com.dratetra.mall.blocktrade.service;

import alipay.yunpushcore.rpc.ResultPbPB;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.pushsdk.content.MPPushMsgServiceAdapter;
import com.alipay.pushsdk.data.BDataBean;
import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.rpc.net.ResultBean;
import com.mpaas.mps.adapter.api.MPPush;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.view.activity.home.PushWebviewActivity;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMsgService extends MPPushMsgServiceAdapter{


    /**
     * Set by onChannelTokenReceive and readable anywhere through the class; these hold the latest
     * vendor token and the vendor that issued it.
     */
    public static String channelToken;
    public static PushOsType channel;
    public static String token;
    /**
     * Shared static holder for the view intent built for pushAction 0; each such message
     * overwrites it.
     */
    private static Intent mIntent;

    /**
     * 获取 自建通道 token 的回调
     */

    @Override
    protected void onTokenReceive(String token) {
        // Stored before binding, so BaseApp keeps the token even if the bind call below fails.
        BaseApp.getInstance().pushToken = token;
        LogUtils.e("TAG","收到自建通道 token: ", token); // 自建通道 token 。手机系统 token
        try {
            // Binds the token to whatever BaseApp.userPhone holds at this moment. An RpcException
            // is only logged, and the bind is not retried here.
            ResultPbPB result = MPPush.bind(getApplicationContext(), BaseApp.getInstance().userPhone, token);//绑定账户、别名
            LogUtils.e("TAG", "userId: ", BaseApp.getInstance().userPhone);
            Log.e("TAG", "userId: " + BaseApp.getInstance().userPhone);
            Log.e("TAG", "绑定 userId " + (result.success ? "成功" : "错误：" + result.code));
            LogUtils.e("TAG", "绑定 userId ", (result.success ? "成功" : "错误：" + result.code));
        } catch (RpcException e) {
            LogUtils.e("MPPush.bind error: ", e.getMessage());
        }
    }

    /**
     * 获取 厂商 token 的回调
     */

    @Override
    protected void onChannelTokenReceive(String receivedToken, PushOsType pushOsType) {
        channelToken = receivedToken; // 厂商通道 token
        // Overwritten on every callback, so only the most recent vendor token and vendor are kept.
        channel = pushOsType; //厂商通道
        LogUtils.e("收到厂商通道 token: ", channelToken);
        LogUtils.e("厂商: ", channel.getName());
    }
    /**
     * 上报 厂商 token 回调
     */

    @Override
    protected void onChannelTokenReport(ResultBean resultBean) {
        LogUtils.e("上报厂商 token ", (resultBean.success ? "成功" : "错误：" + resultBean.code));
    }
    /**
     * 自建通道到的消息
     */
    @Override
    protected boolean onMessageReceive(MPPushMsg msg) {
        LogUtils.e("从自建通道收到消息：", msg.toString());
        Log.e("从自建通道收到消息：", msg.toString());
        String id = msg.getId();
        boolean silent = msg.isSilent();
        String title = msg.getTitle();
        String content = msg.getContent();
        Log.e("从自建通道收到消息：title", String.valueOf(title));
        Log.e("从自建通道收到消息：", String.valueOf(content));
        String action = msg.getAction();
        String url = msg.getUrl();
        Log.e("从自建通道收到消息：action", String.valueOf(action));
        Log.e("从自建通道收到消息：url", String.valueOf(url));
        String pushStyle = msg.getPushStyle();
        String iconUrl = msg.getIconUrl();
        String imageUrl = msg.getImageUrl();
        String customId = msg.getCustomId();
        String jsonInfo = String.valueOf(msg.getParams());//没有 params 时为 "null"，解析时走 catch
        Log.e("从自建通道收到消息：params", jsonInfo);
        try {
            // Expected payload: params holds a JSON object whose uri_info value is itself a JSON
            // string with the keys domain, path, params and pushAction. The log calls below read
            // all four keys before any branch runs. A missing key therefore throws JSONException
            // and hands the message back to the SDK, even when the chosen action never uses that
            // key.
            JSONObject jsonInfoObject = new JSONObject(jsonInfo);
            String jumpUrl = jsonInfoObject.getString("uri_info");
            Log.e("从自建通道收到消息：jumpUrl", jumpUrl);
            JSONObject jumpUrlObject = new JSONObject(jumpUrl);
            //0 跳转H5，域名黑名单，1：跳转H5，白名单，无需添加域名，2：跳转app内指定页面
            Log.e("从自建通道收到消息：domain", jumpUrlObject.getString("domain"));//域名
            Log.e("从自建通道收到消息：path", jumpUrlObject.getString("path"));//地址
            Log.e("从自建通道收到消息：params", jumpUrlObject.getString("params"));
            Log.e("从自建通道收到消息：pushAction", jumpUrlObject.getString("pushAction"));
            // Example: uri_info {"pushAction":2,"domain":"eco","params":"x","path":""} reaches
            // showNotification with an empty url, params "x" and domain "eco". pushAction 0 passes
            // path as the url and blanks the other two. For pushAction 1, or any other number,
            // nothing is shown, yet true is still returned, so the SDK does not notify either.
            if (jumpUrlObject.getInt("pushAction")==0){//跳转H5，域名黑名单
                showNotification(jumpUrlObject.getInt("pushAction"),title,content,jumpUrlObject.getString("path"),"","");
            }else if (jumpUrlObject.getInt("pushAction")==1){//跳转H5，白名单，无需添加域名
            }else if (jumpUrlObject.getInt("pushAction")==2){//跳转app内指定页面
                showNotification(jumpUrlObject.getInt("pushAction"),title,content,"",jumpUrlObject.getString("params"),jumpUrlObject.getString("domain"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;//解析不了：交给 SDK 自动发通知
        }
        return true;
    }
    /**
     * Builds and posts a single notification under ID 2, so each new push replaces the one before
     * it. The tap target depends on pushAction: 0 opens url in a viewer, and 2 opens
     * PushWebviewActivity only when domain is "eco". Any other domain shows a toast and posts
     * nothing. On Android O and above a "subscribe" channel is created first; below O,
     * NotificationCompat is used without a channel.
     */
    private void showNotification(int pushAction,String title,String content,String url,String params,String domain){
        NotificationManager manager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel;
                //8.0 处理与渠道所相关的逻辑
                notificationChannel = new NotificationChannel("subscribe",
                        "订阅消息", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.canBypassDnd();
                notificationChannel.setBypassDnd(true);// 添加绕过免打扰模式
                notificationChannel.setShowBadge(true);// 添加角标
                notificationChannel.setLightColor(Color.GREEN);//设置指示灯
                notificationChannel.enableLights(true); // 设置是否显示指示灯
                notificationChannel.shouldShowLights();
                notificationChannel.enableVibration(true);//是否显示震动
                notificationChannel.setVibrationPattern(new long[]{100, 100, 200}); //设置震动模式
                notificationChannel.canShowBadge();
                notificationChannel.getAudioAttributes(); // 声音
                notificationChannel.getGroup(); //获取渠道组信息
                notificationChannel.setDescription("description");
                // This runs on every push; recreating an existing channel ID does not reset the
                // settings the user has changed for that channel.
                manager.createNotificationChannel(notificationChannel);

                Notification.Builder builder = new Notification.
                        Builder(getApplicationContext(), "id");
                builder.setSmallIcon(R.mipmap.ic_logo_round);//设置图标
                builder.setAutoCancel(true); //自己维护通知的消失
                // Overrides the "id" channel given to the builder constructor, so the notification
                // is posted on the "subscribe" channel created above.
                builder.setChannelId("subscribe");//设置渠道ID
                builder.setWhen(System.currentTimeMillis());//系统收到通知时间
                builder.setContentTitle(title);
                builder.setContentText(content);
                // The badge count is always 5, however many pushes have arrived.
                builder.setNumber(5);//设置角标数
                if (pushAction==0){//跳转H5，域名黑名单
                    Uri uri = Uri.parse(url);
                    mIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK is required for an activity started from a PendingIntent outside an
                    // activity context. CLEAR_TOP removes any activities above an existing
                    // instance of the target.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Android 12 (S) and above require a PendingIntent to state its mutability, so
                    // FLAG_IMMUTABLE is added only on those versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
                                mIntent, PendingIntent.FLAG_IMMUTABLE
                                        | PendingIntent.FLAG_UPDATE_CURRENT));
                    }else {
                        builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
                                mIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                    }
                }else if (pushAction==1){//跳转H5，白名单，无需添加域名
                }else if (pushAction==2){//跳转app内指定页面
                    if ("eco".equals(domain)){
                        Intent intent = new Intent(getApplicationContext(), PushWebviewActivity.class);
                        // params is passed as a raw string extra under OPEN_NEW_ACTIVITY_KEY for
                        // PushWebviewActivity to read.
                        intent.putExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY, params);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // All pushAction 2 intents target the same component with request code
                            // 0, so they match one PendingIntent, and UPDATE_CURRENT replaces its
                            // params extra with the newest push's value.
                            builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
                                    intent, PendingIntent.FLAG_IMMUTABLE
                                            | PendingIntent.FLAG_UPDATE_CURRENT));
                        }else {
                            builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
                                    intent, PendingIntent.FLAG_UPDATE_CURRENT));
                        }
                    }else {
                        // Returning here skips manager.notify, so a push with any domain other
                        // than "eco" produces only this toast.
                        ToastUtils.showCenterToast(getApplicationContext(),"暂无路径可跳转~");
                        return;
                    }
                }
                manager.notify(2, builder.build());
            }
        } else {
            // Android versions before O have no notification channels, so this builder takes no
            // channel ID; the pushAction routing that follows is the same as in the O branch.
            NotificationCompat.Builder notification = new NotificationCompat.Builder(
                    getApplicationContext());
            notification.setSmallIcon(R.mipmap.ic_logo_round);//设置图标
            notification.setAutoCancel(true); //自己维护通知的消失
            notification.setWhen(System.currentTimeMillis());//系统收到通知时间
            notification.setContentTitle(title);
            notification.setContentText(content);
            if (pushAction==0){//跳转H5，域名黑名单
                Uri uri = Uri.parse(url);
                mIntent = new Intent(Intent.ACTION_VIEW, uri);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    notification.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
                            mIntent, PendingIntent.FLAG_IMMUTABLE
                                    | PendingIntent.FLAG_UPDATE_CURRENT));
                }else {
                    notification.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
                            mIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                }
            }else if (pushAction==1){//跳转H5，白名单，无需添加域名
            }else if (pushAction==2){//跳转app内指定页面
                if ("eco".equals(domain)){
                    Intent intent = new Intent(getApplicationContext(), PushWebviewActivity.class);
                    intent.putExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY, params);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        notification.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
                                intent, PendingIntent.FLAG_IMMUTABLE
                                        | PendingIntent.FLAG_UPDATE_CURRENT));
                    }else {
                        notification.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
                                intent, PendingIntent.FLAG_UPDATE_CURRENT));
                    }
                }else {
                    ToastUtils.showCenterToast(getApplicationContext(),"暂无路径可跳转~");
                    return;
                }
            }
            manager.notify(2, notification.build());
        }
    }
    /**
     * 推送厂商通道到的消息
     */

    @Override
    protected boolean onChannelMessageClick(MPPushMsg mpPushMsg) {
        LogUtils.e("从厂商通道到的消息被点击：", mpPushMsg.toString());
        // Only logs the click; this class does not route the message itself and returns false.
        return false;
    }
    /**
     * 联动回调
     */
    protected void handleActionReceived(String action, String params, boolean isThroughMsg) {
        // Empty or null params end the callback before BDataBean.create is reached.
        if (TextUtils.isEmpty(params)) {
            return;
        }

        BDataBean data = BDataBean.create(params);
        // Only pass-through messages open a target here; this method ignores all other messages.
        if (isThroughMsg) {
                try {
                    Uri uri = Uri.parse(data.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is required because startActivity is called from a service context
                    // rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(uri);
                    intent.putExtra("data", data.getParams());
                    startActivity(intent);
                } catch (Exception e) {
                    // A malformed url, or no app that can view it, ends up here and is only
                    // logged.
                    Log.e("TAG", "Unable start activity due to wrong format uri", e);
                }


        }
    }
}
