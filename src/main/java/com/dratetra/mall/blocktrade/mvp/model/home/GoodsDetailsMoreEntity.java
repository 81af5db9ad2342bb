/*
 * Customer service phone and WeChat contact, held as public mutable fields.
 */
package com.dratetra.mall.blocktrade.mvp.model.home;

// 商品详情的客服信息
public class GoodsDetailsMoreEntity {
    public String servicePhone;
    public String serviceWechat;
}
