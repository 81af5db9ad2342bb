/*
 * Gives every item space/2 on the left and right and space below, so two neighbours are separated
 * by one full space.
 */
package com.dratetra.mall.common.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 条目间距：左右各一半、下方一整份，两列网格时列间距与下间距相同
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    /**
     * @param space 间距（px）
     */
    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving drops odd remainders: a space of 15 gives 7 on each side, so neighbours
        // end up 14 apart.
        outRect.left = space / 2;
        outRect.right = space / 2;
        outRect.bottom = space;
    }
}
