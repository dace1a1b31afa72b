/*
 * Stand-in for MagicIndicator's IPagerTitleView (MagicIndicator is on JitPack only, not Maven
 * Central). The tree names the same contract navigator.PagerTitleView; this type is that one under
 * the library's name, so titles made for either kind of adapter fit both.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import navigator.PagerTitleView;

public interface IPagerTitleView extends PagerTitleView {
}
