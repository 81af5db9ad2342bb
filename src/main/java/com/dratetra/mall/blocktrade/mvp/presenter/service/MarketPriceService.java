package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.dratetra.mall.blocktrade.mvp.model.market.MyFollowEntity;
import com.dratetra.mall.common.base.BaseResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 行情关注（testApi），路径以 "/" 开头，从主机根解析
 */
public interface MarketPriceService {
    // 我的关注
    @POST("/productFollow/myFollow")
    Call<BaseResponse<MyFollowEntity>> market_myFollow(@Body RequestBody requestBody);

    // 取消关注
    @POST("/productFollow/reFollow")
    Call<BaseResponse<Object>> market_unFollow(@Body RequestBody requestBody);
}
