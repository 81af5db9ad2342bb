/*
 * Declares the Retrofit calls for face-to-face trading. Customer paths read an order by QR code,
 * confirm it and manage delivery addresses. Shop paths read the shop, build and submit orders,
 * manage products, and list, confirm or cancel orders. Each method returns an RxJava Observable of
 * BaseResponse, and the request is sent only on subscription. Several shop order paths are
 * declared twice with different response types, so the type a caller gets depends on which method
 * it picks.
 */
package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.dratetra.mall.blocktrade.mvp.model.PagingListWrapper;
import com.dratetra.mall.blocktrade.mvp.model.f2f.FaceOderListEntity;
import com.dratetra.mall.blocktrade.mvp.model.f2f.FaceOrderDetailEntity;
import com.dratetra.mall.blocktrade.mvp.model.f2f.GoodsDetailEty;
import com.dratetra.mall.blocktrade.mvp.model.f2f.GoodsEty;
import com.dratetra.mall.blocktrade.mvp.model.f2f.OrderEty;
import com.dratetra.mall.blocktrade.mvp.model.f2f.OrderStateEty;
import com.dratetra.mall.blocktrade.mvp.model.f2f.SettlementEty;
import com.dratetra.mall.blocktrade.mvp.model.f2f.ShopScopeEntity;
import com.dratetra.mall.blocktrade.mvp.model.home.AddressListEntity;
import com.dratetra.mall.blocktrade.mvp.model.shop.ShopIndexEntity;
import com.dratetra.mall.common.base.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface F2FServices {
    /**
     * The customer side looks an order up by QR code through a POST body and gets the same
     * OrderEty that submitOrder and getOrderById return.
     */
    @POST("f2f/customer/order/view")
    Observable<BaseResponse<OrderEty>> getOrderByQRCode(@Body RequestBody requestBody);

    // 交易状态扫码
    @POST("f2f/shop/order/scanView")
    Observable<BaseResponse<OrderStateEty>> getOrderState(@Body RequestBody requestBody);
    /**
     * It returns an OrderEty, the same type as the QR lookup, so one order model serves both the
     * buyer and the shop side.
     */
    @POST("f2f/shop/order/submit")
    Observable<BaseResponse<OrderEty>> submitOrder(@Body RequestBody requestBody);

    /**
     * It takes no parameters, so no shop is named in the request, unlike productSave and
     * productUpdate, which pass shopId as a header.
     */
    @GET("f2f/shop/index")
    Observable<BaseResponse<ShopIndexEntity>> getShopInfo();

    /**
     * It shares f2f/shop/order/getById with f2fGetById below, which parses the same response as
     * FaceOrderDetailEntity.
     */
    @POST("f2f/shop/order/getById")
    Observable<BaseResponse<OrderEty>> getOrderById(@Body RequestBody requestBody);

    // C端确认
    @POST("f2f/customer/order/confirm")
    Observable<BaseResponse<Object>> confirmOrderForBuyer(@Body RequestBody requestBody);

    // B端确认
    @POST("f2f/shop/order/confirm")
    Observable<BaseResponse<Object>> confirmOrderForSeller(@Body RequestBody requestBody);

    // 下单信息
    @POST("f2f/shop/order/getSettlement")
    Observable<BaseResponse<SettlementEty>> getSettlement(@Body RequestBody requestBody);

    /**
     * This is the only product call sent as a GET: productId goes in the query string, whereas
     * getAll, delete and start send their parameters in a body.
     */
    @GET("f2f/shop/product/getById")
    Observable<BaseResponse<GoodsDetailEty>> productGetDetail(@Query("productId") int productId);

    /**
     * Results come wrapped in PagingListWrapper, and any paging fields travel inside the body the
     * caller builds.
     */
    @POST("f2f/shop/product/getAll")
    Observable<BaseResponse<PagingListWrapper<GoodsEty>>> productGetAll(@Body RequestBody params);

    @POST("f2f/shop/product/delete")
    Observable<BaseResponse<Object>> f2fProductDelete(@Body RequestBody params);

    @POST("f2f/shop/product/start")
    Observable<BaseResponse<Object>> productStart(@Body RequestBody params);

    
    
    // 地址管理
    @GET("f2f/customer/receive/getAll")
    Observable<BaseResponse<AddressListEntity>> getAllAddress(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Unlike getAllAddress, which returns an AddressListEntity page, this returns a bare list of
     * its ListDTO items.
     */
    @GET("f2f/customer/receive/getSelect")
    Observable<BaseResponse<ArrayList<AddressListEntity.ListDTO>>> getSelectAddress();

    @POST("f2f/customer/receive/save")
    Observable<BaseResponse<Object>> f2fReceiveSave(@Body RequestBody requestBody);

    @PUT("f2f/customer/receive/update")
    Observable<BaseResponse<Object>> putReceiveUpdate(@Body RequestBody requestBody);

    @HTTP(method = "DELETE", hasBody = true, path = "f2f/customer/receive/delete")
    Observable<BaseResponse<Object>> delReceive(@Body RequestBody requestBody);

    // 获取用户所有商圈
    @GET("f2f/shop/shopScope")
    Observable<BaseResponse<ArrayList<ShopScopeEntity>>> getF2fShopShopScope();


    /**
     * The shopId argument becomes a request header named shopId, and Retrofit omits the header
     * when the value is null.
     */
    @POST("f2f/shop/product/save")
    Observable<BaseResponse<Object>> productSave(@Header("shopId") String shopId,@Body RequestBody requestBody);

    @POST("f2f/shop/product/update")
    Observable<BaseResponse<Object>> productUpdate(@Header("shopId") String shopId,@Body RequestBody requestBody);

    /**
     * This is a second declaration for this path, parsed as FaceOrderDetailEntity instead of the
     * OrderEty used by getOrderById.
     */
    @POST("f2f/shop/order/getById")
    Observable<BaseResponse<FaceOrderDetailEntity>> f2fGetById(@Body RequestBody requestBody);

    @POST("f2f/shop/order/getAll")
    Observable<BaseResponse<FaceOderListEntity>> f2fGetAll(@Body RequestBody requestBody);

    /**
     * It uses the same scanView path as getOrderState, parsed here as FaceOderListEntity rather
     * than OrderStateEty, so pick the method whose type the reading code expects.
     */
    @POST("f2f/shop/order/scanView")
    Observable<BaseResponse<FaceOderListEntity>> f2fScanView(@Body RequestBody requestBody);

    @POST("f2f/shop/order/confirm")
    Observable<BaseResponse<Object>> f2fConfirm(@Body RequestBody requestBody);

    /**
     * Cancel is declared only on the shop side, and no customer cancel path exists in this
     * interface.
     */
    @POST("f2f/shop/order/cancel")
    Observable<BaseResponse<Object>> f2fCancel(@Body RequestBody requestBody);



}
