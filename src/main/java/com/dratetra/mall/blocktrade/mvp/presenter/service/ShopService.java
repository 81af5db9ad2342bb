package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.dratetra.mall.blocktrade.mvp.model.goods.CustomerInfoEntity;
import com.dratetra.mall.common.base.BaseResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 店铺客户（createApi）
 */
public interface ShopService {
    // 店铺客服查询
    @POST("customer/check")
    Call<BaseResponse<CustomerInfoEntity>> checkCustomer(@Body RequestBody requestBody);

    // 店铺客服添加
    @POST("customer/add")
    Call<BaseResponse<Object>> addCustomer(@Body RequestBody requestBody);
}
