package com.dratetra.mall.blocktrade.mvp.model.login

import java.util.Objects

/**
 * Read-only data class: equals, hashCode and copy() cover all five properties, including data.
 */
data class CentralKitchenEntity(
    val code: String,
    val data: Objects,
    val exMsg: String,
    val jsonData: String,
    val msg: String,
)
