/*
 * Opens the PictureSelector gallery inside the given activity, using the caller's limits,
 * preselected items and camera-entry choice. Thumbnails load through a Glide-backed image engine.
 * The final selection is passed unchanged to the caller's listener.
 */
package com.dratetra.mall.blocktrade.view.selectpicture;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

/**
 * 图片选择：在当前页面上打开 PictureSelector 相册，选完后把结果交给监听
 */
public class PictureUtils {

    public interface OnPictureSelectorResultListener {
        void onResult(ArrayList<LocalMedia> result);
    }

    /**
     * @param mimeType        SelectMimeType.ofImage() 等
     * @param selected        已选的数据
     * @param maxSelectNum    最多选几张
     * @param minSelectNum    最少选几张
     * @param isDisplayCamera 列表里是否显示拍照入口
     */
    public static void create(Activity activity, int mimeType, ArrayList<LocalMedia> selected, int maxSelectNum,
                              int minSelectNum, boolean isDisplayCamera, OnPictureSelectorResultListener listener) {
        PictureSelector.create(activity)
                .openGallery(mimeType)
                .setImageEngine(GlideEngine.INSTANCE)
                .setMaxSelectNum(maxSelectNum)
                .setMinSelectNum(minSelectNum)
                .isDisplayCamera(isDisplayCamera)
                .setSelectedData(selected)
                // 相册以 Fragment 的形式盖在当前页面的内容区上
                .buildLaunch(android.R.id.content, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // The listener receives the selector's result list as it is, with no
                        // filtering or copying here.
                        listener.onResult(result);
                    }

                    // Cancelling is ignored, so the caller gets no call when the user backs out.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 用 Glide 加载相册里的图片
     */
    private static class GlideEngine implements ImageEngine {
        /**
         * The engine keeps no state, so this one shared object serves every gallery launch.
         */
        static final GlideEngine INSTANCE = new GlideEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            // override caps the decoded size at the requested bounds, so large photos are not
            // loaded at full resolution.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            // Album covers and grid cells are center-cropped to fill their ImageView.
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            // Pausing and resuming act on the Glide request manager for that context, letting the
            // gallery halt and restart pending loads.
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    }
}
