package com.dratetra.mall.common.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dratetra.mall.common.R;

/**
 * 列表底部的加载更多：加载中显示转圈和文字，失败可点击重试，到底显示没有更多
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.common_load_more, parent, false);
    }

    @Override
    public void convert(View view, int status) {
        View loading = view.findViewById(R.id.common_load_more_progress);
        TextView text = view.findViewById(R.id.common_load_more_text);
        switch (status) {
            case STATUS_LOADING:
                loading.setVisibility(View.VISIBLE);
                text.setText("正在加载中...");
                break;
            case STATUS_FAIL:
                loading.setVisibility(View.GONE);
                text.setText("加载失败，请点我重试");
                break;
            case STATUS_END:
                loading.setVisibility(View.GONE);
                text.setText("没有更多数据了");
                break;
            default:
                loading.setVisibility(View.GONE);
                text.setText("");
                break;
        }
    }
}
