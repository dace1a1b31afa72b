package app.selmera.base.listener;

import app.selmera.base.view.SlidingPanel;

/**
 * Callback reporting a SlidingPanel's expansion changes and its slide progress.
 */
public interface PanelSlideListener {

    void onExpandedChanged(boolean expanded);

    void onSlide(SlidingPanel panel, float percent);

}
