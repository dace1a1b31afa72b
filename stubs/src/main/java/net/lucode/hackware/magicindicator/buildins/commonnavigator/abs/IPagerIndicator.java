/*
 * Stand-in for MagicIndicator's IPagerIndicator (MagicIndicator is on JitPack only, not Maven
 * Central). The tree names the same contract navigator.PagerIndicator (page callbacks plus the
 * titles' positions as app.selmera.geometry.Bounds); this type is that one under the library's name.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import navigator.PagerIndicator;

public interface IPagerIndicator extends PagerIndicator {
}
