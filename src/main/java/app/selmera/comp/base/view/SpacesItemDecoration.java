/*
 * Adds a top gap of spacing pixels above each RecyclerView item except the first, and also skips
 * the second when skipSecond is set.
 */
package app.selmera.comp.base.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean skipSecond;

    public SpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public void setSkipSecond(boolean skipSecond) {
        this.skipSecond = skipSecond;
    }

    /**
     * With spacing 16: position 0 gets 0, position 1 gets 16 (or 0 with skipSecond), position 2
     * onward gets 16.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;
        if (parent.getChildPosition(view) == 0) {
            outRect.top = 0;
        }
        if (skipSecond && parent.getChildPosition(view) == 1) {
            outRect.top = 0;
        }
    }
}
