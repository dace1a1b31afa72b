/*
 * Pager tab title that changes text colour at a set point in a swipe, and sets a bold or normal
 * typeface when it is selected or deselected. onEnter and onLeave receive a progress fraction
 * while the pager scrolls, so the colour follows the gesture. onSelected and onDeselected change
 * only the typeface.
 */
package app.selmera.mine.mvp.ui.view;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Text styling is driven by the four overridden title callbacks below; changePercent sets
 * where the colour flips during a transition.
 */
public class TabBoldItemView extends SimplePagerTitleView {
    /**
     * Threshold on the progress fraction. With the default 0.5, an entering tab turns
     * mSelectedColor at enterPercent 0.5 and keeps the normal colour at 0.49.
     */
    private float changePercent = 0.5f;
    /**
     * Read on each onSelected call, so a change takes effect only at the next selection. When
     * false, a selected tab keeps the normal typeface.
     */
    public boolean boldOnSelect = true;
    public TabBoldItemView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    // The text colour flips once the transition passes changePercent
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // At or past the threshold the leaving tab already shows mNormalColor. For example,
        // leavePercent 0.5 with the default switches it.
        if (leavePercent >= changePercent) {
            setTextColor(mNormalColor);
        } else {
            setTextColor(mSelectedColor);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (boldOnSelect) {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Mirrors onLeave, so the entering and leaving tabs swap colours at the same progress
        // value.
        if (enterPercent >= changePercent) {
            setTextColor(mSelectedColor);
        } else {
            setTextColor(mNormalColor);
        }
    }

    public float getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }
}
