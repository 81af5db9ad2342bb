/*
 * Holds one record entry: body, creation time, order number, point and remaining-point values;
 * only type is an integer.
 */
package com.dratetra.mall.blocktrade.mvp.model.mine

data class Content(
        val body: String,
        val createTime: String,
        val id: String,
        val outOrderNo: String,
        val point: String,
        val pointId: String,
        val surplusPoint: String,
        val type: Int,
        val userId: String
)
