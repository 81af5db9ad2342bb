package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.dratetra.mall.blocktrade.mvp.model.bigdata.DetailEty;
import com.dratetra.mall.blocktrade.mvp.model.bigdata.TreeNodeEty;
import com.dratetra.mall.common.base.BaseResponse;

import java.util.ArrayList;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 静态数据（createRecordAPi）
 */
public interface BigDataService {
    // 获取列表数据
    @POST("staticData/getDataList")
    Call<BaseResponse<DetailEty>> getDataList(@Body RequestBody requestBody);

    // 获取所有分类
    @GET("staticData/getAllType")
    Call<BaseResponse<ArrayList<TreeNodeEty>>> getAllType(@Query("yearNum") String yearNum);
}
