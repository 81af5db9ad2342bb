/*
 * Builds a collapsible category group: a header text view plus one clickable row per child
 * category, with at most one row selected at a time. setData fills it once and then calls collapse
 * to hide the rows. expand shows the rows and clicks the first one, which selects it and passes
 * that child's own children to the listener. selectedView is the shared state that the click
 * handler, collapse and the rows' select and unselect keep consistent.
 */
package com.dratetra.mall.blocktrade.view.activity.transaction

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.wsl.biscuit.utils.ScreenUtil
import com.wsl.biscuit.widget.container.BiscuitLinearLayout
import com.dratetra.mall.blocktrade.R
import com.dratetra.mall.blocktrade.mvp.model.goods.CategoryEntity

class SubListView(context: Context, attrs: AttributeSet?) : BiscuitLinearLayout(context, attrs) {

    private lateinit var nameTv: TextView
    /**
     * Row currently selected, or null. collapse resets it so that a later expand can select the
     * first row again.
     */
    private var selectedView: SubListItemView? = null

    /**
     * Guards setData so a second call does not add a duplicate set of rows.
     */
    private var viewInitialized = false

    init {
        orientation = VERTICAL
    }

    fun setData(data: CategoryEntity, listener: (List<CategoryEntity>) -> Unit) {
        if (viewInitialized) {
            return
        }
        // nameTv is a lateinit found in the layout here, so calling collapse or expand before
        // setData throws.
        nameTv = findViewById(R.id.tv_name)
        nameTv.text = data.categoryName

        val height = ScreenUtil.dp(40)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )
        // Rows are appended after the children already in the layout. collapse and expand treat
        // every child from index 1 on as a row and leave index 0 visible.
        data.childs.forEach { childData ->
            val itemView = SubListItemView(context, childData)
            itemView.setOnClickListener {
                // Clicking a row that is already selected does nothing, so the listener fires once
                // per change of selection. For example, clicking row A, then A again, then B gives
                // two listener calls.
                if (!itemView.isSelected) {
                    itemView.select()
                    selectedView?.unselect()
                    selectedView = itemView
                    listener(childData.childs)
                }
            }
            addView(itemView, layoutParams)
        }
        // The group starts collapsed, with no row selected.
        collapse()
        viewInitialized = true
    }

    fun collapse() {
        nameTv.setTextColor(Color.parseColor("#606266"))
        nameTv.setTypeface(null, Typeface.NORMAL)
        viewHelper.setBackgroundColor(Color.TRANSPARENT)
        viewHelper.setStrokeColor(Color.TRANSPARENT)
        for (i in 1 until getChildCount()) {
            getChildAt(i).setVisibility(View.GONE)
        }
        selectedView?.let {
            it.unselect()
            selectedView = null
        }
    }

    fun expand() {
        nameTv.setTextColor(Color.parseColor("#333333"))
        nameTv.setTypeface(null, Typeface.BOLD)
        viewHelper.setBackgroundColor(Color.parseColor("#ffffff"))
        viewHelper.setStrokeColor(Color.parseColor("#F4F4F4"))
        for (i in 1 until getChildCount()) {
            getChildAt(i).setVisibility(View.VISIBLE)
        }
        // This runs only when at least one row exists. performClick goes through the row's click
        // handler, so the listener receives the first child's children.
        if (getChildCount() > 1) {
            getChildAt(1).performClick()
        }
    }

    private inner class SubListItemView(
        context: Context,
        data: CategoryEntity
    ) : AppCompatTextView(context) {

        /**
         * Paint for the selection bar drawn in onDrawForeground.
         */
        private val paint = Paint()

        init {
            text = data.categoryName
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(Color.parseColor("#606266"))
            gravity = Gravity.CENTER

            paint.color = Color.parseColor("#1449CE")
            paint.strokeWidth = ScreenUtil.toDp(4)
        }

        fun select() {
            setTextColor(Color.parseColor("#1449CE"))
            setBackgroundColor(Color.parseColor("#101449CE"))
            setSelected(true)
            // invalidate forces a redraw, so onDrawForeground adds or removes the bar to match
            // isSelected.
            invalidate()
        }

        fun unselect() {
            setTextColor(Color.parseColor("#606266"))
            setBackground(null)
            setSelected(false)
            invalidate()
        }

        override fun onDrawForeground(canvas: Canvas) {
            super.onDrawForeground(canvas)
            // When selected, draws a vertical line over the full measured height near the left
            // edge, on top of the text and background.
            if (isSelected) {
                val lineX = ScreenUtil.toDp(2)
                canvas.drawLine(lineX, 0f, lineX, measuredHeight.toFloat(), paint)
            }
        }
    }
}
