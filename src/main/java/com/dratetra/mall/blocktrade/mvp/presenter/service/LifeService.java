package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.dratetra.mall.blocktrade.mvp.model.finance.WalkHomeEntity;
import com.dratetra.mall.common.base.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 单车出行（createGetSmartbikeApi）
 */
public interface LifeService {
    // 首页概况
    @GET("index/getSummary")
    Call<BaseResponse<WalkHomeEntity>> indexgetSummary();
}
