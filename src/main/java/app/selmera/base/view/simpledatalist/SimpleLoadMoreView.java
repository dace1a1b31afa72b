/*
 * Supplies the layout and view ids a load-more footer uses for its loading, failed and no-more
 * states. A nonzero custom layout id wins over the placeholder flag. Otherwise the flag picks one
 * of two built-in layouts.
 */
package app.selmera.base.view.simpledatalist;

import app.selmera.base.R;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

public class SimpleLoadMoreView extends LoadMoreView {

    private boolean showPlaceholder = false;
    private int layoutId = 0;

    public SimpleLoadMoreView() { }

    public SimpleLoadMoreView(boolean showPlaceholder) {
        this.showPlaceholder = showPlaceholder;
    }

    public SimpleLoadMoreView(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public int getLayoutId() {
        // Zero means no custom layout, so new SimpleLoadMoreView(true) returns the placeholder
        // layout.
        if (layoutId != 0) {
            return layoutId;
        } else if (showPlaceholder) {
            return R.layout.base_simple_data_loadmore_view_with_placeholder;
        } else {
            return R.layout.base_simple_data_loadmore_view;
        }
    }

    /**
     * These ids are fixed, so a custom layout is expected to use the same three view ids.
     */
    @Override
    protected int getLoadingViewId() {
        return R.id.tv_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.tv_load_failed;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.tv_no_more;
    }
}
