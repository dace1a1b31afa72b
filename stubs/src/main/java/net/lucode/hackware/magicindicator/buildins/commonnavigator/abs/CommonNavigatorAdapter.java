/*
 * Stand-in for MagicIndicator's CommonNavigatorAdapter (MagicIndicator is on JitPack only, not
 * Maven Central). The tree holds the same adapter as navigator.NavigatorAdapter (getCount, titles,
 * indicator, observers); this class is that one under the library's names, so CommonNavigator
 * takes adapters of either kind.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

import navigator.NavigatorAdapter;
import navigator.PagerIndicator;

public abstract class CommonNavigatorAdapter extends NavigatorAdapter {

    @Override
    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    @Override
    public PagerIndicator getPagerIndicator(Context context) {
        return getIndicator(context);
    }
}
