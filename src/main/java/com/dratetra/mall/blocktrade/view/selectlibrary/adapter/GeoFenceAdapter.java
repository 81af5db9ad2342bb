/*
 * Shows GeoFence items as plain text rows. A tapped row passes its name, its id and the
 * adapter-wide hasNextLevel flag to TabController.onItemSelected, which decides whether to load
 * another level or finish. The flag is fixed per adapter, so every row of one list is treated as
 * the same level.
 */
package com.dratetra.mall.blocktrade.view.selectlibrary.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.mvp.model.GeoFence;
import com.dratetra.mall.blocktrade.view.selectlibrary.widget.TabController;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级地区的列表，点击一项后通知 TabController
 */
public class GeoFenceAdapter extends BaseAdapter {
    private final TabController controller;
    private final List<GeoFence> list;
    private final boolean hasNextLevel;

    private GeoFenceAdapter(TabController controller, List<GeoFence> list, boolean hasNextLevel) {
        this.controller = controller;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.list = list == null ? new ArrayList<>() : list;
        this.hasNextLevel = hasNextLevel;
    }

    public static GeoFenceAdapter newInstance(TabController controller, List<GeoFence> list, boolean hasNextLevel) {
        return new GeoFenceAdapter(controller, list, hasNextLevel);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GeoFence getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Padding and text size are set only when a new
        // TextView is created: 12 dp becomes 36 px at density 3.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        GeoFence item = getItem(position);
        tv.setText(item.getName());
        // The listener is reset on every bind, so a recycled row reports its current item rather
        // than the one it first showed.
        tv.setOnClickListener(v -> controller.onItemSelected(item.getName(), item.getId(), hasNextLevel));
        return tv;
    }
}
