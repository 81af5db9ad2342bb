/*
 * Holds app-wide constants: storage paths under external storage, request and message codes,
 * timeouts, fixed time-range strings and shared date and number formatters. Everything is static
 * and, except LOAD_SIZE, final, and the values are computed once when the class loads.
 */
package com.dratetra.mall.common.constant;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

// 基础常量
public class BaseCommonConstants {

    /**
     * 应用根路径
     */
    public static final String REPORT_FILE_PATH = Environment.getExternalStorageDirectory()
            + "/b2b_shop/";
    /**
     * 图片上传路径
     */
    public static final String IMG_PATH = Environment.getExternalStorageDirectory()
            .getPath() + File.separator + "b2b_shop/";
    /**
     * 授权认证图片上传路径
     */
    public static final String IMG_AUTH_PATH = Environment.getExternalStorageDirectory()
            + File.separator + "b2b_shop/";
    /**
     * 读取的日志条数
     */
    public static int LOAD_SIZE = 10;

    /**
     * DECODE, MSG_FINISH_ACTIVITY and this code all equal 1, so each must be compared only within
     * its own channel.
     */
    public static final int REQUEST_CODE_SCAN_ONE = 1;

    //拍照、图片选择、拍照旋转图片
    public static final int CAMERA_REQ_CODE = 111;

    public static final int TIMEOUT_CONNECTION = 15;

    public static final int TIMEOUT_READ = 15;
    /**
     * 解码
     */
    public static final int DECODE = 1;
    /**
     * Pairs with DECODE as the two values of the same code.
     */
    public static final int GENERATE = 2;

    public static final String ACTION_LOGIN_OUT = "ACTION_LOGIN_OUT";

    //存在不能打开的activity
    public static final int MSG_FINISH_ACTIVITY = 1;
    public static final String UPLOAD_APK = "UPLOAD_APK";
    public static final String ALL_DAY_TIME_ONE = "00:00-00:00";
    public static final String ALL_DAY_TIME_TWO = "00:00-23:59";

    // 读写手机文件权限请求码
    public static final int PERMISSION_EXTERNAL_STORAGE = 1113;

    /**
     * These formatters are shared static instances, and SimpleDateFormat and DecimalFormat are not
     * synchronized, so concurrent use from several threads can corrupt output.
     */
    public final static SimpleDateFormat TEST_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss"); // 测试日期
    public final static SimpleDateFormat TEST_DATE_YESR_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public final static SimpleDateFormat TEST_DATE_YESRD_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * df always keeps two decimals (0.5 gives "0.50"), DF drops trailing zeros (2.0 gives "2"),
     * and dff has no forced integer digit (0.5 gives ".50").
     */
    public final static DecimalFormat df = new DecimalFormat("0.00");
    public static final DecimalFormat DF = new DecimalFormat("#.##");
    public static final DecimalFormat dff = new DecimalFormat("#.00");

}
