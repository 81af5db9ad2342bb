package com.dratetra.mall.blocktrade.mvp.model.order

import java.io.Serializable

/**
 * 物流信息
 */
data class LogisticsEntity(val companyName: String,
                           val logisticCode: String,
                           val state: String,
                           val stateText: String,
                           val traces: List<OrderDileveryEntityItem>):Serializable
