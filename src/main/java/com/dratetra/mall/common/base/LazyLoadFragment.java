/*
 * Calls loadData at most once per fragment instance. This happens the first time a visibility
 * change arrives while rootView is set and getUserVisibleHint is true.
 */
package com.dratetra.mall.common.base;

/**
 * 懒加载 Fragment：页面第一次对用户可见时才调用 loadData()
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean isLoaded;

    /**
     * 第一次可见时加载数据
     */
    protected abstract void loadData();

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // 以 getUserVisibleHint() 判断当前是否可见：不在 ViewPager 里时一直为 true
        if (!isLoaded && rootView != null && getUserVisibleHint()) {
            // The flag is set before loadData, so a visibility change raised during loading cannot
            // start it a second time.
            isLoaded = true;
            loadData();
        }
    }
}
