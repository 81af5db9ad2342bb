/*
 * Wraps one mobile number string. It is not Serializable, so Java serialization of it throws.
 */
package com.dratetra.mall.blocktrade.mvp.model.login

data class PnvsGetMobileEntity(
    val mobile: String
)
