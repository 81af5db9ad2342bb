package com.dratetra.mall.common.utils;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import java.util.concurrent.FutureTask;

/**
 * 网页桥只答本站页面：令牌、位置和启动别的应用只交给主机是页面自己的主机（或其子域名）的页面
 */
public class WebOriginUtil {

    /**
     * 桥方法在 WebView 的后台线程上调用，地址却要在主线程读，所以读的动作交给主线程，本线程等它返回。
     * 读不到的算不是本站页面
     */
    public static boolean isOwnPage(Activity activity, WebView webView, String... hosts) {
        FutureTask<String> task = new FutureTask<>(webView::getUrl);
        activity.runOnUiThread(task);
        try {
            return isOwnUrl(task.get(), hosts);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * url（页面地址或来源，如 https://a.mall.example/）的主机是 hosts 之一或其子域名；file:、data: 等没有主机的不算
     */
    public static boolean isOwnUrl(String url, String... hosts) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String own : hosts) {
            if (host.equals(own) || host.endsWith("." + own)) {
                return true;
            }
        }
        return false;
    }
}
