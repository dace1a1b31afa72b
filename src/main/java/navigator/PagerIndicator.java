/*
 * Callbacks mirroring pager scroll, selection and scroll-state events, plus a list of title
 * Bounds.
 */
package navigator;

import app.selmera.geometry.Bounds;

import java.util.List;

public interface PagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void setPositionData(List<Bounds> edgeList);

}
