/*
 * Declares Retrofit POST calls for enterprise account management: listing users, adding or
 * editing, searching, enabling or disabling, removing a relation and relating an account. Each
 * takes a RequestBody built by the caller and returns an RxJava Observable of BaseResponse. Only
 * the list and search calls have typed payloads; the rest return Object.
 */
package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.dratetra.mall.blocktrade.mvp.model.user.SearchUserEntity;
import com.dratetra.mall.blocktrade.mvp.model.user.UserListEntity;
import com.dratetra.mall.common.base.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EnterpriseUserService {
    // 账户管理列表
    @POST("api/Mgr/Enterprise/UserList")
    Observable<BaseResponse<UserListEntity>>getUserList(@Body RequestBody requestBody);
    // 添加/编辑用户
    @POST("api/Mgr/Enterprise/AddEditUser")
    Observable<BaseResponse<Object>>addEditUser(@Body RequestBody requestBody);
    // 查询用户信息
    @POST("api/Mgr/Enterprise/SearchUser")
    Observable<BaseResponse<SearchUserEntity>>searchUser(@Body RequestBody requestBody);
    // 配置账号可用/不可用
    @POST("api/Mgr/Enterprise/Enable")
    Observable<BaseResponse<Object>>enable(@Body RequestBody requestBody);
    // 删除用户账号关联信息
    @POST("api/Mgr/Enterprise/DelUserRelate")
    Observable<BaseResponse<Object>>delUserRelate(@Body RequestBody requestBody);
    // 关联账户
    @POST("api/Mgr/Enterprise/RelateUser")
    Observable<BaseResponse<Object>>relateUser(@Body RequestBody requestBody);
}
