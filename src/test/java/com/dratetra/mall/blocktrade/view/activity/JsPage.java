package com.dratetra.mall.blocktrade.view.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.common.utils.IntentUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 网页宿主测试的公用步骤：像页面一样调用 window.android，读取宿主加载的地址和执行的 JS
 */
public final class JsPage {

    private JsPage() {
    }

    /** 同意隐私政策后的 SDK 初始化，并登录一个用户 */
    public static BaseApp login(String token) {
        BaseApp app = BaseApp.getInstance();
        app.initSDK();
        app.Token = token;
        app.userId = "u-7";
        app.buyerUserId = 42;
        return app;
    }

    /** 宿主按屏幕参数拼的查询串 */
    public static String screenQuery() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int status = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        return "screenWidth=" + res.getDisplayMetrics().widthPixels + "&screenHeight=" + res.getDisplayMetrics().heightPixels
                + "&statusHeight=" + status;
    }

    /** 用户在设置页给（或不给）“所有文件访问”；公共目录在外部存储下，和设备上一样 */
    public static void allFilesAccess(int mode) {
        ShadowEnvironment.addExternalDir("storage");
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Application app = RuntimeEnvironment.getApplication();
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                app.getPackageName(), mode);
    }

    /** 从起始页点一个入口，按它发出的 Intent 打开下一个页面 */
    public static <T extends Activity> T open(Activity from, int entryId, Class<T> expected) {
        from.findViewById(entryId).performClick();
        return next(from, expected);
    }

    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** 下一个打开的页面和它带的参数，如 "LoginOtherActivity 1" */
    public static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Object extra = intent.getSerializableExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY);
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + (extra == null ? "" : " " + extra);
    }

    public static WebView webView(Activity activity) {
        return views(activity.getWindow().getDecorView(), WebView.class).get(0);
    }

    /** 视图树里某类的视图 */
    public static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    public static String url(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    public static String lastJs(Activity activity) {
        return shadowOf(webView(activity)).getLastEvaluatedJavascript();
    }

    /** 页面调用 window.android 的方法：只能调到带 @JavascriptInterface 的 */
    public static Object call(Activity activity, String name, Object... args) throws Exception {
        Object bridge = shadowOf(webView(activity)).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                assertTrue(name + " is not exposed", m.isAnnotationPresent(JavascriptInterface.class));
                m.setAccessible(true);
                Object result = m.invoke(bridge, args);
                idle();
                return result;
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    /** 视图树里的文字 */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView text : views(view, TextView.class)) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /** 记下程序发出的 EventBus 消息 */
    public static class Events {
        public final List<String> got = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageEvent event) {
            got.add(event.getMessage());
        }
    }

    public static Events events() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        return events;
    }

    public static String toast() {
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg);
        return text.getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 等后台线程（网络、定位）的回调回到主线程 */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** 授予定位权限并打开 GPS */
    public static LocationManager gps() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return lm;
    }

    /** 高德客户端听 GPS 时，GPS 每秒报告同一个位置（国外坐标，高德不做偏移），直到程序收到 */
    public static void fix(LocationManager lm, double lat, double lon, BooleanSupplier received) throws InterruptedException {
        for (int i = 0; i < 300 && !received.getAsBoolean(); i++) {
            if (i % 10 == 0 && !shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()) {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(lat);
                fix.setLongitude(lon);
                fix.setAccuracy(5);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(lm).simulateLocation(fix);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(received.getAsBoolean());
    }
}
