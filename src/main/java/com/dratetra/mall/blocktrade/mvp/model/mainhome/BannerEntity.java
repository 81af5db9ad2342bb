/*
 * Home banner that holds just an image string, null when absent.
 */
package com.dratetra.mall.blocktrade.mvp.model.mainhome;

// 首页 banner
public class BannerEntity {
    private String image;

    public String getImage() {
        return image;
    }
}
