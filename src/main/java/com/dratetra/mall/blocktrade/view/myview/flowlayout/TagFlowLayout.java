/*
 * Builds one child per adapter position and toggles a tag's selected state on each click. Selected
 * positions are tracked in a set, so several tags can be selected at once. setAdapter resets both
 * the children and the selection, so stored positions never refer to an earlier adapter's items.
 */
package com.dratetra.mall.blocktrade.view.myview.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * 标签流式布局：由 TagAdapter 提供标签，点击标签切换选中状态（可多选）
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private final Set<Integer> mSelectedView = new HashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mSelectedView.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            // The position is captured per view so the click handler maps back to the adapter
            // index.
            final int position = i;
            tagView.setOnClickListener(v -> toggle(position, v));
            addView(tagView);
        }
    }

    @SuppressWarnings("unchecked")
    private void toggle(int position, View view) {
        // Set.remove returns true only when the position was selected, so one call both tests for
        // and clears the selection.
        if (mSelectedView.remove(position)) {
            view.setSelected(false);
            mTagAdapter.unSelected(position, view);
        } else {
            mSelectedView.add(position);
            view.setSelected(true);
            mTagAdapter.onSelected(position, view);
        }
    }
}
