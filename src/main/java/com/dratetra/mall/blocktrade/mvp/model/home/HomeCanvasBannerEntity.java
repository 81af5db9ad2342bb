/*
 * Home carousel item that holds only the banner image URL.
 */
package com.dratetra.mall.blocktrade.mvp.model.home;

// 首页轮播图
public class HomeCanvasBannerEntity {
    private String bannerUrl;

    public String getBannerUrl() {
        return bannerUrl;
    }
}
