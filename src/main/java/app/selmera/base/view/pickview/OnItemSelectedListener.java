package app.selmera.base.view.pickview;

/**
 * Wheel item selection listener
 */
public interface OnItemSelectedListener {
    /**
     * Called with i when a wheel item becomes selected.
     */
    void onItemSelected(int i);
}
