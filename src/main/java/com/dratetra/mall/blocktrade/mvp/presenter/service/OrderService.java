package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.dratetra.mall.blocktrade.mvp.model.goods.GoodsBuySuccessEntity;
import com.dratetra.mall.blocktrade.mvp.model.order.OrderDetailEntity;
import com.dratetra.mall.blocktrade.mvp.model.order.OrderListEntity;
import com.dratetra.mall.common.base.BaseResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * 订单（createApi；取消、删除走 createLoginApi）
 */
public interface OrderService {
    // 订单列表
    @GET("order/getAll")
    Call<BaseResponse<OrderListEntity>> order_getAll(@Query("buyerUserId") int buyerUserId, @Query("page") int page,
                                                     @Query("pageSize") int pageSize, @Query("search") String search,
                                                     @Query("state") String state);

    // 订单详情
    @GET("order/getById")
    Call<BaseResponse<OrderDetailEntity>> order_getById(@Query("type") int type, @Query("orderId") int orderId);

    // 提交订单（直接购买和购物车）
    @POST("order/submit")
    Call<BaseResponse<GoodsBuySuccessEntity>> order_submit(@Body RequestBody requestBody);

    // 再次购买
    @PUT("cart/buyAgain")
    Call<BaseResponse<Object>> putCartBuyAgain(@Body RequestBody requestBody);

    // 确认收货
    @PUT("order/confirm")
    Call<BaseResponse<Object>> putOrderConfirm(@Body RequestBody requestBody);

    // 订单取消
    @PUT("order/cancel")
    Call<BaseResponse<Object>> putOrderCancel(@Body RequestBody requestBody);

    // 删除订单
    @HTTP(method = "DELETE", hasBody = true, path = "order/delete")
    Call<BaseResponse<Object>> delOrder(@Body RequestBody requestBody);
}
