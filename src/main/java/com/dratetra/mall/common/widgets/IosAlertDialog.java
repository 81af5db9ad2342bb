/*
 * Builds a dialog that can be reused, in which each part shows only if a setter marked it.
 * builder() must run first, because it inflates the views and creates the Dialog that every other
 * method touches. The setters record text, listeners and flags. show() then turns the flags into
 * visibility through setLayout(), just before the dialog appears. Both button handlers run the
 * caller's listener and then dismiss, so a listener never has to close the dialog itself.
 */
package com.dratetra.mall.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetra.mall.common.R;

/**
 * 仿 iOS 的提示对话框：标题、内容、取消/确定按钮，setter 可链式调用。
 * 同一个对象可反复使用：每次先 setGone() 清空上一次的内容，再设置、show()。
 */
public class IosAlertDialog {
    private final Context context;
    /**
     * Assigned only in builder(), so builder() must run before any setter or show().
     */
    private Dialog dialog;
    private LinearLayout lLayoutBg;
    private TextView txtTitle;
    private TextView txtMsg;
    private TextView btnNeg;
    private TextView btnPos;
    private View imgLine;
    /**
     * Set by the setters and reset by setGone(). setLayout() reads them at show time and may also
     * switch the positive flag on.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    // 确定按钮的底色，0 表示不填充
    private int posBgColor = 0;

    public IosAlertDialog(Context context) {
        this.context = context;
    }

    public IosAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.common_alert_dialog, null);
        lLayoutBg = view.findViewById(R.id.common_alert_bg);
        txtTitle = view.findViewById(R.id.common_alert_title);
        txtMsg = view.findViewById(R.id.common_alert_msg);
        btnNeg = view.findViewById(R.id.common_alert_negative);
        btnPos = view.findViewById(R.id.common_alert_positive);
        imgLine = view.findViewById(R.id.common_alert_line);

        dialog = new Dialog(context, R.style.CommonDialogStyle);
        dialog.setContentView(view);
        // 宽度为屏幕的 80%
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        // The cast truncates: a 1080-pixel-wide screen gives 864 pixels, and 1079 gives 863 (from
        // 863.2). The height follows the content.
        lLayoutBg.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * 隐藏全部内容，恢复按钮默认样式
     */
    public IosAlertDialog setGone() {
        // Resets the flags, the positive text colour and its background so a reused dialog drops
        // the last setup. Old texts and listeners stay on the views but remain hidden until a
        // setter marks them again.
        showTitle = false;
        showMsg = false;
        showPosBtn = false;
        showNegBtn = false;
        posBgColor = 0;
        txtTitle.setVisibility(View.GONE);
        txtMsg.setVisibility(View.GONE);
        btnNeg.setVisibility(View.GONE);
        btnPos.setVisibility(View.GONE);
        imgLine.setVisibility(View.GONE);
        btnPos.setTextColor(context.getResources().getColor(R.color.common_button_text));
        btnPos.setBackground(null);
        return this;
    }

    public IosAlertDialog setTitle(String title) {
        showTitle = true;
        // A null title becomes an empty one but still counts as set, so setLayout() will not put
        // in the default title.
        txtTitle.setText(title == null ? "" : title);
        return this;
    }

    public IosAlertDialog setMsg(String msg) {
        showMsg = true;
        txtMsg.setText(msg == null ? "" : msg);
        return this;
    }

    /**
     * 取消按钮，listener 可为 null（只关闭对话框）
     */
    public IosAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btnNeg.setText(text);
        // The listener runs before dismiss, so it still sees the dialog showing.
        btnNeg.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        return this;
    }

    public IosAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        // Uses the default button text colour, the same one setGone() restores.
        return setPositiveButton(text, context.getResources().getColor(R.color.common_button_text), listener);
    }

    /**
     * 确定按钮，color 为文字颜色
     */
    public IosAlertDialog setPositiveButton(String text, int color, final View.OnClickListener listener) {
        showPosBtn = true;
        // Clears a fill left by an earlier setPositiveButtonBg(). That method stores its own
        // colour only after this call returns.
        posBgColor = 0;
        btnPos.setText(text);
        btnPos.setTextColor(color);
        btnPos.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        return this;
    }

    /**
     * 确定按钮，color 为按钮底色，文字为白色
     */
    public IosAlertDialog setPositiveButtonBg(String text, int color, final View.OnClickListener listener) {
        // Order matters: setPositiveButton() zeroes posBgColor, so the fill colour has to be
        // stored after it.
        setPositiveButton(text, Color.WHITE, listener);
        // A colour value of 0 counts as "no fill", so a fully transparent colour draws no
        // background.
        posBgColor = color;
        return this;
    }

    private void setLayout() {
        // With neither a title nor a message set, a default title appears so the dialog is not
        // empty.
        if (!showTitle && !showMsg) {
            txtTitle.setText("提示");
            txtTitle.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txtTitle.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            txtMsg.setVisibility(View.VISIBLE);
        }
        if (!showPosBtn && !showNegBtn) {
            // 没有设置按钮时给一个只关闭对话框的确定键
            btnPos.setText("确定");
            btnPos.setOnClickListener(v -> dialog.dismiss());
            // Marking it set lets the visibility and fill steps below treat it like a caller's
            // button.
            showPosBtn = true;
        }
        btnPos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btnNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider shows only when both buttons are visible.
        imgLine.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
        if (posBgColor != 0) {
            // 底色跟随对话框下方的圆角：单独一个按钮时左右两角，否则只有右下角
            float r = 10 * context.getResources().getDisplayMetrics().density;
            float left = showNegBtn ? 0 : r;
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(posBgColor);
            // The radii go in pairs clockwise from the top-left corner. For example, at density 3,
            // r is 30 pixels. A lone button rounds both bottom corners; next to the cancel button
            // it rounds only the bottom-right one.
            bg.setCornerRadii(new float[]{0, 0, 0, 0, r, r, left, left});
            btnPos.setBackground(bg);
        }
    }

    public void show() {
        // Layout is applied at show time, so the order of the setter calls does not matter.
        setLayout();
        dialog.show();
    }
}
