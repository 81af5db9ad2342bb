/*
 * Shows one tree node as a collapsible row and recursively builds a nested row for each child
 * inside its own child container, so building a root view builds its whole subtree at once.
 * Tapping the arrow or the title shows or hides the child container. The more button hands the
 * node and its depth to the shared callback, which every descendant receives unchanged.
 */
package com.dratetra.mall.blocktrade.view.activity.home.industrychain.dropdowntree2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.wsl.biscuit.utils.ScreenUtil
import com.dratetra.mall.blocktrade.R
import com.dratetra.mall.blocktrade.mvp.model.industrychain.SelectTreeNodeEty

class DropdownItemView(
    context: Context,
    val data: SelectTreeNodeEty,
    val level: Int,
    val onMoreClickListener: (SelectTreeNodeEty, Int) -> Unit
) : LinearLayout(context) {

    private val indicatorIv: ImageView
    private val titleTv: TextView
    private val moreBtn: View
    private val childContainer: LinearLayout

    /**
     * Starts true to match initChildren hiding the child container; onHeaderClick reads it to
     * choose between expand and collapse.
     */
    private var collapsed = true

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_dropdown_tree_item, this, true)
        orientation = VERTICAL

        indicatorIv = findViewById(R.id.iv_indicator)
        titleTv = findViewById(R.id.tv_title)
        moreBtn = findViewById(R.id.btn_more)
        childContainer = findViewById(R.id.childContainer)

        titleTv.text = data.title

        // 有子节点就显示小箭头，否则隐藏
        indicatorIv.visibility = if (data.children.isNotEmpty()) View.VISIBLE else View.INVISIBLE

        // 点击事件
        indicatorIv.setOnClickListener { onHeaderClick() }
        val params = indicatorIv.layoutParams as MarginLayoutParams
        // Indents each depth by 10dp, so a level-2 row gets a 20dp left margin on its arrow; the
        // margin object is changed in place before the first layout.
        params.leftMargin = level * ScreenUtil.dp(10)

        titleTv.setOnClickListener { onHeaderClick() }
        moreBtn.setOnClickListener {
            onMoreClickListener.invoke(data, level)
        }

        // 初始化子节点
        initChildren()
    }

    private fun initChildren() {
        if (data.children.isNotEmpty()) {
            // Children are one level deeper, so their indent and the level passed to the more
            // callback grow by one per generation.
            val nextLevel = level + 1
            for (i in data.children.indices) {
                val child = data.children[i]
                val childView = DropdownItemView(context, child, nextLevel, onMoreClickListener)
                childContainer.addView(childView)
            }
        }
        // Runs even when there are no children, so every row's container starts hidden.
        childContainer.visibility = View.GONE // 默认折叠
    }

    private fun onHeaderClick() {
        if (collapsed) {
            expand()
        } else {
            collapse()
        }
    }

    fun expand() {
        childContainer.visibility = View.VISIBLE
        indicatorIv.rotation = 90f
        collapsed = false
    }

    fun collapse() {
        childContainer.visibility = View.GONE
        indicatorIv.rotation = 0f
        collapsed = true
    }
}
