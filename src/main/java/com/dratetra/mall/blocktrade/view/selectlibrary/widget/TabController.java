/*
 * Shows the chosen path above a list of options for the current level and walks down the levels
 * one selection at a time. Each selection appends to names and calls the listener: queryData when
 * a further level exists, finishSelect at the last one. The listener is expected to answer
 * queryData by calling setAdapter with the next level's adapter, whose rows call onItemSelected
 * again.
 */
package com.dratetra.mall.blocktrade.view.selectlibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.view.selectlibrary.adapter.GeoFenceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐级选择地区的控件：上方显示已选路径，下方列出当前级别的选项。
 * 选中一项后把路径（"省-市-区"）和该项编码交给 OnControlListener，由它加载下一级并 setAdapter。
 */
public class TabController extends LinearLayout {

    public interface OnControlListener {
        /**
         * 需要某一级的数据：regionNum 为已选名称路径（顶级时为空），regionCode 为最后选中项的编码
         */
        void queryData(TabController controller, String regionNum, String regionCode);

        /**
         * 最后一级选中
         */
        void finishSelect(String regionNum, String regionCode);
    }

    private final TextView tvPath;
    private final ListView listView;
    /**
     * Holds the names chosen so far, in level order.
     */
    private final List<String> names = new ArrayList<>();
    private OnControlListener listener;

    public TabController(Context context, int selectColor) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tvPath = new TextView(context);
        tvPath.setPadding(pad, pad, pad, pad);
        tvPath.setGravity(Gravity.CENTER_VERTICAL);
        tvPath.setTextColor(selectColor);
        tvPath.setText("请选择");
        addView(tvPath, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setOnControlListener(OnControlListener listener) {
        this.listener = listener;
        // Registering a listener restarts from the top level, clearing the path so earlier choices
        // are not joined onto the new run.
        names.clear();
        tvPath.setText("请选择");
        // 从顶级开始
        listener.queryData(this, "", "");
    }

    public void setAdapter(GeoFenceAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * 列表中的一项被点击
     */
    public void onItemSelected(String name, String code, boolean hasNextLevel) {
        // Example: after choosing A and then B, names is [A, B], so regionNum becomes "A-B" and is
        // passed along with B's code.
        names.add(name);
        String regionNum = TextUtils.join("-", names);
        tvPath.setText(regionNum);
        // Without a listener the path text still updates, but no further level loads.
        if (listener == null) return;
        if (hasNextLevel) {
            listener.queryData(this, regionNum, code);
        } else {
            listener.finishSelect(regionNum, code);
        }
    }
}
