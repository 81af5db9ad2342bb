package com.dratetra.mall.blocktrade.view.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.common.utils.IntentUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * 首页各测试共用：本地服务器按路径（不含查询，分页请求可按页）回答测试放入的 JSON，没有的路径回 404；记下收到的请求。
 * 另外记下经 BaseApp.api 发出的微信请求。
 */
public class HomeServer {
    public final MockWebServer server = new MockWebServer();
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    public final List<BaseReq> wxRequests = new CopyOnWriteArrayList<>();

    public HomeServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // 分页的请求先找 "路径?page=页码" 的回答
                String path = request.getRequestUrl().encodedPath();
                String body = answers.get(path + "?page=" + request.getRequestUrl().queryParameter("page"));
                body = body != null ? body : answers.get(path);
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        System.setProperty(RetrofitPresenter.SERVER_PROPERTY, server.url("/").toString());
        // 上个测试的页面留在 EventBus 里，换一个新的总线
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        // FileProvider 的目录缓存是静态的，会留着上一个测试的临时目录
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // 同意隐私政策后应用做的初始化
        BaseApp.getInstance().initSDK();
        BaseApp.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        wxRequests.add((BaseReq) args[0]);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    /** 让回答到达并在主线程处理完 */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 打开首页并等首屏的回答 */
    public static HomeActivity startHome() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return home;
    }

    /** intent 打开 screen，参数为 extra */
    public static void assertOpens(Class<?> screen, Object extra, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(extra, intent.getSerializableExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY));
    }

    /** 路径以 path 结尾的请求（按收到的顺序） */
    public List<RecordedRequest> requests(String path) {
        List<RecordedRequest> found = new CopyOnWriteArrayList<>();
        for (RecordedRequest request : requests) {
            if (request.getRequestUrl().encodedPath().endsWith(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** 最近一个居中提示的文字 */
    public static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg)).getText().toString();
    }

    public void close() throws Exception {
        System.clearProperty(RetrofitPresenter.SERVER_PROPERTY);
        server.shutdown();
    }
}
