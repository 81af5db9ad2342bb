/*
 * Holds a single url value behind getUrl; with no setter or constructor, it stays null unless
 * reflection or deserialization fills it.
 */
package com.dratetra.mall.blocktrade.mvp.model.login;

import java.io.Serializable;

//获取认证图片返回信息
public class AuthImgEntity implements Serializable{

    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "AuthImgEntity{" +
                "url='" + url + '\'' +
                '}';
    }
}
