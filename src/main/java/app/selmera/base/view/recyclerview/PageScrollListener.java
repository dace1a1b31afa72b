/*
 * Callbacks a paging layout manager raises for page selection, edge scrolling and child attach or
 * detach.
 */
package app.selmera.base.view.recyclerview;

public interface PageScrollListener {
    void onPageSelected(int position, boolean isBottom);
    void onScrollBackward();
    void onScrollForward();
    void onFirstChildAttached();
    void onChildDetached(boolean forwardOrBackward, int position);
}
