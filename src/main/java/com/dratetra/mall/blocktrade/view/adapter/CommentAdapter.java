/*
 * Base list adapter that splits the binding of each row into two subclass steps: first filling the
 * views, then wiring the events.
 */
package com.dratetra.mall.blocktrade.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 通用列表适配器：子类填充条目视图（setViewData）并设置条目事件（setEvent）
 */
public abstract class CommentAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public CommentAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        // The position is the holder's layout position in the RecyclerView, so any header rows
        // shift it relative to the data index.
        int position = holder.getLayoutPosition();
        // setViewData always runs before setEvent for the same row.
        setViewData(holder, item, position);
        setEvent(holder, item, position);
    }

    public abstract void setViewData(BaseViewHolder holder, T item, int position);

    public abstract void setEvent(BaseViewHolder holder, T item, int position);
}
