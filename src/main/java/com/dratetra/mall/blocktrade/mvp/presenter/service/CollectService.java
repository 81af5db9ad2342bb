/*
 * Declares Retrofit calls for collected products and shops: two paged GET listings filtered by a
 * search term, a PUT that cancels and a POST that adds. Both the cancel and the add carry a
 * RequestBody built by the caller, and all calls return RxJava Observables of BaseResponse.
 */
package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.dratetra.mall.blocktrade.mvp.model.mine.CollectGoodslistEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.CollectShopsListEntity;
import com.dratetra.mall.common.base.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface CollectService {
    /**
     * page, pageSize and search become query parameters, and a null searchName is dropped from the
     * URL rather than sent empty.
     */
    @GET("collect/getAllProduct")
    Observable<BaseResponse<CollectGoodslistEntity>> getAllProduct(@Query("page") int page,
                                                                   @Query("pageSize") int pageSize,@Query("search") String searchName);

    @GET("collect/getAllShop")
    Observable<BaseResponse<CollectShopsListEntity>> getAllShop(@Query("page") int page,
                                                                @Query("pageSize") int pageSize, @Query("search") String searchName);

    @PUT("collect/cancel")
    Observable<BaseResponse<Object>> putCollectCancel(@Body RequestBody requestBody);

    @POST("collect/collect")
    Observable<BaseResponse<Object>> postCollectCollect(@Body RequestBody requestBody);
}
