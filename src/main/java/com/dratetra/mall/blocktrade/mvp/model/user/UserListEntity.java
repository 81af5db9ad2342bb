package com.dratetra.mall.blocktrade.mvp.model.user;

// 企业账户列表
public class UserListEntity {
}
