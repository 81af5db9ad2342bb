/*
 * Pairs a shop's id with its certification state in an immutable data class.
 */
package com.dratetra.mall.blocktrade.mvp.model.shop

data class ShopInfoEntity(val checkState:Int,//认证状态
                          val shopId:Int//店铺id
)
