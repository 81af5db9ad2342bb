/*
 * Page animation for a ViewPager: the page leaving to the left moves normally, while the entering
 * page stays put behind it, fading in and growing.
 */
package com.dratetra.mall.blocktrade.myutils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 翻页效果：左滑出的页面正常平移，右侧进入的页面从后方淡入放大
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        // Width is read on every call, so the offset follows the page's current size.
        int pageWidth = view.getWidth();
        if (position < -1) {
            // 完全在左侧之外
            view.setAlpha(0f);
        } else if (position <= 0) {
            // 当前页向左滑出：默认平移
            view.setAlpha(1f);
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else if (position <= 1) {
            // 下一页：淡入，抵消默认平移，并按距离缩放
            view.setAlpha(1 - position);
            // Cancels ViewPager's own sideways shift, so the next page stays in place behind the
            // current one.
            view.setTranslationX(pageWidth * -position);
            // Scale runs from 0.75 at position 1 to 1.0 at position 0; at position 0.5 it is 0.75
            // + 0.25 × 0.5 = 0.875, with alpha 0.5.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            // 完全在右侧之外
            view.setAlpha(0f);
        }
    }
}
