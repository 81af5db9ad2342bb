package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.dratetra.mall.blocktrade.mvp.model.mainhome.BannerEntity;
import com.dratetra.mall.blocktrade.mvp.model.record.TransactionDataEntity;
import com.dratetra.mall.common.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 首页 banner（createGetwayDataApi）与交易数据（createRecordAPi）
 */
public interface MainFragmentService {
    // 获取主页 banner
    @GET("platform-manage/public/appContent/getImage")
    Call<BaseResponse<ArrayList<BannerEntity>>> getSecondHouseList();

    // 获取交易数据
    @GET("monitor/getTotalAmount")
    Call<BaseResponse<List<TransactionDataEntity>>> getTotalAmounts();
}
