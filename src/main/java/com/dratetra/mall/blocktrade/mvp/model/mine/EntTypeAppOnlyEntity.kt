/*
 * Holds two campus flags, one for the user and one for the shop, and implements Serializable.
 */
package com.dratetra.mall.blocktrade.mvp.model.mine

import java.io.Serializable

data class EntTypeAppOnlyEntity(
        //-- 是否为校园用户
        val isSchool: Boolean,
        //-- 是否为校园店铺
        val isSchoolShop: Boolean
) : Serializable
