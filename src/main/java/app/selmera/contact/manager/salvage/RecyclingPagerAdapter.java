/*
 * Reuses page views in a PagerAdapter: subclasses build each page in getView, optionally filling a
 * recycled convertView, while this class adds pages to the container and passes removed ones to a
 * ViewRecycler keyed by position and view type. The item object handed to the pager is the page
 * view itself, which isViewFromObject relies on.
 */
package app.selmera.contact.manager.salvage;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class RecyclingPagerAdapter extends PagerAdapter {
    /**
     * A view type of this value opts a position out of recycling: it gets a null convertView and
     * is not kept when destroyed.
     */
    static final int NO_VIEW_TYPE = -1;

    private final ViewRecycler viewRecycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        this.viewRecycler = viewRecycler;
        // Runs the overridable getViewTypeCount during construction, so a subclass override cannot
        // rely on its own fields yet.
        this.viewRecycler.setViewTypeCount(getViewTypeCount());
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view;
        int viewType = getViewType(position);
        if (viewType != NO_VIEW_TYPE) {
            // May be null when no scrap of this type exists, so getView must handle both cases.
            View convertView = viewRecycler.getScrapView(position, viewType);
            view = getView(position, convertView, container);
        } else {
            view = getView(position, null, container);
        }
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object item) {
        View view = (View) item;
        container.removeView(view);
        int viewType = getViewType(position);
        if (viewType != NO_VIEW_TYPE) {
            // Kept under its position, so scrolling back to that position returns this same view
            // first.
            viewRecycler.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Scrap is refreshed before super notifies the pager of the change.
        viewRecycler.moveToScrap();
        super.notifyDataSetChanged();
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getViewType(int position) {
        return 0;
    }
}
