package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.dratetra.mall.blocktrade.mvp.model.shop.ShopTelphoneEntity;
import com.dratetra.mall.common.base.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 客服（createGetwayDataApi）
 */
public interface CustomerService {
    // 获取客服信息
    @GET("platform-manage/manage/userController/appCustomer/detail")
    Call<BaseResponse<ShopTelphoneEntity>> getShopTelphome();
}
