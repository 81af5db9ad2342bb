package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.dratetra.mall.blocktrade.mvp.model.DictCommonEntity;
import com.dratetra.mall.blocktrade.mvp.model.login.GraphicEntity;
import com.dratetra.mall.blocktrade.mvp.model.login.LoginEntity;
import com.dratetra.mall.blocktrade.mvp.model.login.OcrBusinessEntity;
import com.dratetra.mall.blocktrade.mvp.model.login.OcrIdcardEntity;
import com.dratetra.mall.blocktrade.mvp.model.shop.ShopInfoEntity;
import com.dratetra.mall.common.base.BaseResponse;

import java.util.ArrayList;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 登录、验证码、企业认证（createLoginApi；OCR 走 createPayCenterAPi，注销走 createUserApi）
 */
public interface LoginService {
    // 获取图片验证码
    @GET("union/CaptchaBase64")
    Call<BaseResponse<GraphicEntity>> getCaptchaBase();

    // 发送验证码
    @POST("union/sms/sendValid")
    Call<BaseResponse<Object>> postAuthcode(@Body RequestBody requestBody);

    // 联盟登陆
    @POST("api/Mgr/User/UnionLogin")
    Call<BaseResponse<LoginEntity>> postUnionLogin(@Body RequestBody requestBody);

    // 获取商户的基本信息
    @POST("api/Mgr/Enterprise/GetShopInfo")
    Call<BaseResponse<ShopInfoEntity>> apostMgrEnterpriseGetShopInfo(@Body RequestBody requestBody);

    // 法人实名制
    @POST("api/Mgr/Enterprise/enterpriseCheck")
    Call<BaseResponse<Object>> postEnterpriseEnterpriseCheck(@Body RequestBody requestBody);

    // 企业信息变更
    @POST("api/Mgr/Enterprise/enterpriseChange")
    Call<BaseResponse<Object>> postEnterpriseChange(@Body RequestBody requestBody);

    // 获取经营类型
    @POST("api/Mgr/EnterpriseType/GetTypeOptionList")
    Call<BaseResponse<ArrayList<DictCommonEntity>>> postGetTypeOptionList(@Body RequestBody requestBody);

    // OCR营业执照
    @GET("pay-center/ocr/business")
    Call<BaseResponse<OcrBusinessEntity>> ocrBusiness(@Query("url") String url);

    // OCR身份证
    @GET("pay-center/ocr/idcard")
    Call<BaseResponse<OcrIdcardEntity>> ocrIdcard(@Query("url") String url);

    // 注销账号提交
    @POST("/platform-uc/cancelUser/submit")
    Call<BaseResponse<Object>> cancelUserSubmit(@Body RequestBody requestBody);

    // 注销账号完成
    @POST("/platform-uc/cancelUser/complete")
    Call<BaseResponse<Object>> cancelUserComplete(@Query("userId") String userId);
}
