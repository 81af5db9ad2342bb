package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.dratetra.mall.blocktrade.mvp.model.AppQrCodeEty;
import com.dratetra.mall.blocktrade.mvp.model.GeoFence;
import com.dratetra.mall.blocktrade.mvp.model.SupportAreaEty;
import com.dratetra.mall.blocktrade.mvp.model.VerUpdatedEntity;
import com.dratetra.mall.blocktrade.mvp.model.login.AuthImgEntity;
import com.dratetra.mall.common.base.BaseResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 文件、地区、版本、适用区域、二维码
 */
public interface FileService {
    // 上传图片（createApi）
    @POST("file/upload")
    Call<BaseResponse<AuthImgEntity>> postFileUpload(@Body MultipartBody body);

    // 获取省份列表（createLoginApi）
    @GET("api/Mgr/region/getProvinceList")
    Call<BaseResponse<List<GeoFence>>> getProvinceList();

    // 获取下级地区（createLoginApi）
    @POST("api/Mgr/region/getChildren")
    Call<BaseResponse<List<GeoFence>>> getChildren(@Body RequestBody requestBody);

    // 获取适用区域（createGetwayDataApi）
    @GET("platform-manage/app/common/supportArea")
    Call<BaseResponse<List<SupportAreaEty>>> getSupportArea();

    // 获取APP二维码（createGetwayDataApi）
    @GET("/platform-manage/app/common/appQRCode")
    Call<BaseResponse<AppQrCodeEty>> getAppQrCode(@Query("code") String code);

    // 版本管理（createGetwayDataApi）
    @GET("platform-manage/app/appVersion/lastVersion/1")
    Call<BaseResponse<VerUpdatedEntity>> lastVersionNew(@Query("versionCode") int versionCode);

    // 获取最新的版本信息（createApi）
    @GET("app/version/lastVersion/1")
    Call<BaseResponse<VerUpdatedEntity>> lastVersion();
}
