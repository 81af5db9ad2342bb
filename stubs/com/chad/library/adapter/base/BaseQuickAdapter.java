// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): BaseQuickAdapter,
// a RecyclerView adapter over a data list with one item layout, item clicks, and a load-more footer
// that asks for the next page when it comes into view.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int LOADING_VIEW = 0x00000222;

    protected Context mContext;
    private List<T> mData;
    private final int mLayoutResId;
    private OnItemClickListener mOnItemClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private LoadMoreView mLoadMoreView = new LoadMoreView() {
    };
    private int mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    /** 换一组数据（保留传入的列表本身），加载更多回到初始状态 */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    /** 本页加载完成，底部出现时再请求下一页 */
    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    /** 没有更多数据 */
    public void loadMoreEnd() {
        setLoadMoreStatus(LoadMoreView.STATUS_END);
    }

    /** 加载失败，点底部重试 */
    public void loadMoreFail() {
        setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
    }

    private void setLoadMoreStatus(int status) {
        mLoadMoreStatus = status;
        if (getLoadMoreViewCount() > 0) {
            notifyItemChanged(mData.size());
        }
    }

    private int getLoadMoreViewCount() {
        return mRequestLoadMoreListener != null && !mData.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mData.size() ? LOADING_VIEW : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == LOADING_VIEW) {
            K holder = (K) new BaseViewHolder(mLoadMoreView.onCreateView(parent));
            holder.itemView.setOnClickListener(v -> {
                if (mLoadMoreStatus == LoadMoreView.STATUS_FAIL) {
                    mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;
                    notifyItemChanged(mData.size());
                }
            });
            return holder;
        }
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != LOADING_VIEW) {
            convert(holder, mData.get(position));
            return;
        }
        mLoadMoreView.convert(holder.itemView, mLoadMoreStatus);
        if (mLoadMoreStatus == LoadMoreView.STATUS_DEFAULT) {
            // 底部出现：进入加载中，并在本次布局之后请求下一页
            mLoadMoreStatus = LoadMoreView.STATUS_LOADING;
            mLoadMoreView.convert(holder.itemView, mLoadMoreStatus);
            mRecyclerView.post(() -> {
                if (mRequestLoadMoreListener != null) {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        // 瀑布流中底部占满一行
        if (holder.getItemViewType() == LOADING_VIEW
                && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
