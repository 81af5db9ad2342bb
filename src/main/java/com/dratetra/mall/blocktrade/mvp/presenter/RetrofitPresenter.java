/*
 * Builds Retrofit services for each backend and runs their calls, delivering results to an
 * IResponseListener on the main thread. Every factory method passes a base URL from HttpConstants
 * through baseUrl, which can redirect the scheme, host and port. create then builds a fresh
 * Retrofit on the shared OkHttpClient. The two request overloads handle a plain Call and an RxJava
 * Observable, and both turn failures into short user messages through failMessage.
 */
package com.dratetra.mall.blocktrade.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.dratetra.mall.common.constant.BaseCommonConstants;
import com.dratetra.mall.common.constant.HttpConstants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 接口工厂与请求。
 * 系统属性 blocktrade.server（如 http://127.0.0.1:8080/）设置后，所有 base URL 的协议、主机和端口换成它的，路径不变。
 * 回调在主线程：能解析出返回体即 onSuccess（由调用方判断 code），网络、HTTP 错误或解析失败为 onFail。
 */
public class RetrofitPresenter {
    public static final String SERVER_PROPERTY = "blocktrade.server";

    /**
     * Used as Retrofit's callback executor, so Call callbacks run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Shared by every service, so all APIs use one connection pool and the same timeouts, given in
     * seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(BaseCommonConstants.TIMEOUT_CONNECTION, TimeUnit.SECONDS)
            .readTimeout(BaseCommonConstants.TIMEOUT_READ, TimeUnit.SECONDS)
            .build();

    public interface IResponseListener<T> {
        void onSuccess(T response);

        void onFail(String message);
    }

    // 采购 app 接口
    public static <T> T createApi(Class<T> service) {
        return create(service, HttpConstants.getDomain());
    }

    // 用户中心
    public static <T> T createLoginApi(Class<T> service) {
        return create(service, HttpConstants.getLoginDomain());
    }

    // 支付中心
    public static <T> T createPayCenterAPi(Class<T> service) {
        return create(service, HttpConstants.getPayDomain());
    }

    // 网关
    public static <T> T createGetwayDataApi(Class<T> service) {
        return create(service, HttpConstants.getGetwayDataApi());
    }

    // 网关根路径（路径自带 /platform-uc/）
    public static <T> T createUserApi(Class<T> service) {
        // Uses the same gateway base as createGetwayDataApi; only the service interface differs.
        return create(service, HttpConstants.getGetwayDataApi());
    }

    // 监测数据
    public static <T> T createRecordAPi(Class<T> service) {
        return create(service, HttpConstants.getRecordApi());
    }

    // 单车出行
    public static <T> T createGetSmartbikeApi(Class<T> service) {
        return create(service, HttpConstants.getSmartbike());
    }

    // 行情
    public static <T> T testApi(Class<T> service) {
        return create(service, HttpConstants.getMarketApi());
    }

    public static <T> T createCommonApi(Class<T> service, String baseUrl) {
        return create(service, baseUrl);
    }

    /**
     * 补上结尾的 "/"，设置了 blocktrade.server 时换成本机地址
     */
    static String baseUrl(String url) {
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl to = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    private static <T> T create(Class<T> service, String url) {
        // Each factory call builds a new Retrofit here, so keeping the returned service avoids
        // repeating that work for every request.
        return new Retrofit.Builder()
                .baseUrl(baseUrl(url))
                .client(CLIENT)
                .callbackExecutor(MAIN::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public static <T> void request(Call<T> call, IResponseListener<T> listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A 2xx response with a null body, such as 204, is reported as a failure with its
                // HTTP code, the same as a non-2xx response.
                if (response.isSuccessful() && response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onFail(failMessage(new HttpException(response)));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                listener.onFail(failMessage(t));
            }
        });
    }

    public static <T> void request(Observable<T> observable, IResponseListener<T> listener) {
        // Work runs on the io scheduler and results are delivered on the main thread. The returned
        // Disposable is not kept.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, t -> listener.onFail(failMessage(t)));
    }

    private static String failMessage(Throwable t) {
        // The order matters. HttpException is checked first, then IOException covers connection
        // and timeout errors, and every other throwable gets the parse-failure text.
        if (t instanceof HttpException) {
            return "服务器异常(" + ((HttpException) t).code() + ")";
        }
        if (t instanceof IOException) {
            return "网络连接失败，请检查网络";
        }
        return "数据解析失败";
    }
}
