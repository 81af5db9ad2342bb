// Stand-in for the Biscuit UI kit (com.wsl.biscuit): BiscuitToolbar, a bar with a back arrow on the
// left (drawn in the left icon colour, tappable) and a centred title.
package com.wsl.biscuit.widget.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BiscuitToolbar extends FrameLayout {

    private final ArrowView leftView;
    private final TextView titleView;

    public BiscuitToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int iconWidth = Math.round(48 * getResources().getDisplayMetrics().density);
        leftView = new ArrowView(context);
        addView(leftView, new LayoutParams(iconWidth, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.leftMargin = iconWidth;
        lp.rightMargin = iconWidth;
        addView(titleView, lp);
    }

    /** 左侧返回箭头的颜色（透明即不可见） */
    public void setLeftIconColor(int color) {
        leftView.paint.setColor(color);
        leftView.invalidate();
    }

    public void setOnLeftViewClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /** 画一个 "<" 形的返回箭头 */
    private static class ArrowView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float d = getResources().getDisplayMetrics().density;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            path.reset();
            path.moveTo(cx + 4 * d, cy - 8 * d);
            path.lineTo(cx - 4 * d, cy);
            path.lineTo(cx + 4 * d, cy + 8 * d);
            canvas.drawPath(path, paint);
        }
    }
}
