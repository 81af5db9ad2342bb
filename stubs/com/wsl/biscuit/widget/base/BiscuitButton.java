// Stand-in for the Biscuit UI kit (com.wsl.biscuit): BiscuitButton, a Button that, while loading,
// ignores taps and draws three pulsing dots (in the loading colours) after its text.
package com.wsl.biscuit.widget.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class BiscuitButton extends Button {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] loadingColors;
    private boolean loading;
    private ValueAnimator animator;
    private float phase;

    public BiscuitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 加载中：显示三个跳动的点，且不响应点击 */
    public void setLoading(boolean loading) {
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (loading) {
            animator = ValueAnimator.ofFloat(0f, 3f);
            animator.setDuration(900);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(a -> {
                phase = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    /** 三个点的颜色 */
    public void setLoadingColors(int first, int second, int third) {
        loadingColors = new int[]{first, second, third};
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !loading && super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return !loading && super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loading) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 10 * density;
        float textWidth = getPaint().measureText(getText().toString());
        float startX = (getWidth() + textWidth) / 2f + gap;
        if (startX + 2 * gap + radius > getWidth() - getPaddingRight()) {
            startX = getWidth() - getPaddingRight() - 2 * gap - radius;
        }
        float cy = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            dotPaint.setColor(loadingColors != null ? loadingColors[i] : getCurrentTextColor());
            // 当前相位的点最不透明
            float d = Math.abs(phase - i - 0.5f);
            dotPaint.setAlpha((int) (255 * Math.max(0.3f, 1f - Math.min(d, 1.5f) / 1.5f)));
            canvas.drawCircle(startX + i * gap, cy, radius, dotPaint);
        }
    }
}
