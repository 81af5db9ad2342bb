/*
 * Carries a response's code, messages, JSON text and an optional untyped payload.
 */
package com.dratetra.mall.blocktrade.mvp.model.login

/**
 * Only data may be null; every String field is required.
 */
data class CentralKitchenEntity(
    val code: String,
    val data: Any?,
    val exMsg: String,
    val jsonData: String,
    val msg: String,
)
