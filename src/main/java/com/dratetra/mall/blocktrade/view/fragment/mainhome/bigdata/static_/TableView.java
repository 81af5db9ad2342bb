/*
 * Renders a DetailEty as a grid that scrolls both ways: a vertical ScrollView holds a
 * MyHorizontalScrollView, which holds the TableLayout that setData fills. Each call rebuilds every
 * row. The header row, if present, comes first in bold, and data rows follow with alternating
 * backgrounds.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.static_;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.mvp.model.bigdata.DetailEty;

import java.util.List;

/**
 * 静态数据表格：表头一行，其下每行数据；行多时上下滑动，列多时左右滑动
 */
public class TableView extends ScrollView {

    /**
     * Sole child of the horizontal scroller; every row is added here.
     */
    private final TableLayout tableLayout;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ScrollView accepts a single direct child, so the horizontal scroller wraps the table and
        // takes that slot.
        MyHorizontalScrollView scrollView = new MyHorizontalScrollView(context, null);
        tableLayout = new TableLayout(context);
        scrollView.addView(tableLayout);
        addView(scrollView);
    }

    public void setData(DetailEty data) {
        // Old rows are removed first, so each call replaces the table; null data leaves it empty.
        tableLayout.removeAllViews();
        if (data == null) {
            return;
        }
        if (data.getHeaders() != null) {
            addRow(data.getHeaders(), true, Color.parseColor("#EEF2FC"));
        }
        if (data.getRows() != null) {
            for (int i = 0; i < data.getRows().size(); i++) {
                // Even indexes get white and odd ones the second shade: rows 0, 2 and 4 are white,
                // rows 1 and 3 shaded.
                addRow(data.getRows().get(i), false, i % 2 == 0 ? Color.WHITE : Color.parseColor("#F7F8FA"));
            }
        }
    }

    private void addRow(List<String> cells, boolean header, int background) {
        // 10dp in pixels, e.g. 30 on a density-3 screen; used on all four sides of each cell.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        TableRow row = new TableRow(getContext());
        row.setBackgroundColor(background);
        for (String cell : cells) {
            TextView textView = new TextView(getContext());
            textView.setText(cell);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.parseColor(header ? "#1449CE" : "#303133"));
            if (header) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            textView.setPadding(padding, padding, padding, padding);
            row.addView(textView);
        }
        // TableLayout sizes each column to its widest cell across rows, so a row with fewer cells
        // just leaves its last columns empty.
        tableLayout.addView(row);
    }
}
