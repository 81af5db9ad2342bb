package com.dratetra.mall.blocktrade.mvp.model.shop

/**
 * 扫码返回的信息
 */

data class CodeResultEntity(val shopId:Int,//店铺的id
                            val productId:Int,//商品的id
                            val skuId:Int,//sku的id
                            val portalAppModuleId:String,//应用中心id
                            val source:String,//来源
                            val system:String,//来源体系
                            val extraData:String//额外数据
)
