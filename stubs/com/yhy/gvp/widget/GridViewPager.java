// Stand-in for GridViewPager (com.yhy.gvp.widget): the app fills its pages itself (one fragment per
// grid page), so here it is the ViewPager that holds those pages.
package com.yhy.gvp.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class GridViewPager extends ViewPager {

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
