package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.dratetra.mall.blocktrade.mvp.model.login.CentralKitchenEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.EntTypeAppOnlyEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.EntterPriseInfoEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.RecordEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.SelfCountEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.UserInfoEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.UserPortalModuleEty;
import com.dratetra.mall.common.base.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 我的：用户、企业、模块、订单统计、咖币（createLoginApi；统计走 createApi，咖币走 createPayCenterAPi）
 */
public interface MineService {
    // 商户、买方、卖方进入注册流程
    @POST("api/Mgr/Enterprise/enterpriseConfirm")
    Call<BaseResponse<EntterPriseInfoEntity>> postEnterpriseConfirm();

    // 获取用户信息
    @POST("api/Mgr/User/getUser")
    Call<BaseResponse<UserInfoEntity>> getUser(@Body RequestBody requestBody);

    // 获取可选择的生意类型信息
    @POST("api/Mgr/Enterprise/getEntTypeAppOnly")
    Call<BaseResponse<EntTypeAppOnlyEntity>> getEntTypeAppOnly(@Body RequestBody requestBody);

    // 用户关联的平台
    @GET("api/Mgr/User/getPlatformByUserId/{userId}")
    Call<BaseResponse<List<UserPortalModuleEty>>> getPlatformByUserId(@Path("userId") String userId);

    // 获取菜单信息
    @POST("api/Mgr/UserPortalAppModuleAuth/getUserPortalModuleList")
    Call<BaseResponse<List<UserPortalModuleEty>>> getUserPortalModuleList(@Body RequestBody requestBody);

    // 发项目权限
    @GET("api/Mgr/User/ProjMatchUserEntCheck")
    Call<BaseResponse<Object>> getUserProjMatchUserEntCheck();

    // 中央厨房账户信息
    @GET("api/Mgr/CentralKitchenApi/getAccountInfo")
    Call<BaseResponse<CentralKitchenEntity>> getAccountInfo(@Query("phone") String phone);

    // 获取二级菜单授权信息
    @GET("api/Mgr/User/HucUserEntCheck")
    Call<BaseResponse<Object>> user_HucUserEntCheck();

    // 订单数量统计
    @GET("user/getSelfCount")
    Call<BaseResponse<SelfCountEntity>> getSelfCount();

    // 服务订单数量统计
    @GET("serv/user/getSelfCount")
    Call<BaseResponse<SelfCountEntity>> serv_user_getSelfCount();

    // 咖币余额
    @GET("jk/b2c/user/piont/detail")
    Call<BaseResponse<BigDecimal>> getGoldNum(@Query("mobile") String mobile);

    // 咖币明细
    @POST("jk/b2c/user/piont/getUserRecordPage")
    Call<BaseResponse<RecordEntity>> getRecord(@Body RequestBody requestBody);
}
