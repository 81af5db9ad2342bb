// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): CommonNavigator, a row of the
// adapter's title views (scrolling, or sharing the width in adjust mode) with the adapter's
// indicator drawn over it; it selects page 0 when built, then follows the page callbacks.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adjust mode is the only layout option in this stub, while the library's CommonNavigator also has
 * setters such as setScrollPivotX, setSmoothScroll, setFollowTouch and setIndicatorOnTop.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean attached;
    private HorizontalScrollView scrollView;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private final List<View> titleViews = new ArrayList<>();
    private IPagerIndicator indicator;
    private int selected = -1;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (attached) {
            build();
        }
    }

    /** true：标题平分宽度，不滚动 */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void notifyDataSetChanged() {
        if (adapter != null && attached) {
            build();
        }
    }

    private void build() {
        removeAllViews();
        titles.clear();
        titleViews.clear();
        indicator = null;
        selected = -1;
        scrollView = null;

        FrameLayout content = new FrameLayout(getContext());
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            content.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            content.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            if (title instanceof View) {
                View view = (View) title;
                titleViews.add(view);
                // Every title gets weight 1 in adjust mode here, while the library asks the
                // adapter's getTitleWeight for each index, which returns 1 unless overridden.
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                row.addView(view, lp);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            // The indicator is added after the title row, so it is drawn over the titles, while
            // the library places it beneath them unless setIndicatorOnTop(true) is called.
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            final IPagerIndicator current = indicator;
            row.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> current.onPositionDataProvide(titleViews));
        }
        if (count > 0) {
            onPageSelected(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = titles.size();
        if (positionOffset <= 0f || position + 1 >= count) {
            return;
        }
        IPagerTitleView left = titles.get(position);
        IPagerTitleView right = titles.get(position + 1);
        if (position == selected) {
            // 向后翻：当前页离开，下一页进入
            if (left != null) left.onLeave(position, count, positionOffset, false);
            if (right != null) right.onEnter(position + 1, count, positionOffset, false);
        } else {
            // 向前翻：下一页离开，当前页进入
            if (right != null) right.onLeave(position + 1, count, 1f - positionOffset, true);
            if (left != null) left.onEnter(position, count, 1f - positionOffset, true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        int count = titles.size();
        if (position == selected || position < 0 || position >= count) {
            return;
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titles.get(i);
            if (title != null && i != position && (selected == -1 || i == selected)) {
                title.onDeselected(i, count);
            }
        }
        selected = position;
        if (titles.get(position) != null) {
            titles.get(position).onSelected(position, count);
        }
        if (scrollView != null && titles.get(position) instanceof View) {
            View view = (View) titles.get(position);
            scrollView.post(() -> scrollView.smoothScrollTo(
                    Math.max(0, view.getLeft() - (scrollView.getWidth() - view.getWidth()) / 2), 0));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        build();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        attached = false;
    }
}
