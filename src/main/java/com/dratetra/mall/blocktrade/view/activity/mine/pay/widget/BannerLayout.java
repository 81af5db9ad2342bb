/*
 * Pages its children horizontally. Each child is measured to the content width and placed one
 * view-width further right, and the view scrolls so that currentPage is in sight.
 * onInterceptTouchEvent claims a gesture once the finger moves sideways past the touch slop, or
 * when a slide is still running. onTouchEvent then drags the scroll position and, on release,
 * picks a page from the position or the fling speed. setCurrentPage starts a 300 ms Scroller slide
 * that computeScroll drives frame by frame, and it reports page changes to the listener.
 */
package com.dratetra.mall.blocktrade.view.activity.mine.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向翻页容器：每个子 View 占满一页，左右滑动按页切换
 */
public class BannerLayout extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageChange(int position);
    }

    /**
     * Animates the slide to a page; computeScroll reads its position on each frame.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Created lazily on the first touch event and recycled on up or cancel, so it only lives for
     * the length of one gesture.
     */
    private VelocityTracker velocityTracker;
    private OnPageChangeListener onPageChangeListener;
    private float downX;
    private float lastX;
    /**
     * True once this view owns the gesture. onInterceptTouchEvent returns it, which takes the
     * events away from the children.
     */
    private boolean dragging;
    /**
     * Index of the page shown. Both onLayout and the fling decision start from this value.
     */
    private int currentPage;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Every child gets exactly the width minus the horizontal padding, whatever its own layout
        // width is.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Height is the tallest child plus the vertical padding, bounded by the parent spec. Width
        // is taken straight from the spec size.
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = getWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i starts at i times the full view width. For example, a width of 1000 puts
            // child 2 at 2000 plus the left padding.
            int left = i * pageWidth + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        // Re-applies the scroll after each layout, so a size change keeps the current page in
        // view.
        scrollTo(currentPage * pageWidth, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                // A touch during a running slide stops it and takes the gesture at once, so the
                // children do not receive a tap.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is checked; vertical movement never makes this view
                // intercept.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // lastX is reset here so that the first drag step does not jump by the slop
                    // distance.
                    lastX = ev.getX();
                    // Stops ancestors, such as a vertical scroller, from taking the rest of the
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                // Moving the finger left raises the scroll. For example, scrollX 0, lastX 500 and
                // x 450 give a target of 50.
                int target = (int) (getScrollX() + lastX - event.getX());
                // The scroll is clamped to the range 0 through (childCount - 1) * width, so a drag
                // cannot go past the first or last page.
                scrollTo(Math.max(0, Math.min(target, maxScroll)), 0);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A unit of 1000 gives pixels per second, which matches the units of the scaled
                // minimum fling velocity.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                // Picks the nearest page by rounding at half a page. With width 1000, scrollX 1400
                // gives (1400 + 500) / 1000 = 1, and scrollX 1600 gives 2; a zero width gives page
                // 0.
                int page = getWidth() == 0 ? 0 : (getScrollX() + getWidth() / 2) / getWidth();
                // A fast enough fling on up moves exactly one page from currentPage whatever the
                // position, with negative velocity meaning the next page. Cancel always snaps to
                // the nearest page.
                if (Math.abs(velocity) > minFlingVelocity && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    page = velocity < 0 ? currentPage + 1 : currentPage - 1;
                }
                setCurrentPage(page);
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 滑动到第 page 页
     */
    private void setCurrentPage(int page) {
        // Clamps the page into range. With 3 children, 5 becomes 2 and -1 becomes 0; with no
        // children, any page becomes 0.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        int dx = page * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, 300);
        invalidate();
        // The listener hears only real changes. A snap back to the same page still animates but is
        // not reported.
        if (page != currentPage) {
            currentPage = page;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChange(page);
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame scrolls to its current position and asks for
        // another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
