package com.dratetra.mall.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dratetra.mall.common.R;

import java.lang.reflect.Method;

/**
 * 状态栏与系统判断
 */
public class Utils {

    /**
     * 状态栏文字颜色：dark 为 true 时深色文字（浅色背景用），否则白色文字
     */
    public static void setStatusTextColor(boolean dark, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int vis = decorView.getSystemUiVisibility();
            if (dark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
    }

    /**
     * 内容延伸到状态栏下面（沉浸式）
     *
     * @param useThemeColor    true：状态栏用主题底色；false：透明
     * @param keepTextColor    true：不改状态栏文字颜色；false：改为深色文字
     */
    public static void setStatusBar(Activity activity, boolean useThemeColor, boolean keepTextColor) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!keepTextColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(useThemeColor
                ? activity.getResources().getColor(R.color.common_status_bar) : Color.TRANSPARENT);
    }

    /**
     * 是否是小米 MIUI 系统
     */
    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
