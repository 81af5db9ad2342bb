/*
 * Declares Retrofit calls that fetch the category list and paged classified product lists as
 * RxJava Observables, each wrapping its payload in BaseResponse.
 */
package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.dratetra.mall.blocktrade.mvp.model.goods.CategoryEntity;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataListEntity;
import com.dratetra.mall.common.base.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface B2CServices {
    @GET("canvas/getClassify")
    Observable<BaseResponse<ArrayList<CategoryEntity>>> getClassify();

    /**
     * Every argument becomes a query parameter, and hasVolume is sent under the name volume.
     * Retrofit leaves a null classifyId or classifyIds out of the URL.
     */
    @GET("classify/getClaasifyProducts")
    Observable<BaseResponse<HomeDataListEntity>> getClaasifyProduct(@Query("category") int category, @Query("page") int page,
                                                                    @Query("pageSize") int pageSize,
                                                                    @Query("volume") int hasVolume, @Query("classifyId") String classifyId, @Query("classifyIds") String classifyIds);



}
