package com.dratetra.mall.blocktrade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetra.mall.blocktrade.base.BaseApp;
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

/**
 * 商城各测试共用：按路径应答的服务器、等待主线程处理完、读出提示和弹窗、记下发给微信的请求
 */
public final class ShopTesting {

    private ShopTesting() {
    }

    /** 请求路径含 answers 的键时回它的值，其余回 {"code":200}；收到的请求放进返回的队列 */
    public static BlockingQueue<RecordedRequest> serve(MockWebServer server, Map<String, String> answers) {
        BlockingQueue<RecordedRequest> requests = new LinkedBlockingQueue<>();
        System.setProperty("blocktrade.server", server.url("/").toString());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                for (Map.Entry<String, String> answer : answers.entrySet()) {
                    if (request.getPath().contains(answer.getKey())) {
                        return new MockResponse().setBody(answer.getValue());
                    }
                }
                return new MockResponse().setBody("{\"code\":200}");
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

    /** 等到某路径的请求发出并返回它 */
    public static RecordedRequest request(BlockingQueue<RecordedRequest> requests, String path) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            for (RecordedRequest request : requests) {
                if (request.getPath().contains(path)) {
                    requests.remove(request);
                    return request;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return null;
    }

    /** 最近一次居中提示（自定义视图 toast_msg）或普通提示的文字 */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(com.dratetra.mall.common.R.id.toast_msg)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** 最近弹出的提示框 */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** 最近弹出的提示框的文字 */
    public static String dialogMessage() {
        return ((TextView) dialog().findViewById(com.dratetra.mall.common.R.id.common_alert_msg)).getText().toString();
    }

    /** 点最近弹出的提示框的确定（true）或取消（false） */
    public static void answerDialog(boolean positive) {
        dialog().findViewById(positive ? com.dratetra.mall.common.R.id.common_alert_positive
                : com.dratetra.mall.common.R.id.common_alert_negative).performClick();
    }

    /** 换上记下 sendReq 的微信接口，返回记下的请求 */
    public static List<BaseReq> wechat() {
        List<BaseReq> sent = new ArrayList<>();
        BaseApp.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if ("sendReq".equals(method.getName())) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        return sent;
    }
}
