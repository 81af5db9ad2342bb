/*
 * Declares Retrofit calls for credit: the shop listing, the user's credit, bills, repayment,
 * repayment records and products. Each returns an RxJava Observable of BaseResponse around the
 * matching entity or wrapper type.
 */
package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.dratetra.mall.blocktrade.mvp.model.credit.BillEty;
import com.dratetra.mall.blocktrade.mvp.model.credit.CreditEty;
import com.dratetra.mall.blocktrade.mvp.model.credit.CreditWrapper;
import com.dratetra.mall.blocktrade.mvp.model.credit.GoodsEty;
import com.dratetra.mall.blocktrade.mvp.model.credit.ListWrapper;
import com.dratetra.mall.blocktrade.mvp.model.credit.RepayEty;
import com.dratetra.mall.blocktrade.mvp.model.credit.RepayResultEty;
import com.dratetra.mall.blocktrade.mvp.model.credit.ShopEty;
import com.dratetra.mall.common.base.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every call here is a POST with a prebuilt body.
 */
public interface CreditPayService {

    /**
     * Shops come back in a ListWrapper, while the bills, repayment records and products below use
     * CreditWrapper. Parsing code must read each response with its own wrapper type.
     */
    @POST("credit/getAll")
    Observable<BaseResponse<ListWrapper<ShopEty>>> apiGetAll(@Body RequestBody requestBody);

    @POST("credit/findUserCredit")
    Observable<BaseResponse<CreditEty>> getUserCredit(@Body RequestBody requestBody);

    @POST("credit/billGetAll")
    Observable<BaseResponse<CreditWrapper<BillEty>>> apiBillGetAll(@Body RequestBody requestBody);

    /**
     * It is the only call here outside the credit/ prefix: it goes to pay/payBack and yields a
     * RepayResultEty.
     */
    @POST("pay/payBack")
    Observable<BaseResponse<RepayResultEty>> apiPayBack(@Body RequestBody requestBody);

    @POST("credit/paybackGetAll")
    Observable<BaseResponse<CreditWrapper<RepayEty>>> apiPaybackGetAll(@Body RequestBody requestBody);

    @POST("credit/productGetAll")
    Observable<BaseResponse<CreditWrapper<GoodsEty>>> apiProductGetAll(@Body RequestBody requestBody);
}
