/*
 * Holds a mobile verification outcome along with its LoginEntity. Serializing it requires
 * LoginEntity to be Serializable too.
 */
package com.dratetra.mall.blocktrade.mvp.model.login

import java.io.Serializable

data class PnvVerifyMobileEntity(
    val loginRo: LoginEntity,
    val mobile: String,
    val token: String,
    val verifyFlag: Boolean,
    val verifyId: String,
    val verifyResult: String
) : Serializable
