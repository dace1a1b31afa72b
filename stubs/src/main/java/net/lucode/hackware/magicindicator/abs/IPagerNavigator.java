/*
 * Stand-in for MagicIndicator's IPagerNavigator (MagicIndicator is on JitPack only, not Maven
 * Central): what a MagicIndicator hosts and forwards the pager's page events to.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
