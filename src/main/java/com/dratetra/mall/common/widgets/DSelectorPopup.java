package com.dratetra.mall.common.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratetra.mall.common.R;

import java.util.ArrayList;

/**
 * 底部弹出的单选列表。点中一项回调 SelectorClickListener（位置从 1 开始）。
 * 用法：new DSelectorPopup(activity, list).setGradual_color(c).setSeletion(0).build()，
 * 再 popOutShadow(父布局) 弹出，背景变暗。
 */
public class DSelectorPopup {
    // 最多同时显示的行数，超出可滚动
    private static final int MAX_ROWS = 5;

    public interface SelectorClickListener {
        /**
         * @param position 从 1 开始的位置
         * @param text     选中的文字
         */
        void onSelectorClick(int position, String text);
    }

    private final Activity activity;
    private ArrayList<String> list;
    private int gradualColor = Color.WHITE;
    // 当前选中项（从 0 开始）
    private int selection = 0;
    private SelectorClickListener selectorListener;
    private PopupWindow popupWindow;
    private LinearLayout itemsLayout;
    private ScrollView scrollView;
    private final float density;

    public DSelectorPopup(Activity activity, ArrayList<String> list) {
        this.activity = activity;
        this.list = list;
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    /**
     * 面板的渐变底色（由该颜色到白色）
     */
    public DSelectorPopup setGradual_color(int color) {
        this.gradualColor = color;
        return this;
    }

    /**
     * 默认选中项（从 0 开始）
     */
    public DSelectorPopup setSeletion(int selection) {
        this.selection = selection;
        return this;
    }

    public void setSelectorListener(SelectorClickListener listener) {
        this.selectorListener = listener;
    }

    /**
     * 换一组选项，之后调用 build() 刷新
     */
    public void upDate(ArrayList<String> list) {
        this.list = list;
    }

    /**
     * 按当前选项生成弹窗内容
     */
    public DSelectorPopup build() {
        if (popupWindow == null) {
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{gradualColor, Color.WHITE}));
            scrollView = new ScrollView(activity);
            itemsLayout = new LinearLayout(activity);
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(itemsLayout);
            root.addView(scrollView);
            View line = new View(activity);
            line.setBackgroundColor(activity.getResources().getColor(R.color.common_dialog_line));
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
            TextView cancel = row("取消", activity.getResources().getColor(R.color.common_text_hint));
            cancel.setOnClickListener(v -> dismissPopup());
            root.addView(cancel);

            popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            // 关闭时恢复页面亮度
            popupWindow.setOnDismissListener(() -> setWindowAlpha(1f));
        }
        fillItems();
        return this;
    }

    private void fillItems() {
        itemsLayout.removeAllViews();
        int count = list == null ? 0 : list.size();
        for (int i = 0; i < count; i++) {
            final int index = i;
            final String text = list.get(i);
            TextView item = row(text, activity.getResources().getColor(i == selection
                    ? R.color.common_button_text : R.color.common_text_title));
            if (i == selection) {
                item.setBackgroundColor(activity.getResources().getColor(R.color.common_selected_bg));
            }
            item.setOnClickListener(v -> {
                selection = index;
                fillItems();
                if (selectorListener != null) {
                    selectorListener.onSelectorClick(index + 1, text);
                }
            });
            itemsLayout.addView(item);
        }
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp(48) * Math.min(count, MAX_ROWS)));
    }

    private TextView row(String text, int color) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        return tv;
    }

    /**
     * 在 parent 所在窗口底部弹出，页面变暗
     */
    public void popOutShadow(View parent) {
        if (popupWindow == null) {
            build();
        }
        setWindowAlpha(0.5f);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    private int dp(int value) {
        return (int) (value * density + 0.5f);
    }
}
