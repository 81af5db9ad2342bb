/*
 * Holds a fixed list of items for TagFlowLayout. The layout asks for the count, each item and a
 * view per position when the adapter is set, and calls the selection hooks when a tag toggles.
 */
package com.dratetra.mall.blocktrade.view.myview.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * TagFlowLayout 的数据适配器：为每条数据创建标签控件，并接收选中/取消选中的回调
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;

    public TagAdapter(T[] datas) {
        // Arrays.asList wraps the array as a fixed-size list, so the count cannot change after
        // construction.
        mTagDatas = Arrays.asList(datas);
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }
}
