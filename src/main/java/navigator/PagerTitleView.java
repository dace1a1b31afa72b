package navigator;

/**
 * A tab title of a pager navigator: told when its page is selected or left, and how far a swipe
 * toward or away from it has gone.
 */
public interface PagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent runs from 0 to 1 as the swipe leaves this title's page. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent runs from 0 to 1 as the swipe reaches this title's page. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
