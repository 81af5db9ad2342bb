/*
 * Holds a single value, the administrator's phone number, as a string.
 */
package com.dratetra.mall.blocktrade.mvp.model.mine

data class EntterPriseInfoEntity(
        //-- 管理员电话
        val administratorsPhone: String
)
