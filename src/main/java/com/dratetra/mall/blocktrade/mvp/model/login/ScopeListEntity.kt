/*
 * Describes a scope entry. Only openImg and unOpenImg are var, and since they count in equals and
 * hashCode, changing them alters equality.
 */
package com.dratetra.mall.blocktrade.mvp.model.login

data class ScopeListEntity(
    val scopeName: String,
    val scopeId: Int,
    val checkHandle: Int,
    val reason: String,
    var openImg: Int,
    var unOpenImg: Int
)
