// Stand-in for the Biscuit UI kit (com.wsl.biscuit): BiscuitTabView, a horizontally scrolling tab
// bar. build() lays out the added tabs and selects the first; a tap selects a tab; every change is
// reported to the listeners.
package com.wsl.biscuit.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BiscuitTabView extends HorizontalScrollView {

    private static final int DEFAULT_SELECTED_COLOR = 0xFF1449CE;
    private static final int DEFAULT_NORMAL_COLOR = 0xFF606266;

    private final LinearLayout row;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<TabItemLayout> items = new ArrayList<>();
    private final List<OnTabChangeListener> listeners = new ArrayList<>();
    private int selected = -1;

    public BiscuitTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
    }

    public void addOnTabChangeListener(OnTabChangeListener listener) {
        listeners.add(listener);
    }

    /** 清空选项卡，连同监听器一起（重新搭建时再添加） */
    public void removeAllTabs() {
        tabs.clear();
        items.clear();
        listeners.clear();
        row.removeAllViews();
        selected = -1;
    }

    /** 按已添加的 Tab 生成选项卡并选中第一个 */
    public void build() {
        row.removeAllViews();
        items.clear();
        selected = -1;
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TabItemLayout item = new TabItemLayout(getContext(), tabs.get(i));
            item.setOnClickListener(v -> select(index));
            items.add(item);
            row.addView(item, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        if (!items.isEmpty()) {
            select(0);
        }
    }

    private void select(int index) {
        if (index == selected) {
            return;
        }
        TabItemLayout last = selected >= 0 ? items.get(selected) : null;
        if (last != null) {
            last.setChecked(false);
        }
        TabItemLayout current = items.get(index);
        current.setChecked(true);
        selected = index;
        post(() -> smoothScrollTo(Math.max(0, current.getLeft() - (getWidth() - current.getWidth()) / 2), 0));
        for (OnTabChangeListener listener : new ArrayList<>(listeners)) {
            listener.onTabChange(last, current, tabs.get(index), index);
        }
    }

    /** 一个选项卡的数据：标题，可选的选中/未选中图标和文字颜色（0 为默认） */
    public static class Tab {
        final String title;
        final int selectedIcon;
        final int normalIcon;
        final int selectedColor;
        final int normalColor;

        public Tab(String title) {
            this(title, 0, 0, 0, 0);
        }

        public Tab(String title, int selectedIcon, int normalIcon, int selectedColor, int normalColor) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.normalIcon = normalIcon;
            this.selectedColor = selectedColor;
            this.normalColor = normalColor;
        }
    }

    /** 选项卡视图：图标、标题和选中时的下划线 */
    public static class TabItemLayout extends LinearLayout {
        private final Tab tab;
        private final ImageView icon;
        private final TextView title;
        private final View line;

        TabItemLayout(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            float d = getResources().getDisplayMetrics().density;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setPadding(Math.round(12 * d), 0, Math.round(12 * d), 0);
            icon = new ImageView(context);
            addView(icon, new LayoutParams(Math.round(20 * d), Math.round(20 * d)));
            title = new TextView(context);
            title.setText(tab.title);
            title.setSingleLine(true);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            line = new View(context);
            LayoutParams lp = new LayoutParams(Math.round(16 * d), Math.round(2 * d));
            lp.topMargin = Math.round(3 * d);
            addView(line, lp);
            setChecked(false);
        }

        void setChecked(boolean checked) {
            int color = checked
                    ? (tab.selectedColor != 0 ? tab.selectedColor : DEFAULT_SELECTED_COLOR)
                    : (tab.normalColor != 0 ? tab.normalColor : DEFAULT_NORMAL_COLOR);
            int iconRes = checked ? tab.selectedIcon : tab.normalIcon;
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
                icon.setVisibility(VISIBLE);
            } else {
                icon.setVisibility(GONE);
            }
            title.setTextColor(color);
            title.setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            line.setBackgroundColor(checked ? color : Color.TRANSPARENT);
        }
    }

    public interface OnTabChangeListener {
        void onTabChange(TabItemLayout lastSelected, TabItemLayout current, Tab tab, int position);
    }
}
