// Stand-in for ImmersionBar (old API, com.gyf.barlibrary): makes the status bar of the fragment's
// window transparent with the content drawn under it, pushes the title bar down by the status bar
// height, and asks for dark status bar icons (or, where the system cannot, darkens the bar).
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

public class ImmersionBar {

    private Activity activity;
    private View titleBar;
    private boolean darkFont;
    private float statusBarAlpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.requireActivity());
    }

    /** 这个视图的上边距加上状态栏高度 */
    public ImmersionBar titleBarMarginTop(View view) {
        this.titleBar = view;
        return this;
    }

    /** 状态栏深色图标；系统不支持时状态栏用这个透明度的黑色 */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        this.darkFont = isDarkFont;
        this.statusBarAlpha = statusAlpha;
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Below Android 6.0 this stub only darkens the bar by the given alpha. ImmersionBar
            // itself also turns the icons dark on MIUI and Flyme through their own APIs there.
            window.setStatusBarColor(darkFont ? Color.argb(Math.round(statusBarAlpha * 255), 0, 0, 0) : Color.TRANSPARENT);
        }
        decor.setSystemUiVisibility(flags);
        if (titleBar != null && titleBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusHeight = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
            lp.topMargin += statusHeight;
            titleBar.setLayoutParams(lp);
        }
    }

    /** 放开对界面的引用 */
    public void destroy() {
        activity = null;
        titleBar = null;
    }
}
