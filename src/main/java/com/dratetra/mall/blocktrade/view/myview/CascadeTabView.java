/*
 * Two-level tab bar built from a map of top tabs to lists of sub tabs, each tab an (id, name) pair
 * that displays its name. setData builds the top row and stores each entry's children in parallel
 * lists. setSelectedPosition, driven by clicks or by the caller, rebuilds the sub row when the top
 * choice changes, clamps the sub index, repaints both rows and reports the deepest selected pair
 * with both indexes. Nothing is selected after setData until setSelectedPosition runs.
 */
package com.dratetra.mall.blocktrade.view.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * 两级标签：上排一级标签，下排为选中一级标签的二级标签（没有二级标签时隐藏）。
 * 每个标签是 (id, 名称)；选中后回调最末一级选中标签的 (id, 名称)
 */
public class CascadeTabView extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabChange(Pair<String, String> path, int position, int subPosition);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#1449CE");
    private static final int NORMAL_COLOR = Color.parseColor("#606266");

    private final LinearLayout topTabs;
    private final LinearLayout subTabs;
    private final HorizontalScrollView subScroll;

    /**
     * tops and subs are parallel: index i of subs holds the children of the top tab at index i.
     */
    private final List<Pair<String, String>> tops = new ArrayList<>();
    private final List<List<Pair<String, String>>> subs = new ArrayList<>();
    private OnTabChangeListener onTabChangeListener;
    /**
     * position -1 means no top tab chosen yet; subPosition -1 means none chosen or the chosen top
     * has no children.
     */
    private int position = -1;
    private int subPosition = -1;

    public CascadeTabView(Context context) {
        this(context, null);
    }

    public CascadeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView topScroll = new HorizontalScrollView(context);
        topScroll.setHorizontalScrollBarEnabled(false);
        topTabs = new LinearLayout(context);
        topScroll.addView(topTabs);
        addView(topScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Hidden until a selected top tab has children.
        subScroll = new HorizontalScrollView(context);
        subScroll.setHorizontalScrollBarEnabled(false);
        subTabs = new LinearLayout(context);
        subScroll.addView(subTabs);
        subScroll.setVisibility(GONE);
        addView(subScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.onTabChangeListener = listener;
    }

    public void setData(Map<Pair<String, String>, List<Pair<String, String>>> data) {
        tops.clear();
        subs.clear();
        topTabs.removeAllViews();
        // Tab order follows the map's iteration order, so an insertion-ordered map keeps the
        // caller's order.
        for (Map.Entry<Pair<String, String>, List<Pair<String, String>>> entry : data.entrySet()) {
            final int index = tops.size();
            tops.add(entry.getKey());
            // A null child list is stored as empty, so later code never checks for null.
            subs.add(entry.getValue() == null ? new ArrayList<>() : entry.getValue());
            // Clicking a top tab always selects its first sub tab.
            topTabs.addView(createTab(entry.getKey().getSecond(), 16, v -> setSelectedPosition(index, 0)));
        }
        // Reset so the next setSelectedPosition call rebuilds the sub row even for the same index
        // as before.
        position = -1;
        subPosition = -1;
    }

    public void setSelectedPosition(int position, int subPosition) {
        // Out-of-range top indexes are ignored with no callback.
        if (position < 0 || position >= tops.size()) {
            return;
        }
        // The sub row is rebuilt only when the top choice changes; reselecting the same top keeps
        // the existing sub views.
        if (position != this.position) {
            this.position = position;
            subTabs.removeAllViews();
            List<Pair<String, String>> children = subs.get(position);
            for (int i = 0; i < children.size(); i++) {
                final int index = i;
                // Reads this.position at click time, which equals the top index these sub tabs
                // were built for.
                subTabs.addView(createTab(children.get(i).getSecond(), 14, v -> setSelectedPosition(this.position, index)));
            }
            subScroll.setVisibility(children.isEmpty() ? GONE : VISIBLE);
        }
        List<Pair<String, String>> children = subs.get(position);
        // Clamped into the child range: with 3 children, subPosition 5 gives 2 and -1 gives 0; no
        // children gives -1.
        this.subPosition = children.isEmpty() ? -1 : Math.max(0, Math.min(subPosition, children.size() - 1));
        highlight(topTabs, this.position);
        highlight(subTabs, this.subPosition);
        if (onTabChangeListener != null) {
            // Reports the sub pair when one is selected, otherwise the top pair; fires on every
            // call, even when nothing changed.
            Pair<String, String> path = this.subPosition < 0 ? tops.get(position) : children.get(this.subPosition);
            onTabChangeListener.onTabChange(path, this.position, this.subPosition);
        }
    }

    private TextView createTab(String title, int textSize, View.OnClickListener listener) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Vertical padding is half the horizontal, e.g. 30 and 15 px on a density-3 screen.
        tab.setPadding(padding, padding / 2, padding, padding / 2);
        tab.setOnClickListener(listener);
        return tab;
    }

    /**
     * Colors the selected index and greys the rest; -1 leaves every tab grey.
     */
    private void highlight(LinearLayout tabs, int selected) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }
}
