/*
 * Declares Retrofit calls for the shopping cart, each returning an RxJava Observable of
 * BaseResponse. Updates, batch adds and single deletes send a RequestBody built by the caller. The
 * deletes use @HTTP with hasBody because Retrofit's @DELETE cannot carry a body.
 */
package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.dratetra.mall.blocktrade.mvp.model.cart.CartListEntity;
import com.dratetra.mall.common.base.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface CartService {
    @PUT("cart/updateNumber")
    Observable<BaseResponse<Object>> putCartUpdateNumber(@Body RequestBody requestBody);

    @POST("cart/addBatchCart")
    Observable<BaseResponse<Object>> postAddBatchCart(@Body RequestBody requestBody);

    @GET("cart/getCart")
    Observable<BaseResponse<ArrayList<CartListEntity>>> getCart();


    // 删除
    @HTTP(method = "DELETE", hasBody = true, path = "cart/delete")
    Observable<BaseResponse<Object>> delCart(@Body RequestBody requestBody);

    // 清空购物车
    @HTTP(method = "DELETE", hasBody = true, path = "cart/deleteAll")
    Observable<BaseResponse<Object>> delCartAll();

    /**
     * It hits the same endpoint as getCart, but the payload stays an untyped Object instead of a
     * list of CartListEntity.
     */
    @GET("cart/getCart")
    Observable<BaseResponse<Object>> getCartO();
}
