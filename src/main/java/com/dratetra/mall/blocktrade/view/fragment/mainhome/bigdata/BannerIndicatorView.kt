/*
 * Draws a banner page indicator as one rounded grey bar split into equal slots, with the selected
 * slot painted over in blue. The bar width is the slot width times the page count, so setItemCount
 * needs a count before measuring for a non-zero width. setCurrentPosition only accepts positions
 * inside that count, and both setters ask for a redraw.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.wsl.biscuit.utils.ScreenUtil

class BannerIndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var currentPosition = 0

    private var itemCount = 0

    private val paint = Paint()

    private val rect = RectF()

    private val itemRect = RectF()

    private var itemWidth = 0F

    private var itemHeight = 0F

    private var radius = 0F

    private var primaryColor = 0

    private var secondaryColor = 0

    init {
        itemWidth = ScreenUtil.toDp(10, context).toFloat()
        itemHeight = ScreenUtil.toDp(4, context).toFloat()
        // Half the height as the corner radius makes the bar ends fully round.
        radius = itemHeight / 2
        primaryColor = Color.parseColor("#1449CE")
        secondaryColor = Color.parseColor("#E5E5E5")
        paint.isAntiAlias = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: 5 pages with slot width w give a bar 5w wide. This overrides the size the
        // parent's measure specs produced in super.onMeasure.
        val width = itemWidth * itemCount
        setMeasuredDimension(width.toInt(), itemHeight.toInt())
        rect.set(0F, 0F, width, itemHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = secondaryColor
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.color = primaryColor
        // The selected slot spans position*w to (position+1)*w, so position 2 covers 2w to 3w.
        itemRect.set(currentPosition * itemWidth, 0F, (currentPosition + 1) * itemWidth, itemHeight)
        canvas.drawRoundRect(itemRect, radius, radius, paint)
    }

    /**
     * 设置页数并刷新
     */
    fun setItemCount(count: Int) {
        this.itemCount = count
        postInvalidate()
    }

    /**
     * 设置当前选中页脚标
     */
    fun setCurrentPosition(position: Int) {
        // Out-of-range positions are ignored, including every position while itemCount is 0, so
        // the highlight never leaves the bar.
        if (position in 0 until itemCount) {
            currentPosition = position
            postInvalidate()
        }
    }
}
