package com.dratetra.mall.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dratetra.mall.common.R;

/**
 * 加载中对话框，同一时间只显示一个
 */
public class ProgressDialogUtil {
    private static Dialog mDialog;

    public static void showProgressDialog(Context context, String msg) {
        dismissProgressDialog();
        // 页面已关闭时不再弹出
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        View view = View.inflate(context, R.layout.common_progress_dialog, null);
        TextView tvMsg = view.findViewById(R.id.common_progress_msg);
        tvMsg.setText(msg);
        tvMsg.setVisibility(StringUtils.isEmptyAndNull(msg) ? View.GONE : View.VISIBLE);
        mDialog = new Dialog(context, R.style.CommonDialogStyle);
        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public static void dismissProgressDialog() {
        if (mDialog != null) {
            // 所在页面已销毁时 dismiss 会抛异常
            try {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            mDialog = null;
        }
    }
}
