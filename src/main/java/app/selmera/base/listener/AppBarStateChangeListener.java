/*
 * Turns AppBarLayout offset callbacks into three states and calls onStateChanged only when the
 * state changes. Offset 0 is EXPANDED, an offset whose magnitude reaches the total scroll range is
 * COLLAPSED, and anything between is IDLE. The state starts as IDLE, so a first partial offset
 * fires nothing.
 */
package app.selmera.base.listener;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    private State state = State.IDLE;

    public boolean isCollapsed() {
        return state == State.COLLAPSED;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Checked first, so with a total scroll range of 0 an offset of 0 counts as EXPANDED
        // rather than COLLAPSED.
        if (offset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

}
