/*
 * FragmentSwitchTool variant for the home tabs that remembers the fragment shown by the last
 * switch and forwards it to one listener. The base class calls onTabChanged after each switch.
 */
package com.dratetra.mall.blocktrade.view.myview;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 首页底部标签切换：同 FragmentSwitchTool，切换后记下当前 Fragment 并通知监听
 */
public class FragmentHomeSwitchTool extends FragmentSwitchTool {
    /**
     * Null until the first switch.
     */
    private Fragment currentFragment;
    private OnTabChangeListener onTabChangeListener;

    public interface OnTabChangeListener {
        void onTabChange(Fragment fragment);
    }

    public FragmentHomeSwitchTool(FragmentManager fragmentManager, int containerId) {
        super(fragmentManager, containerId);
    }

    @Override
    public FragmentHomeSwitchTool addSelectedViews(View... views) {
        super.addSelectedViews(views);
        return this;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        onTabChangeListener = listener;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    protected void onTabChanged(Fragment fragment) {
        // The transaction has been committed but may not have run yet, so the fragment may not be
        // attached at this point.
        currentFragment = fragment;
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChange(fragment);
        }
    }
}
