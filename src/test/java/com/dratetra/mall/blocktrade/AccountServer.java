package com.dratetra.mall.blocktrade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
 * 收下请求、等回答处理完、读提示与对话框；测试结束时关掉打开的页面（EventBus 是全局的）。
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

    /** 记下页面，测试结束时关掉 */
    public <T extends ActivityController<?>> T keep(T controller) {
        opened.add(controller);
        return controller;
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
        return JsonParser.parseString(last(path).getBody().clone().readUtf8());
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
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        settle();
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
