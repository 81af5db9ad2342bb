/*
 * Row of equal-width text segments with one highlighted; setOptions rebuilds the views and selects
 * the first, and each click goes through select, which repaints every item and notifies the
 * listener.
 */
package com.dratetra.mall.blocktrade.view.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 分段选择条：一行等宽的选项，选中项高亮；设置选项后默认选中第一项
 */
public class SegmentationView extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabChange(int index);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#1449CE");
    private static final int NORMAL_COLOR = Color.parseColor("#606266");

    private OnTabChangeListener onTabChangeListener;
    /**
     * -1 until options exist; reset on every setOptions.
     */
    private int selectedIndex = -1;

    public SegmentationView(Context context) {
        this(context, null);
    }

    public SegmentationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Set this before setOptions to receive the initial selection of index 0.
     */
    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.onTabChangeListener = listener;
    }

    public void setOptions(List<String> options) {
        removeAllViews();
        selectedIndex = -1;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < options.size(); i++) {
            TextView item = new TextView(getContext());
            item.setText(options.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(0, padding, 0, padding);
            final int index = i;
            item.setOnClickListener(v -> select(index));
            // Width 0 with weight 1 gives each segment an equal share of the row.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (!options.isEmpty()) {
            // Selecting here fires the listener, so the first choice is reported like a click; an
            // empty list selects nothing.
            select(0);
        }
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            boolean selected = i == selectedIndex;
            // The selected segment gets white text on the highlight color; the others get normal
            // text on a transparent background.
            item.setTextColor(selected ? Color.WHITE : NORMAL_COLOR);
            item.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
        }
        if (onTabChangeListener != null) {
            // Fires even when the clicked segment was already selected.
            onTabChangeListener.onTabChange(index);
        }
    }
}
