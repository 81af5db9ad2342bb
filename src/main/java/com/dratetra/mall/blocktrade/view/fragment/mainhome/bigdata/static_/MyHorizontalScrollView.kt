/*
 * A HorizontalScrollView that forwards each scroll offset change to one optional Kotlin lambda
 * after the base class has handled it. Setting a listener replaces the previous one.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.static_

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * 自定义HorizontalScrollView, 用于监听滚动的位置
 */
class MyHorizontalScrollView(context: Context, attrs: AttributeSet?):
    HorizontalScrollView(context, attrs) {

    private var onScrollChangeListener: ((l: Int, t: Int, oldl: Int, oldt: Int)->Unit)? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Does nothing until setOnScrollChangeListener has been called.
        onScrollChangeListener?.invoke(l, t, oldl, oldt)
    }

    fun setOnScrollChangeListener(listener: (l: Int, t: Int, oldl: Int, oldt: Int)->Unit) {
        this.onScrollChangeListener = listener
    }
}
