/*
 * Holds page views removed from a RecyclingPagerAdapter so they can be handed back as
 * convertViews. Scrap is kept in one SparseArray per view type, keyed by page position; with a
 * single type, scrapViews aliases the array for type 0. setViewTypeCount must run before any other
 * call, since it creates those arrays.
 */
package app.selmera.contact.manager.salvage;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {

    /**
     * The slot index doubles as the scrap key in moveToScrap, and the array length caps how many
     * scrap views each type keeps.
     */
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];
    private SparseArray<View> scrapViews;
    private int viewTypeCount;
    private SparseArray<View>[] scrapViewsByType;

    /**
     * 刷新scrapViews,保持数量和activeViews一致
     */
    private void trimToActive() {
        // Drops the highest-keyed scrap views of each type until no more than activeViews.length
        // remain; with 5 scrap views and 3 active slots, the last 2 keys go.
        final int activeCount = activeViews.length;
        final int typeCount = viewTypeCount;
        final SparseArray<View>[] scrap = scrapViewsByType;
        for (int i = 0; i < typeCount; i++) {
            final SparseArray<View> scrapTypeArr = scrap[i];
            final int size = scrapTypeArr.size();
            final int extras = size - activeCount;
            int index = size - 1;
            for (int j = 0; j < extras; j++) {
                scrapTypeArr.remove(scrapTypeArr.keyAt(index--));
            }
        }
    }

    /**
     * Prefers the view stored under exactly pos, otherwise takes the highest key, since
     * SparseArray keeps keys sorted. With keys 2, 5, 7: pos 5 returns key 5's view, pos 3 returns
     * key 7's. The returned view is removed so it is never handed out twice.
     */
    static View pollScrapView(SparseArray<View> scrapViews, int pos) {
        final int size = scrapViews.size();
        if (size <= 0) {
            return null;
        }

        for (int i = 0; i < size; i++) {
            int key = scrapViews.keyAt(i);
            View view = scrapViews.get(key);
            if (key == pos) {
                scrapViews.remove(key);
                return view;
            }
        }

        int key = size - 1;
        View view = scrapViews.valueAt(key);
        scrapViews.remove(scrapViews.keyAt(key));
        return view;
    }

    /**
     * 获取viewType类型下的复用view
     */
    View getScrapView(int position, int viewType) {
        // With one type the viewType argument is ignored; with several, an out-of-range type
        // yields null instead of throwing.
        if (viewTypeCount == 1) {
            return pollScrapView(scrapViews, position);
        } else if (viewType >= 0 && viewType < scrapViewsByType.length) {
            return pollScrapView(scrapViewsByType[viewType], position);
        }
        return null;
    }

    void addScrapView(View scrap, int position, int viewType) {
        if (viewTypeCount == 1) {
            // A later view for the same position replaces the earlier one.
            scrapViews.put(position, scrap);
        } else {
            scrapViewsByType[viewType].put(position, scrap);
        }
        // Clears any accessibility delegate so a recycled view does not carry one over to its next
        // page.
        if (Build.VERSION.SDK_INT >= 14) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    //回收view
    void moveToScrap() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final int count = activeViews.length;

        final boolean multipleTypes = viewTypeCount > 1;
        SparseArray<View> scrapViews = this.scrapViews;
        // Walks slots from last to first, nulling each so an active view is scrapped at most once;
        // views whose type fails isViewTypeRecyclable are simply dropped.
        for (int i = count - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                final int whichScrap = activeViewTypes[i];

                //保证不被再次使用，是一次性的
                activeViews[i] = null;
                activeViewTypes[i] = -1;

                //回收view返回
                if (isViewTypeRecyclable(whichScrap)) {
                    if (multipleTypes) {
                        //viewpager内存在不同类型的view,可以分页回收利用
                        scrapViews = scrapViewsByType[whichScrap];
                    }

                    // In multi-type mode scrapViews was just pointed at this type's array, so the
                    // view lands in its own type's pool.
                    scrapViews.put(i, victim);
                    if (Build.VERSION.SDK_INT >= 14) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }
        trimToActive();
    }

    /**
     * 同类型页面可进行复用
     */
    protected boolean isViewTypeRecyclable(int viewType) {
        // Negative types, including the adapter's NO_VIEW_TYPE of -1, are not recycled.
        return viewType >= 0;
    }

    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }

        // Fresh arrays are built on each call, so any scrap held from an earlier call is
        // discarded.
        SparseArray<View>[] scrapViewsByType = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViewsByType[i] = new SparseArray<View>();
        }

        this.viewTypeCount = viewTypeCount;
        scrapViews = scrapViewsByType[0];
        this.scrapViewsByType = scrapViewsByType;
    }
}
