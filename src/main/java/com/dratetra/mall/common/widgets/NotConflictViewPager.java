/*
 * Settles the touch conflict with a parent that scrolls vertically by deciding, for each gesture,
 * whether the parent may intercept. The down event records where the finger started. Each move
 * then compares the total horizontal and vertical distance from that point.
 */
package com.dratetra.mall.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放在可竖向滚动的父布局里的 ViewPager：横向滑动时不让父布局拦截，竖向滑动交还父布局
 */
public class NotConflictViewPager extends ViewPager {
    private float startX;
    private float startY;

    public NotConflictViewPager(Context context) {
        super(context);
    }

    public NotConflictViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Interception is blocked from the start, so the parent cannot take the gesture
                // before its direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Ties go to the parent: with dx 10 and dy 10, the parent may intercept.
                getParent().requestDisallowInterceptTouchEvent(dx > dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
