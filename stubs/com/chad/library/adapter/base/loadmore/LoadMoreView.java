// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): LoadMoreView, the
// footer of a paging list. It makes a one-line footer and shows the load-more state in it;
// subclasses may override onCreateView/convert for their own look.
package com.chad.library.adapter.base.loadmore;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    /** 生成底部视图 */
    public View onCreateView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int height = Math.round(40 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(0xFF999999);
        return view;
    }

    /** 按状态显示底部视图 */
    public void convert(View view, int status) {
        String text;
        switch (status) {
            case STATUS_FAIL:
                text = "加载失败，点击重试";
                break;
            case STATUS_END:
                text = "没有更多数据了";
                break;
            // STATUS_DEFAULT also lands here and shows the loading text. The library's
            // LoadMoreView hides its loading, fail and end views for STATUS_DEFAULT.
            default:
                text = "正在加载...";
                break;
        }
        ((TextView) view).setText(text);
    }
}
