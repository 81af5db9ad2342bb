package com.dratetra.mall.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息：版本、是否安装某应用、页面是否已销毁
 */
public class AppNameUtil {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * 是否安装了微信
     */
    public static boolean isWXAppInstalled(Context context) {
        return isAvilible(context, WECHAT_PACKAGE);
    }

    /**
     * 是否安装了包名为 packageName 的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 页面为空、正在关闭或已销毁时返回 true
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
