/*
 * Shares a web link to WeChat through the api that BaseApp holds: isSupportWX checks that the api
 * exists and that the installed app is recent enough, and shareUrl builds and sends the request.
 * Scene 0 sends to a chat and scene 1 to Moments.
 */
package com.dratetra.mall.blocktrade.myutils;

import android.content.Context;
import android.graphics.Bitmap;

import com.dratetra.mall.blocktrade.base.BaseApp;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信分享：网页链接分享到会话（scene 0）或朋友圈（scene 1），经 BaseApp 注册的微信 api 发送
 */
public class WeChatShareUtil {

    private static WeChatShareUtil instance;

    /**
     * The Context is not used, and the instance holds no state; both real methods are static.
     */
    public static synchronized WeChatShareUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareUtil();
        }
        return instance;
    }

    /**
     * 已安装的微信是否支持分享到朋友圈的开放接口
     */
    public static boolean isSupportWX() {
        IWXAPI api = BaseApp.api;
        // Returns false when BaseApp has no api yet, so this call never throws for that reason.
        return api != null && api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
    }

    /**
     * Expects BaseApp.api to be set; it is used directly with no null check.
     */
    public static void shareUrl(String url, String description, Bitmap thumb, String title, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            // 缩略图不超过 32K，缩小后设置
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 120, 120, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based id, so each share request is tagged differently.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // 0 会话（WXSceneSession），1 朋友圈（WXSceneTimeline）
        req.scene = scene;
        BaseApp.api.sendReq(req);
    }
}
