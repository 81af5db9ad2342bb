package com.dratetra.mall.blocktrade.mvp.model.shop

/**
 * 商店的电话号码
 */
data class ShopTelphoneEntity(val createDept:String,  //创建部门
                              val createTime:String,  //创建时间
                              val createUser:String,  //创建用户
                              val entId:String,  //企业id
                              val id:String,
                              val isDeleted:Int,  //是否删除
                              val phoneNum1:String,  //电话号码1
                              val phoneNum2:String,  //电话号码2
                              val shopId:Int,  //商店id
                              val status:Int,  //状态
                              val updateTime:String,  //更新时间
                              val updateUser:String,  //更新用户
                              val userId:Int)  //userid
