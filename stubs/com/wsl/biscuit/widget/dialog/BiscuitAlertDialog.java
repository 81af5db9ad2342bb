// Stand-in for the Biscuit UI kit (com.wsl.biscuit): BiscuitAlertDialog, a builder for a message
// dialog with a cancel button and a confirm button, made as an AppCompat AlertDialog.
package com.wsl.biscuit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class BiscuitAlertDialog {

    private final Context context;
    private String message;
    private String negativeText;
    private String positiveText;
    private View.OnClickListener positiveListener;

    public BiscuitAlertDialog(Context context) {
        this.context = context;
    }

    public BiscuitAlertDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /** 取消按钮：只关闭对话框 */
    public BiscuitAlertDialog setNegativeButton(String text) {
        this.negativeText = text;
        return this;
    }

    /** 确定按钮：关闭对话框并回调 */
    public BiscuitAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public Dialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, (dialog, which) -> {
                if (positiveListener != null) {
                    positiveListener.onClick(((AlertDialog) dialog).getButton(which));
                }
            });
        }
        return builder.create();
    }
}
