// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the indicator drawn under the
// titles; it is given the title views once they are laid out and follows the page callbacks.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The title views themselves are passed to onPositionDataProvide here, while the library's
 * indicator gets a list of PositionData with each title's bounds.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** 标题视图（位置与指示器同一坐标系） */
    void onPositionDataProvide(List<View> titleViews);
}
