package com.dratetra.mall.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetra.mall.common.R;

/**
 * 屏幕中央的自定义提示
 */
public class ToastUtils {
    private static Toast mToast;

    public static void showCenterToast(Context context, String msg) {
        // 取消上一个，连续调用时新提示替换旧提示
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        Context appContext = context.getApplicationContext();
        View toastRoot = LayoutInflater.from(appContext).inflate(R.layout.view_toast, null);
        TextView mToastContent = toastRoot.findViewById(R.id.toast_msg);
        mToastContent.setText(msg);

        mToast = new Toast(appContext);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(toastRoot);
        mToast.show();
    }
}
