/*
 * Maps an inclusive integer range onto wheel positions: index i yields startValue + i, and indexOf
 * reverses that by subtracting startValue.
 */
package app.selmera.base.view.pickview;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {

    /**
     * The default min value
     */
    private int startValue;

    /**
     * The default max value
     */
    private int endValue;

    /**
     * Constructor
     */
    public NumericWheelAdapter(int startValue, int endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return startValue + index;
        }
        // Indices outside 0..count-1 give 0 instead of throwing.
        return 0;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so 1..12 gives 12 items.
        return endValue - startValue + 1;
    }

    @Override
    public int indexOf(Object o) {
        try {
            // A non-Integer argument fails the cast and returns -1.
            return (Integer) o - startValue;
        } catch (Exception e) {
            return -1;
        }
    }
}
