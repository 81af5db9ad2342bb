/*
 * A row of equal-width text options where one can be checked and sortable ones flip direction.
 * setSortOptions copies the options and builds one TextView per option. A click goes through
 * onItemClick, which either toggles the checked sortable option between DESC and ASC or checks a
 * new one. Both paths then repaint through show and report the checked index and its sort value to
 * the listener. The sort value lives on the Option itself, so it survives while the option is
 * unchecked until check resets it.
 */
package com.dratetra.mall.blocktrade.view.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 排序条：一行等宽的选项；可排序的选项再次点击时在降序（DESC）和升序（ASC）间切换
 */
public class BlueSortBar extends LinearLayout {

    public static final String DESC = "DESC";
    public static final String ASC = "ASC";

    public interface onTabChangeListener {
        void onTabChange(int tabPosition, String sort);
    }

    public static class Option {
        String title;
        /**
         * For a sortable option, the current direction, overwritten by check and by clicks; for
         * others, the fixed value passed to the listener.
         */
        String sort;
        boolean sortable;
        boolean descFirst;

        /**
         * @param title     显示的名称
         * @param sort      不可排序时回调的排序值
         * @param sortable  是否可排序
         * @param descFirst 首次选中时是否降序
         */
        public Option(String title, String sort, boolean sortable, boolean descFirst) {
            this.title = title;
            this.sort = sort;
            this.sortable = sortable;
            this.descFirst = descFirst;
        }
    }

    private static final int SELECTED_COLOR = Color.parseColor("#1449CE");
    private static final int NORMAL_COLOR = Color.parseColor("#606266");

    /**
     * Holds the caller's Option objects, not copies, so direction changes also show through the
     * caller's list.
     */
    private final ArrayList<Option> options = new ArrayList<>();
    private onTabChangeListener onTabChangeListener;
    /**
     * -1 means nothing is checked; show then highlights nothing.
     */
    private int checked = -1;

    public BlueSortBar(Context context) {
        this(context, null);
    }

    public BlueSortBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSortOptions(ArrayList<Option> sortOptions) {
        options.clear();
        options.addAll(sortOptions);
        removeAllViews();
        // A new option set always starts unchecked; the caller must call check to pick one.
        checked = -1;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (int i = 0; i < options.size(); i++) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(0, padding, 0, padding);
            final int index = i;
            item.setOnClickListener(v -> onItemClick(index));
            // Width 0 with weight 1 splits the row evenly among the options.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        show();
    }

    public void setOnTabChangeListener(onTabChangeListener listener) {
        this.onTabChangeListener = listener;
    }

    /**
     * 选中第 position 项（可排序项取其首次排序方向）
     */
    public void check(int position) {
        // Out-of-range positions, including any call before options are set, are ignored without a
        // callback.
        if (position < 0 || position >= options.size()) {
            return;
        }
        Option option = options.get(position);
        if (option.sortable) {
            // Checking a sortable option always restarts at its first direction, even if it was
            // already checked.
            option.sort = option.descFirst ? DESC : ASC;
        }
        checked = position;
        show();
        notifyChange();
    }

    private void onItemClick(int position) {
        Option option = options.get(position);
        // Example with descFirst true: the first click checks it as DESC, the second turns it ASC,
        // the third back to DESC. A repeat click on a non-sortable option goes through check and
        // reports again.
        if (position == checked && option.sortable) {
            option.sort = DESC.equals(option.sort) ? ASC : DESC;
            show();
            notifyChange();
        } else {
            check(position);
        }
    }

    private void notifyChange() {
        if (onTabChangeListener != null) {
            // Only reached after checked has been set to a valid index.
            onTabChangeListener.onTabChange(checked, options.get(checked).sort);
        }
    }

    private void show() {
        // Child i always belongs to option i, since setSortOptions creates exactly one view per
        // option in order.
        for (int i = 0; i < getChildCount(); i++) {
            Option option = options.get(i);
            TextView item = (TextView) getChildAt(i);
            boolean selected = i == checked;
            String arrow = "";
            if (selected && option.sortable) {
                // The arrow appears only on the checked sortable option: down for DESC, up for
                // anything else.
                arrow = DESC.equals(option.sort) ? " ↓" : " ↑";
            }
            item.setText(option.title + arrow);
            item.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }
}
