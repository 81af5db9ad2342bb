// Stand-in for the Biscuit UI kit (com.wsl.biscuit): the view helper of the Biscuit containers,
// which paints the view's background as a rounded rectangle with a fill and a 1dp stroke.
package com.wsl.biscuit.widget.base;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class BiscuitViewHelper {

    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int strokeColor = Color.TRANSPARENT;

    public BiscuitViewHelper(View view) {
        this.view = view;
        background.setColor(Color.TRANSPARENT);
    }

    /** 背景填充色 */
    public void setBackgroundColor(int color) {
        background.setColor(color);
        apply();
    }

    /** 描边颜色（1dp） */
    public void setStrokeColor(int color) {
        strokeColor = color;
        int width = Math.round(view.getResources().getDisplayMetrics().density);
        background.setStroke(width, strokeColor);
        apply();
    }

    /** 圆角半径（px） */
    public void setRadius(float radius) {
        background.setCornerRadius(radius);
        apply();
    }

    private void apply() {
        view.setBackground(background);
        view.invalidate();
    }
}
