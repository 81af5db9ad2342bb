// Stand-in for the mPaaS push SDK's LogUtil (com.alipay.pushsdk.util.log): writes to logcat.
package com.alipay.pushsdk.util.log;

import android.content.Context;
import android.util.Log;

public class LogUtil {
    private static final String TAG = "mPush";

    // logcat 无需初始化
    public static void init(Context context) {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, "", e);
    }
}
