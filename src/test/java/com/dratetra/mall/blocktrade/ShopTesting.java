package com.dratetra.mall.blocktrade;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.common.R;
import com.dratetra.mall.common.utils.IntentUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** 商城各测试共用的小工具 */
public final class ShopTesting {

    private ShopTesting() {
    }

    /** 让 App 连到 server：路径含 answers 的键时回它的值，其余回 {"code":200}；收到的请求进返回的队列 */
    public static BlockingQueue<RecordedRequest> serve(MockWebServer server, Map<String, String> answers) {
        BlockingQueue<RecordedRequest> requests = new LinkedBlockingQueue<>();
        System.setProperty("blocktrade.server", server.url("/").toString());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                return new MockResponse().setBody(answers.entrySet().stream().filter(a -> request.getPath().contains(a.getKey()))
                        .map(Map.Entry::getValue).findFirst().orElse("{\"code\":200}"));
            }
        });
        return requests;
    }

    /** 让回答到达并在主线程处理，直到条件成立（最多约 5 秒） */
    public static void settle(BooleanSupplier until) throws InterruptedException {
        for (int i = 0; i < 250 && !until.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 主线程跑完眼下的工作（约 0.2 秒） */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** 等到路径含 path 的请求并取出它 */
    public static RecordedRequest request(BlockingQueue<RecordedRequest> requests, String path) throws InterruptedException {
        RecordedRequest[] found = new RecordedRequest[1];
        settle(() -> (found[0] = requests.stream().filter(r -> r.getPath().contains(path)).findFirst().orElse(null)) != null);
        requests.remove(found[0]);
        return found[0];
    }

    /** 请求的方法和请求体，如 PUT {"orderId":1} */
    public static String sent(RecordedRequest request) {
        return request.getMethod() + " " + request.getBody().readUtf8();
    }

    /** 页面打开时带的参数（IntentUtil 的那一个） */
    public static Object extra(Intent intent) {
        return intent.getSerializableExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY);
    }

    public static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 最近一次居中提示的文字 */
    public static String toast() {
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView(), R.id.toast_msg);
    }

    /** 最近弹出的提示框的文字 */
    public static String dialogMessage() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.common_alert_msg);
    }

    /** 点最近弹出的提示框的确定（true）或取消（false） */
    public static void answerDialog(boolean positive) {
        ShadowDialog.getLatestDialog().findViewById(positive ? R.id.common_alert_positive : R.id.common_alert_negative).performClick();
    }

    /** 换上记下 sendReq 的微信接口，返回记下的请求 */
    public static List<BaseReq> wechat() {
        List<BaseReq> sent = new ArrayList<>();
        BaseApp.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if ("sendReq".equals(method.getName())) {
                sent.add((BaseReq) args[0]);
            }
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
        return sent;
    }
}
