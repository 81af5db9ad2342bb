package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.dratetra.mall.blocktrade.mvp.model.home.HomeCanvasBannerEntity;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataListEntity;
import com.dratetra.mall.common.base.BaseResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 采购首页（createApi）
 */
public interface HomeService {
    // 首页轮播图
    @GET("canvas/getCanvasBanner")
    Call<BaseResponse<ArrayList<HomeCanvasBannerEntity>>> getCanvasBanner(@Query("type") int type, @Query("category") int category);

    // 分类对应的商品列表
    @GET("classify/getClaasifyProducts")
    Call<BaseResponse<HomeDataListEntity>> getClaasifyProduct(@Query("category") int category, @Query("page") int page,
                                                              @Query("pageSize") int pageSize, @Query("volume") int hasVolume,
                                                              @Query("classifyId") String classifyId, @Query("classifyIds") String classifyIds);
}
