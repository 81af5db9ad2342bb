/*
 * Holds the total, remaining and locked coin amounts as BigDecimal, so decimal values stay exact.
 */
package com.dratetra.mall.blocktrade.mvp.model.mine

import java.math.BigDecimal

data class GoldNumEntity(
        //-- 总绿通币
        val totalPoint: BigDecimal,
        //-- 剩余绿通币
        val surplusPoint: BigDecimal,
        //-- 锁定绿通币
        val frozePoint: BigDecimal
)
