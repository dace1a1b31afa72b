/*
 * Adds a switch to the flexbox layout manager that can turn off horizontal scrolling, which is on
 * until setScrollEnabled(false) is called. It also converts incoming layout params into the
 * flexbox LayoutParams and keeps as much of their information as their type allows.
 */
package app.selmera.base.view.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

public class HeaderFlexboxLayoutManager extends FlexboxLayoutManager {
    private boolean scrollEnabled = true;

    public HeaderFlexboxLayoutManager(Context context) {
        super(context);
    }

    public HeaderFlexboxLayoutManager(Context context, int flexDirection) {
        super(context, flexDirection);
    }

    public HeaderFlexboxLayoutManager(Context context, int flexDirection, int flexWrap) {
        super(context, flexDirection, flexWrap);
    }
    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    /**
     * When enabled, this defers to the flexbox manager, which decides based on its flex direction.
     * Vertical scrolling is not affected by the flag.
     */
    @Override
    public boolean canScrollHorizontally() {
        //Similarly you can customize "canScrollVertically()" for managing scroll in y axis
        if (scrollEnabled) {
            return super.canScrollHorizontally();
        } else {
            return false;
        }
    }
    /**
     * RecyclerView.LayoutParams is itself a MarginLayoutParams, so it must be tested first. With
     * the other order, its RecyclerView-specific fields would be dropped.
     */
    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof RecyclerView.LayoutParams) {
            return new LayoutParams((RecyclerView.LayoutParams) lp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else {
            return new LayoutParams(lp);
        }
    }
}
