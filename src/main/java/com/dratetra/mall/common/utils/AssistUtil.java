package com.dratetra.mall.common.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.dratetra.mall.common.base.PPayApp;

import java.io.File;

/**
 * 头像和认证照片的本地文件
 */
public class AssistUtil {

    /**
     * 本地头像文件路径，按手机号区分：应用图片目录/avatar/手机号.jpg
     */
    public static String getAvatarPath(Context context, String phone) {
        return new File(getPictureDir(context), "avatar" + File.separator + phone + ".jpg").getPath();
    }

    public static boolean isMyAvatarPicExist(String path) {
        return path != null && new File(path).exists();
    }

    public static void deleteImage(Context context, String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 认证拍照的保存路径：应用图片目录/auth/auth_photo.jpg
     */
    public static String getAuthPhoto() {
        return new File(getPictureDir(PPayApp.getInstance()), "auth" + File.separator + "auth_photo.jpg").getPath();
    }

    /**
     * 文件的 Uri，7.0 起经 FileProvider（authority 为 包名.fileprovider）
     */
    public static Uri getUriForFile(Context context, File file) {
        // 页面在字段初始化时调用，这时 Activity 还没有 base Context，改用 Application
        if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() == null) {
            context = PPayApp.getInstance();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    private static File getPictureDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return dir != null ? dir : context.getFilesDir();
    }
}
