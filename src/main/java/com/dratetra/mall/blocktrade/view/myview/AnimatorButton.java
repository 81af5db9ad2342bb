/*
 * View that pulses by scaling itself: start runs an endless animator that shrinks the view to 85%
 * and back each cycle, and stop cancels it and restores full size. Detaching from the window also
 * stops it.
 */
package com.dratetra.mall.blocktrade.view.myview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页中间的发布按钮：start() 后按钮循环缩放（呼吸效果），stop() 停止并还原大小
 */
public class AnimatorButton extends View {
    private ValueAnimator animator;

    public AnimatorButton(Context context) {
        super(context);
    }

    public AnimatorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        // Stopping first keeps repeated start calls from leaving two animators driving the same
        // scale.
        stop();
        // Within each 1200 ms cycle the scale goes 1 → 0.85 → 1, reaching about 0.85 at 600 ms.
        animator = ValueAnimator.ofFloat(1f, 0.85f, 1f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            setScaleX(scale);
            setScaleY(scale);
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // cancel leaves the last animated scale in place, so the size is reset explicitly.
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever and reaches this view through its listener; stopping here
        // ends it once the view leaves the window.
        stop();
        super.onDetachedFromWindow();
    }
}
