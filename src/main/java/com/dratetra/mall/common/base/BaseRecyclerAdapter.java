/*
 * Adapter base for lists that use one item layout. It inflates mItemLayoutId for every holder,
 * wires a click on each row to the optional listener, and passes the item, position and current
 * scroll state to the subclass's convert. The scroll state comes from a listener added when the
 * adapter is attached to a RecyclerView.
 */
package com.dratetra.mall.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通用 RecyclerView 适配器：一种条目布局，子类在 convert 里填数据
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    private final int mItemLayoutId;
    // 列表是否正在滑动
    private boolean isScrolling;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public BaseRecyclerAdapter(Context context, List<T> data, int itemLayoutId) {
        this.mContext = context;
        this.mData = data;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * 填充条目
     *
     * @param isScrolling 绑定时列表是否在滑动
     */
    public abstract void convert(BaseViewHolder holder, T item, int position, boolean isScrolling);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any non-idle state, whether dragging or settling, counts as scrolling.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // The position is read at click time through getAdapterPosition, so it stays correct after
        // inserts or removals that moved the row without a rebind. The listener field is also read
        // at click time, so a listener set later still applies.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        // getItemCount returns 0 when mData is null, so a bind only happens when mData is
        // non-null.
        convert(holder, mData.get(position), position, isScrolling);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
