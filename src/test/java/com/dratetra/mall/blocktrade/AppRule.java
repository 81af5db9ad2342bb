/*
 * A JUnit rule that gives each Robolectric test a fresh app connected to a local mock server, with
 * recorders for everything the app sends out. Tests register answers with on() and file(), drive
 * screens with open(), click() and type(), and wait with settle(), later() or await() before
 * asserting. The answer map and the recording lists are concurrent because server threads, RxJava
 * io threads and the main looper write to them while the test thread reads them. after() undoes
 * every global hook that before() installs: the system property, the io scheduler and BaseApp.api.
 */
package com.dratetra.mall.blocktrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.common.utils.IntentUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * 每个测试一份的应用环境。
 * 之前：新的 EventBus（记下程序发的消息）、清掉 FileProvider 的静态目录缓存、按路径答复的本机服务器（测试填答复，没有的路径答 404，
 * blocktrade.server 指向它）、同意隐私后的 BaseApp.initSDK()、记下请求的微信接口、外部存储与“所有文件访问”。
 * 之后：取消还在进行的请求（OkHttp 的与 RxJava io 线程上的），等它们的回调在本测试里处理完，再关掉打开的页面和服务器，
 * 清掉静态的 BaseApp.api。
 * 另有共用的小步骤：等回答、提示、对话框、下一个页面和参数、按文字找视图、网页桥、GPS。
 */
public class AppRule extends ExternalResource {
    private final MockWebServer server = new MockWebServer();
    /**
     * Keys are either an encoded path or a path plus one query pair, such as "/x?page=2". One
     * response object answers every matching request.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Filled by the dispatcher in arrival order. requests(), count() and last() filter it by path.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Used only from the test thread. after() tears down each controller in this list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    // RxJava 的 io 线程（请求在上面执行并解析回答），换成看得见是否在忙的线程池
    private final ThreadPoolExecutor io = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    /** 经 BaseApp.api 发出的微信请求 */
    public final List<BaseReq> wx = new CopyOnWriteArrayList<>();
    /** 程序经 EventBus 发出的消息 */
    public final List<MessageEvent> events = new CopyOnWriteArrayList<>();

