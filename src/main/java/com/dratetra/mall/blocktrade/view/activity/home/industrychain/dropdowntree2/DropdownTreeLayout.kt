/*
 * Rebuilds a vertical list of root tree rows, wrapping each root DropdownItemView in its own white
 * rounded card with vertical padding. setOnMoreClickListener must be called before setData,
 * because setData reads the lateinit field and passes it to every row; otherwise the access
 * throws.
 */
package com.dratetra.mall.blocktrade.view.activity.home.industrychain.dropdowntree2

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import com.wsl.biscuit.utils.ScreenUtil
import com.wsl.biscuit.widget.container.BiscuitFrameLayout
import com.dratetra.mall.blocktrade.mvp.model.industrychain.SelectTreeNodeEty

class DropdownTreeLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    private lateinit var onMoreClickListener: ((SelectTreeNodeEty, Int) -> Unit)

    fun setData(list: List<SelectTreeNodeEty>) {
        // Clears earlier cards so a repeated call replaces the list instead of appending to it.
        removeAllViews()

        for (i in list.indices) {
            val container = BiscuitFrameLayout(context).apply {
                this.viewHelper.setBackgroundColor(Color.WHITE)
                this.viewHelper.setRadius(ScreenUtil.toDp(15))
                this.setPadding(0, ScreenUtil.dp(5), 0, ScreenUtil.dp(5))
            }

            val item = DropdownItemView(context, list[i], 0, onMoreClickListener)
            container.addView(item)
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            params.topMargin = ScreenUtil.dp(10)
            // Every card gets 10dp above it and only the last also gets 10dp below, so three roots
            // give 10dp before each card and 10dp after the third.
            params.bottomMargin = if (i == list.size - 1) ScreenUtil.dp(10) else 0
            addView(container, params)
        }
    }

    fun setOnMoreClickListener(listener: (SelectTreeNodeEty, Int) -> Unit) {
        onMoreClickListener = listener
    }
}
