package com.dratetra.mall.blocktrade.mvp.model.order

import java.io.Serializable

/**
 * 物流配送轨迹
 */
data class OrderDileveryEntityItem(val acceptStation: String,
                                   val acceptTime: String,
                                   var status: String): Serializable

//acceptStation:配送站信息，  acceptTime：最近变更时间