    @Override
    protected void before() throws Throwable {
        // 上个测试没关的页面还挂在旧总线上
        field(EventBus.class, "defaultInstance").set(null, null);
        // Registering the rule routes every posted MessageEvent into events through onEvent().
        EventBus.getDefault().register(this);
        // FileProvider 的目录缓存是静态的，会留着上一个测试的临时目录
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        // Keeps the server's log output down to warnings.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // 先找带某个查询参数的答复（如 "路径?page=2"），再找路径的
                HttpUrl url = request.getRequestUrl();
                // Each query parameter is tried alone, in URL order. For example,
                // "/list?type=1&page=2" checks "/list?type=1", then "/list?page=2", then "/list".
                // Only the first value of a repeated name is used.
                for (String name : url.queryParameterNames()) {
                    MockResponse answer = answers.get(url.encodedPath() + "?" + name + "=" + url.queryParameter(name));
                    if (answer != null) {
                        return answer;
                    }
                }
                // Unmatched paths get a 404 status.
                return answers.getOrDefault(url.encodedPath(), new MockResponse().setResponseCode(404));
            }
        });
        server.start();
        // Points the app's base address at this server's root URL, which ends in a slash.
        System.setProperty(RetrofitPresenter.SERVER_PROPERTY, server.url("/").toString());
        Scheduler ioScheduler = Schedulers.from(io);
        // Every Schedulers.io() task now runs on the io pool, so busy() can see work that is still
        // in flight.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> ioScheduler);
        BaseApp.getInstance().initSDK();
        // Replaces the WeChat API object. sendReq records the request and reports success. Any
        // other method returns false if it returns boolean, 0 if it returns int, and null
        // otherwise.
        BaseApp.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        wx.add((BaseReq) args[0]);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                });
        // 设备：有外部存储（公共目录在其下），应用有自己的 uid，已给“所有文件访问”
        ShadowEnvironment.addExternalDir("sdcard");
        // Makes the public directory the external storage root that was just added.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Application app = RuntimeEnvironment.getApplication();
        // Maps the process uid to this package, so the uid and package pair used by
        // allFilesAccess() belong together.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
    }

    @Override
    protected void after() {
        try {
            // 还在进行的请求取消掉，等它们停下，回调落在本测试里，不到下一个测试
            for (int quiet = 0, i = 0; quiet < 3 && i < 500; i++) {
                client().dispatcher().cancelAll();
                Thread.sleep(20);
                idle();
                // Any busy round sets the count back to zero.
                quiet = busy() ? 0 : quiet + 1;
            }
            for (ActivityController<?> controller : opened) {
                try {
                    // Pauses, stops and destroys the activity in lifecycle order, starting from
                    // the resumed state that setup() left it in.
                    controller.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // 已经结束的页面
                }
            }
            server.shutdown();
        } catch (Exception e) {
            // Turns checked failures such as a server shutdown error into a test failure.
            throw new AssertionError(e);
        } finally {
            // These resets run even if teardown fails, so the next test starts from the defaults.
            RxJavaPlugins.setIoSchedulerHandler(null);
            io.shutdown();
            System.clearProperty(RetrofitPresenter.SERVER_PROPERTY);
            BaseApp.api = null;
        }
    }

    /** 还有请求在跑（OkHttp 里或 RxJava 的 io 线程上），或主线程有待办 */
    private boolean busy() {
        // There are three sources of pending work: OkHttp's running calls, active io pool threads,
        // and due tasks on the main looper.
        return client().dispatcher().runningCallsCount() > 0 || io.getActiveCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // Throws NoSuchFieldException if the class has no field with this name.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** RetrofitPresenter 的 OkHttpClient（所有接口共用） */
    private static OkHttpClient client() {
        try {
            // Reads a static field, so the receiver is null.
            return (OkHttpClient) field(RetrofitPresenter.class, "CLIENT").get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    /** 程序发过这条消息 */
    public boolean posted(String message) {
        // Compares the whole message text for exact equality.
        return events.stream().anyMatch(e -> message.equals(e.getMessage()));
    }

    // ---- 服务器 ----

    /** path（可带一个查询参数，如 "/x?page=2"）的 JSON 答复；null 时答 404 */
    public AppRule on(String path, String json) {
        if (json == null) {
            // After removal, a query key falls back to the plain-path answer or to a 404.
            answers.remove(path);
        } else {
            // The status is MockResponse's default, 200.
            answers.put(path, new MockResponse().setBody(json));
        }
        return this;
    }

    /** path 上的文件（图片、下载） */
    public AppRule file(String path, Buffer body) {
        answers.put(path, new MockResponse().setBody(body));
        return this;
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    /** 发往 path 的请求，按收到的顺序 */
    public List<RecordedRequest> requests(String path) {
        // Compares only the encoded path and ignores the query, so a request to "/x?page=2" counts
        // for "/x".
        return requests.stream().filter(r -> r.getRequestUrl().encodedPath().equals(path)).collect(Collectors.toList());
    }

    public int count(String path) {
        return requests(path).size();
    }

    /** 发往 path 的最后一个请求，没有则 null */
    public RecordedRequest last(String path) {
        List<RecordedRequest> sent = requests(path);
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    /** 发往 path 的最后一个请求的 JSON 体（比较时不计键的顺序） */
    public JsonElement body(String path) {
        return json(body(last(path)));
    }

    public static String body(RecordedRequest request) {
        // Reads a clone, so the recorded body can be read again later.
        return request.getBody().clone().readUtf8();
    }

    /** 请求的方法和请求体，如 PUT {"orderId":1} */
    public static String sent(RecordedRequest request) {
        return request.getMethod() + " " + body(request);
    }

    public static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    /** 等到 path 收到第 n 个请求并处理完回答，返回它 */
    public RecordedRequest await(String path, int n) throws InterruptedException {
        // n counts from 1. The wait advances the main looper until enough requests arrive, then
        // settles so the answer's callbacks have run.
        await(() -> count(path) >= n);
        settle();
        return requests(path).get(n - 1);
    }

    // ---- 主线程 ----

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 让请求的回答到达并在主线程处理完（延时的任务不跑） */
    public void settle() throws InterruptedException {
        // Stops after four quiet 20 ms rounds in a row, meaning the request count did not change
        // and nothing was busy, or after 500 rounds. A new request restarts the count, so a chain
        // of calls set off by answers is followed to its end. idle() runs only tasks that are
        // already due.
        for (int quiet = 0, seen = -1, i = 0; quiet < 4 && i < 500; i++) {
            idle();
            Thread.sleep(20);
            quiet = requests.size() == seen && !busy() ? quiet + 1 : 0;
            seen = requests.size();
        }
    }

    /** 跑过 ms 毫秒内到期的延时任务，再等回答 */
    public void later(long ms) throws InterruptedException {
        // Moves the looper clock forward by ms, running delayed tasks that come due along the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** 推进主线程（含延时任务）直到条件成立 */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each round moves the looper clock 100 ms ahead, so 300 rounds cover 30 seconds of
        // delayed tasks. The assert fails the test if the condition never becomes true.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    // ---- 页面 ----

    /** 打开页面（intent 为 null 时不带参数）并等首批回答；测试结束时关掉 */
    public <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Recorded before setup, so after() still closes it if setup throws.
        opened.add(controller);
        // setup() takes the activity through create, start and resume until it is visible.
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    /** 像 IntentUtil.goActivityObj 那样带一个参数打开 */
    public <T extends Activity> T openWith(Class<T> type, Serializable extra) throws InterruptedException {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY, extra));
    }

    /** 打开 from 启动的下一个页面（它应是 type） */
    public <T extends Activity> T open(Activity from, Class<T> type) throws InterruptedException {
        // Runs the tasks that are due first, so a start that was posted to the looper has already
        // happened.
        idle();
        // Taking the next started intent removes it, so a later call sees the one after it.
        Intent intent = next(from);
        assertNotNull(intent);
        assertEquals(type.getName(), screen(intent));
        return open(type, intent);
    }

    /** 在 from 点 entry，打开它启动的页面 */
    public <T extends Activity> T open(Activity from, int entry, Class<T> type) throws InterruptedException {
        from.findViewById(entry).performClick();
        return open(from, type);
    }

    /** 同意隐私政策后登录的用户 */
    public static BaseApp login() {
        BaseApp app = BaseApp.getInstance();
        // Fixed values that tests can look for in requests and saved state.
        app.Token = "tk-1";
        app.userId = "u-7";
        app.buyerUserId = 42;
        return app;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** 页面打开的下一个页面，没有则 null */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** IntentUtil 带的参数 */
    public static Object extra(Intent intent) {
        return intent.getSerializableExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY);
    }

    /** 下一个打开的页面和它的参数，如 "LoginOtherActivity 1"；没有则 null */
    public static String started(Activity from) {
        Intent intent = next(from);
        if (intent == null) {
            return null;
        }
        Object extra = extra(intent);
        // Removes everything up to the last dot and appends the extra's text after a space. For
        // example, "a.b.LoginOtherActivity" with extra 1 becomes "LoginOtherActivity 1".
        return screen(intent).replaceAll(".*\\.", "") + (extra == null ? "" : " " + extra);
    }

    /** 视图树里某类的视图 */
    public static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Visits the tree depth-first, listing a parent before its children.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** 视图树里的文字 */
    public static List<String> texts(View view) {
        return views(view, TextView.class).stream().map(t -> t.getText().toString()).collect(Collectors.toList());
    }

    /** 视图树里显示 text 的 TextView，没有则 null */
    public static TextView find(View view, String text) {
        // contentEquals compares the characters, so a styled CharSequence still matches plain
        // text.
        return views(view, TextView.class).stream().filter(t -> text.contentEquals(t.getText())).findFirst().orElse(null);
    }

    /** 最近一次居中提示（view_toast 的 toast_msg）的文字 */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads toast_msg from the toast's custom view. Returns null if no toast has been shown.
        return toast == null ? null : text(toast.getView(), R.id.toast_msg);
    }

    /** 最近弹出的提示框（IosAlertDialog）的文字 */
    public static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads only the message view, not the title.
        return dialog == null ? null : text(dialog.getWindow().getDecorView(), R.id.common_alert_msg);
    }

    /** 点最近弹出的提示框的确定 */
    public static void confirm() {
        // Runs the positive button's click handler, which also dismisses the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_positive).performClick();
    }

    // ---- 网页宿主 ----

    public static WebView webView(Activity activity) {
        // Returns the first WebView in tree order.
        return views(activity.getWindow().getDecorView(), WebView.class).get(0);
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
        // Matches by name and argument count only, and uses the first declared method that fits.
        // That method must carry @JavascriptInterface, just as a page call would require.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                assertTrue(name + " is not exposed", m.isAnnotationPresent(JavascriptInterface.class));
                m.setAccessible(true);
                Object result = m.invoke(bridge, args);
                // Runs work the bridge method posted to the main thread before returning.
                idle();
                return result;
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    /** 宿主按屏幕参数拼的查询串 */
    public static String screenQuery() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Looks up the platform's status bar dimension by its resource name.
        int status = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        // The result takes the form "screenWidth=W&screenHeight=H&statusHeight=S", with sizes in
        // pixels.
        return "screenWidth=" + res.getDisplayMetrics().widthPixels + "&screenHeight=" + res.getDisplayMetrics().heightPixels
                + "&statusHeight=" + status;
    }

    /** 用户在设置页给（MODE_ALLOWED）或不给“所有文件访问” */
    public static void allFilesAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the mode for this app's uid and package, the pair that before() registered.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), mode);
    }

    /** 授予定位权限并打开 GPS */
    public static LocationManager gps() {
        // Grants both the fine and the coarse location permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return lm;
    }

    /** 有人听 GPS 时，GPS 每秒报告同一个位置（国外坐标，高德不做偏移），直到程序收到 */
    public static void fix(LocationManager lm, double lat, double lon, BooleanSupplier received) throws InterruptedException {
        for (int i = 0; i < 300 && !received.getAsBoolean(); i++) {
            // With 100 ms per round, i % 10 sends one fix per second of looper time. Fixes are
            // sent only while something has asked for GPS updates.
            if (i % 10 == 0 && !shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()) {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(lat);
                fix.setLongitude(lon);
                fix.setAccuracy(5);
                fix.setTime(System.currentTimeMillis());
                // Accuracy, wall time and elapsed time are all set, so the fix is a complete
                // location as platform location code expects.
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(lm).simulateLocation(fix);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(received.getAsBoolean());
    }
}
