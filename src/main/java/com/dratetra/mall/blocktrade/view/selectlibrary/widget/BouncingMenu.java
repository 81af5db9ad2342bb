/*
 * Builds a dimmed full-screen overlay holding a white bottom panel, which has an optional title
 * and a TabController. show attaches the overlay to a container view. The alive flag makes show
 * and dismiss idempotent, so repeated calls never add the overlay twice and never remove it while
 * it is detached. Tapping the dim area dismisses the menu.
 */
package com.dratetra.mall.blocktrade.view.selectlibrary.widget;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 从底部弹出的地区选择菜单，内容是一个 TabController
 */
public class BouncingMenu {
    private final ViewGroup root;
    private final FrameLayout overlay;
    private final TabController controller;
    private boolean alive;

    private BouncingMenu(View anchor, ViewGroup root, String title, int color) {
        // 没有指定容器时挂在页面的内容区上
        this.root = root != null ? root : (ViewGroup) anchor.getRootView().findViewById(android.R.id.content);
        overlay = new FrameLayout(anchor.getContext());
        overlay.setBackgroundColor(0x80000000);
        // A clickable overlay consumes touches, so the views beneath cannot be touched while the
        // menu shows.
        overlay.setClickable(true);
        overlay.setOnClickListener(v -> dismiss());

        LinearLayout panel = new LinearLayout(anchor.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // The panel is clickable too, so taps inside it stop there instead of reaching the
        // overlay's dismiss listener.
        panel.setClickable(true);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(anchor.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, anchor.getResources().getDisplayMetrics());
            tvTitle.setPadding(pad, pad, pad, pad);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextColor(color);
            tvTitle.setText(title);
            panel.addView(tvTitle);
        }
        controller = new TabController(anchor.getContext(), color);
        // Zero height with weight 1 lets the controller fill whatever space the title leaves.
        panel.addView(controller, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The panel takes three fifths of the container height: 1920 px gives 1152. Before the
        // container is laid out its height is 0, so the screen height is used instead.
        int height = this.root.getHeight() > 0 ? this.root.getHeight() * 3 / 5
                : anchor.getResources().getDisplayMetrics().heightPixels * 3 / 5;
        overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }

    public static BouncingMenu make(View anchor, ViewGroup root, String title, int color) {
        return new BouncingMenu(anchor, root, title, color);
    }

    public BouncingMenu show() {
        if (!alive) {
            // The overlay fills the container, so the dim covers all of it and BOTTOM gravity
            // places the panel at the container's foot.
            root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            alive = true;
            // 面板从底部弹起，带一点回弹
            View panel = overlay.getChildAt(0);
            // The panel starts one panel height below its final position so it slides up into
            // view. That height is the fixed pixel value set in the constructor.
            panel.setTranslationY(panel.getLayoutParams().height);
            panel.animate().translationY(0).setInterpolator(new OvershootInterpolator(1.2f)).setDuration(300).start();
        }
        return this;
    }

    /**
     * Setting the listener makes the controller start its top-level query at once.
     */
    public void setOnControlListener(TabController.OnControlListener listener) {
        controller.setOnControlListener(listener);
    }

    public boolean isAlive() {
        return alive;
    }

    public void dismiss() {
        if (alive) {
            root.removeView(overlay);
            alive = false;
        }
    }
}
