// Stand-in for DancingNumberView (me.trojx.dancingnumber): a TextView whose dance() counts the
// number in its text up from 0 over the duration, shown with the format (e.g. "%.2f").
package me.trojx.dancingnumber;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class DancingNumberView extends TextView {

    private String format = "%.2f";
    private int duration = 1500;
    private ValueAnimator animator;

    public DancingNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** 从 0 滚动到文字里的数；文字不是数时不动 */
    public void dance() {
        final double target;
        try {
            target = Double.parseDouble(getText().toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setText(String.format(Locale.US, format, target * a.getAnimatedFraction())));
        animator.start();
    }
}
