// Stand-in for the Biscuit UI kit (com.wsl.biscuit): ScreenUtil, screen sizes and dp conversions
// read from the display metrics of the application context given to init(Context).
package com.wsl.biscuit.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenUtil {

    private static Context appContext;

    private ScreenUtil() {
    }

    /** 设置应用上下文，其余方法都从它取屏幕参数（在 Application 中调用一次） */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static Resources resources() {
        return appContext.getResources();
    }

    private static DisplayMetrics metrics() {
        return resources().getDisplayMetrics();
    }

    /** 屏幕宽度（px） */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** 屏幕高度（px） */
    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** 状态栏高度（px），取系统的 status_bar_height */
    public static int getStatusHeight() {
        int id = resources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources().getDimensionPixelSize(id) : 0;
    }

    /** dp 转 px，四舍五入为整数 */
    public static int dp(int dp) {
        return Math.round(toDp(dp));
    }

    /** dp 转 px */
    public static float toDp(int dp) {
        return dp * metrics().density;
    }

    /** dp 转 px，用给定的 Context */
    public static float toDp(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
