/*
 * Wraps one mutable captcha value, compared by content through data-class equality.
 */
package com.dratetra.mall.blocktrade.mvp.model.login

data class GraphicEntity
  (
    //图形验证码
    var captcha: String,

    )
