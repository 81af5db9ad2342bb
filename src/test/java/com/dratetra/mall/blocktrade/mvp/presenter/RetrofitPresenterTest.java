/*
 * Checks how RetrofitPresenter.request hands answers from a MockWebServer to an IResponseListener,
 * and how baseUrl rewrites a base URL under the server setting. Each test queues responses and
 * sends requests through a factory such as createGetwayDataApi or createApi. It then calls await,
 * which idles the main looper until the listener from listener() has appended the expected number
 * of results. The listener and await share the results list and the onMain flag. The @Before and
 * @After pair sets and clears SERVER_PROPERTY so that APIs built during a test point at this
 * server.
 */
package com.dratetra.mall.blocktrade.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratetra.mall.blocktrade.mvp.model.SupportAreaEty;
import com.dratetra.mall.blocktrade.mvp.model.f2f.ShopScopeEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.service.FileService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.F2FServices;
import com.dratetra.mall.common.base.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class RetrofitPresenterTest {
    /**
     * As a JUnit rule, the server starts before each test and shuts down after it, so queued
     * responses never carry over between tests.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    // 监听器收到的结果：成功的返回体或失败信息，以及是否在主线程
    private final List<Object> results = new ArrayList<>();
    /**
     * Starts true and is only ever ANDed, so a single callback off the main thread makes every
     * later await fail.
     */
    private boolean onMain = true;

    private <T> RetrofitPresenter.IResponseListener<T> listener() {
        return new RetrofitPresenter.IResponseListener<T>() {
            @Override
            public void onSuccess(T response) {
                // The thread is checked before recording, so every success and failure callback
                // counts.
                onMain &= Looper.myLooper() == Looper.getMainLooper();
                results.add(response);
            }

            @Override
            public void onFail(String message) {
                onMain &= Looper.myLooper() == Looper.getMainLooper();
                results.add(message);
            }
        };
    }

    private void await(int count) throws InterruptedException {
        // Polls at most 250 times with 20 ms sleeps, about five seconds in all. It idles the main
        // looper each time, because callbacks posted there run only when the test idles it, and
        // stops early once enough results are in.
        for (int i = 0; i < 250 && results.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An exact count also catches extra callbacks, such as one request reporting both success
        // and failure.
        assertEquals(count, results.size());
        assertTrue(onMain);
    }

    @Before
    public void pointAtServer() {
        // server.url("/") gives the server root with its own port, and baseUrl puts this in front
        // of each factory's path.
        System.setProperty(RetrofitPresenter.SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void clear() {
        // Cleared so the setting does not reach later tests in the same JVM.
        System.clearProperty(RetrofitPresenter.SERVER_PROPERTY);
    }

    @Test
    public void success_reachesOnSuccessWithTheParsedAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":[{\"area\":\"瓦窑镇\",\"areaCode\":\"BS-WY\"}]}"));
        RetrofitPresenter.request(RetrofitPresenter.createGetwayDataApi(FileService.class).getSupportArea(), listener());
        await(1);
        // The unchecked cast holds because the listener stores the parsed body it receives as the
        // result.
        BaseResponse<List<SupportAreaEty>> response = (BaseResponse<List<SupportAreaEty>>) results.get(0);
        assertEquals(200, response.getCode());
        assertEquals("BS-WY", response.getData().get(0).getAreaCode());
    }

    @Test
    public void logicFailure_reachesOnSuccessWithItsCodeForTheCaller() throws Exception {
        // A non-200 code in a well-formed body is not a failure here. The body arrives through
        // onSuccess with its code, its message and null data, and the caller acts on the code.
        server.enqueue(new MockResponse().setBody("{\"code\":40017,\"message\":\"请先进行企业认证\"}"));
        RetrofitPresenter.request(RetrofitPresenter.createApi(F2FServices.class).getF2fShopShopScope(), listener());
        await(1);
        BaseResponse<ArrayList<ShopScopeEntity>> response = (BaseResponse<ArrayList<ShopScopeEntity>>) results.get(0);
        assertEquals(40017, response.getCode());
        assertEquals("请先进行企业认证", response.getMessage());
        assertNull(response.getData());
    }

    @Test
    public void serverFailure_reachesOnFailForCallAndObservable() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(502));
        // Responses are served in queue order. Waiting for one result before sending the second
        // request keeps results in that order, so index 0 holds the 500 message.
        RetrofitPresenter.request(RetrofitPresenter.createGetwayDataApi(FileService.class).getSupportArea(), listener());
        await(1);
        RetrofitPresenter.request(RetrofitPresenter.createApi(F2FServices.class).getF2fShopShopScope(), listener());
        await(2);
        // An HTTP error reaches onFail as 服务器异常 followed by the status code in parentheses.
        assertEquals("服务器异常(500)", results.get(0));
        assertEquals("服务器异常(502)", results.get(1));
    }

    @Test
    public void serverSetting_replacesSchemeHostAndPortAndKeepsThePath() {
        System.setProperty(RetrofitPresenter.SERVER_PROPERTY, "http://127.0.0.1:8080/");
        // The setting replaces scheme, host and port but keeps the path. A base URL without a path
        // comes back with only the root slash.
        assertEquals("http://127.0.0.1:8080/platform-uc/", RetrofitPresenter.baseUrl("https://gateway.shop.example/platform-uc/"));
        assertEquals("http://127.0.0.1:8080/", RetrofitPresenter.baseUrl("https://gateway.shop.example"));
        // With the property cleared, baseUrl returns its argument unchanged. Clearing it here,
        // ahead of @After, is what lets the last assertion see no setting.
        System.clearProperty(RetrofitPresenter.SERVER_PROPERTY);
        assertEquals("https://gateway.shop.example/platform-uc/", RetrofitPresenter.baseUrl("https://gateway.shop.example/platform-uc/"));
    }
}
