package com.dratetra.mall.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Glide 加载图片
 */
public class ImgUtils {

    /**
     * 按控件大小居中裁剪显示
     */
    public static void setImageGilde(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).centerCrop().into(imageView);
    }

    /**
     * 不裁剪，完整显示图片
     */
    public static void setImageGildeNoCrop(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).fitCenter().into(imageView);
    }

    /**
     * 显示头像，下载成功后另存到该手机号的本地头像文件
     */
    public static void setImageAvatar(Context context, ImageView imageView, String url, int placeholder, String phone) {
        String avatarPath = AssistUtil.getAvatarPath(context, phone);
        Glide.with(context).asBitmap().load(url).placeholder(placeholder).error(placeholder).centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        // Glide 会回收自己的 bitmap，存盘用一份拷贝
                        Bitmap copy = resource.copy(Bitmap.Config.ARGB_8888, false);
                        new Thread(() -> saveAvatar(copy, avatarPath)).start();
                    }
                });
    }

    private static void saveAvatar(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
