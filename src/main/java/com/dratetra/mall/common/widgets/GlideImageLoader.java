/*
 * Hands each banner page's path object straight to Glide, which loads it into that page's
 * ImageView and ties the request to the given context.
 */
package com.dratetra.mall.common.widgets;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 的图片加载：用 Glide 显示每页的图片（网络地址、资源 id 等）
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
