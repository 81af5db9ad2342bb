// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the navigator a MagicIndicator
// shows; it follows the pager through the three page callbacks.
package net.lucode.hackware.magicindicator.abs;

/**
 * The library's IPagerNavigator also declares notifyDataSetChanged, which CommonNavigator here
 * offers only as its own method.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** 被放进 MagicIndicator 时调用 */
    void onAttachToMagicIndicator();

    /** 从 MagicIndicator 移走时调用 */
    void onDetachFromMagicIndicator();
}
