package com.dratetra.mall.blocktrade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.common.utils.IntentUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * 账号区测试共用：按路径（不含查询串）答复的 MockWebServer，app 经 blocktrade.server 指向它；
 * 打开页面、输入、点击、等回答处理完、读提示与对话框；测试结束时关掉打开的页面（EventBus 是全局的）。
 */
public class AccountServer extends ExternalResource {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String body = answers.get(request.getRequestUrl().encodedPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        System.setProperty(RetrofitPresenter.SERVER_PROPERTY, server.url("/").toString());
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // 已经结束的页面
            }
        }
        System.clearProperty(RetrofitPresenter.SERVER_PROPERTY);
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    /** 该路径的回答（null：答 404） */
    public AccountServer on(String path, String json) {
        if (json == null) {
            answers.remove(path);
        } else {
            answers.put(path, json);
        }
        return this;
    }

    /** 打开页面（intent 为 null 时不带参数），等首批回答处理完；测试结束时关掉 */
    public <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    /** 像 IntentUtil.goActivityObj 那样带一个参数打开 */
    public <T extends Activity> T openWith(Class<T> type, Serializable extra) throws InterruptedException {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY, extra));
    }

    /** 该路径最后一次收到的请求，没有则 null */
    public RecordedRequest last(String path) {
        RecordedRequest found = null;
        for (RecordedRequest request : requests) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                found = request;
            }
        }
        return found;
    }

    /** 该路径最后一次请求的 JSON 体（比较时不计键的顺序） */
    public JsonElement body(String path) {
        return json(last(path).getBody().clone().readUtf8());
    }

    public static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    public int count(String path) {
        int n = 0;
        for (RecordedRequest request : requests) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                n++;
            }
        }
        return n;
    }

    /** 让回答到达并在主线程处理完（延时的任务不跑） */
    public void settle() throws InterruptedException {
        int quiet = 0;
        int seen = -1;
        while (quiet < 4) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
            quiet = requests.size() == seen && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            seen = requests.size();
        }
    }

    /** 跑过 ms 毫秒内到期的延时任务，再等回答 */
    public void later(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** 页面最近打开的下一个页面 */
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

    /** view 之下显示 text 的 TextView，没有则 null */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 最近一次自定义提示（view_toast 的 toast_msg）的文字 */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_msg)).getText().toString();
    }

    /** 最近弹出的 IosAlertDialog 的提示文字 */
    public static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.common_alert_msg)).getText().toString();
    }

    /** 点最近弹出的 IosAlertDialog 的确定 */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_positive).performClick();
    }
}
