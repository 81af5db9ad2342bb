package com.dratetra.mall.common.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * 日志内容后接一个附加值（字符串、数字或对象的 toString）
     */
    public static void e(String tag, String msg, Object extra) {
        Log.e(tag, msg + extra);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
